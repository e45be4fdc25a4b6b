/*
 * Typed view for NewZanBean results; its callbacks come from BaseMvpView.
 */
package com.jalrodex.xiaopa.business.menu.msg.newzan;

import com.jalrodex.common.ivew.BaseMvpView;

public interface INewZanView extends BaseMvpView<NewZanBean> {
}
