/*
 * Callbacks through which BindPhonePresenter returns the code, bind and registration-check results
 * to the screen; failures come through BaseMvpView's onError.
 */
package com.jalrodex.xiaopa.business.login.bindphone;

import com.jalrodex.common.bean.LoginBean;
import com.jalrodex.common.ivew.BaseMvpView;
import com.jalrodex.xiaopa.business.login.register.CheckRegisterBean;

public interface IBindPhoneView extends BaseMvpView {
    void onRequestVerifySuc(Object response);

    void onBindPhoneSuc(LoginBean bean);

    void checkRegisterSuc(CheckRegisterBean o);
}
