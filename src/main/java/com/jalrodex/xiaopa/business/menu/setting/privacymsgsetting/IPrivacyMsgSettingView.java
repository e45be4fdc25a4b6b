/*
 * View contract for the private-letter setting screen, adding nothing beyond the base view.
 */
package com.jalrodex.xiaopa.business.menu.setting.privacymsgsetting;

import com.jalrodex.common.ivew.BaseMvpView;

public interface IPrivacyMsgSettingView extends BaseMvpView {
}
