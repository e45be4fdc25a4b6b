/*
 * Callbacks the verification screen gets: old-phone data through the base view, code sent, and
 * check passed.
 */
package com.jalrodex.xiaopa.business.menu.setting.verifyphone;

import com.jalrodex.common.ivew.BaseMvpView;

public interface IVerifyAccountView  extends BaseMvpView<OldPhoneInfoBean> {

    void onVerifyOldPhoneSuc();
    void onRequestVerifyCodeSuc();
}
