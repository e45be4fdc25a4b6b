/*
 * Contract for the withdrawal screen: account details arrive through the base view, and a separate
 * callback reports a successful withdrawal.
 */
package com.jalrodex.xiaopa.business.menu.guoyuan.withdraw;

import com.jalrodex.common.ivew.BaseMvpView;
import com.jalrodex.xiaopa.business.menu.guoyuan.bindzhifubao.ChardAccountDetailBean;

public interface IWithDrawToView extends BaseMvpView<ChardAccountDetailBean> {
    void onWithDrawSuc();
}
