/*
 * Callbacks for phone binding: a verification request, a registration check and the resulting
 * LoginBean.
 */
package com.jalrodex.xiaopa.login;

import com.jalrodex.common.bean.LoginBean;
import com.jalrodex.common.ivew.BaseMvpView;

public interface IBindPhoneView extends BaseMvpView {
    void onRequestVerifySuc(Object result);

    void checkRegisterSuc(CheckRegisterBean result);

    void onBindPhoneSuc(LoginBean  result);
}
