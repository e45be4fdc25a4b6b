/*
 * Adds onCheckSuc, which is called after the server accepts the cash-out check.
 */
package com.jalrodex.xiaopa.business.menu.guoyuan;

import com.jalrodex.common.ivew.BaseMvpView;

/**
 * 果园首页View
 */

public interface IGuoyuanHomeView extends BaseMvpView<GuoyuanHomeBean> {
    void onCheckSuc();
}
