/*
 * Adds onCheckSuc, called once the sale-condition check passes.
 */
package com.jalrodex.xiaopa.business.menu.guoyuan.guoyuanhome.guoyaunhome;

import com.jalrodex.common.ivew.BaseMvpView;

public interface IGuoyuanHomeView extends BaseMvpView<GuoyuanHomeBean>{
    void onCheckSuc();
}
