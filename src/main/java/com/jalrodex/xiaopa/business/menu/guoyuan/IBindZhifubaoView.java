/*
 * Adds a callback that hands loaded account details to the binding screen.
 */
package com.jalrodex.xiaopa.business.menu.guoyuan;

import com.jalrodex.common.ivew.BaseMvpView;

/**
 * 修改或绑定支付宝账号View
 */

public interface IBindZhifubaoView extends BaseMvpView {
    void onBindDetailSuc(ChardAccountDetailBean bean);
}
