/*
 * Adds onWithDrawSuc so the view can react when a withdrawal succeeds.
 */
package com.jalrodex.xiaopa.business.menu.guoyuan;

import com.jalrodex.common.ivew.BaseMvpView;

/**
 * 提现到支付宝账号View
 *
 */

public interface IWithDrawToView extends BaseMvpView<ChardAccountDetailBean> {
    void onWithDrawSuc();
}
