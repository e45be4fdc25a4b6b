/*
 * View contract for the privacy screen; it adds nothing to BaseMvpView.
 */
package com.jalrodex.xiaopa.business.menu.setting.privacysettting;

import com.jalrodex.common.ivew.BaseMvpView;

public interface IPrivacySettingView extends BaseMvpView {
}
