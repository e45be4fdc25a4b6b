/*
 * View callbacks for the phone change screen, adding a success hook.
 */
package com.jalrodex.xiaopa.business.menu.setting.changephone;

import com.jalrodex.common.ivew.BaseMvpView;

public interface IChangePhoneView extends BaseMvpView{
    void onChangePhoneSuc();
}
