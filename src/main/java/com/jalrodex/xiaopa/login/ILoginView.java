/*
 * Receives the result of a verification request and the LoginBean once login succeeds.
 */
package com.jalrodex.xiaopa.login;

import com.jalrodex.common.bean.LoginBean;
import com.jalrodex.common.ivew.BaseMvpView;

/**
 * 登录界面接口
 */
public interface ILoginView extends BaseMvpView {
    void onRequestVerifySuc(Object result);

    void onLoginSuc(LoginBean result);
}
