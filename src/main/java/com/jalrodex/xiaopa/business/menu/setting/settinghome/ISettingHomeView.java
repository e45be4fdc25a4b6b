/*
 * View contract for the settings home screen, loading SettingHomeBean data with an added
 * bindSuccess callback.
 */
package com.jalrodex.xiaopa.business.menu.setting.settinghome;

import com.jalrodex.common.ivew.BaseMvpView;

public interface ISettingHomeView extends BaseMvpView<SettingHomeBean> {

    void bindSuccess();
}
