/*
 * View contract through which the presenter hands NewPrivacyMsgBean pages to the new private
 * message screen.
 */
package com.jalrodex.xiaopa.business.menu.msg.newprivacymsg;

import com.jalrodex.common.ivew.BaseMvpView;

public interface INewPrivacyMsgView extends BaseMvpView<NewPrivacyMsgBean> {
}
