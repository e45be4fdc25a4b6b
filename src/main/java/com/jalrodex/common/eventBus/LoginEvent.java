/*
 * Carries the login reply in a public, reassignable field to whoever receives the event.
 */
package com.jalrodex.common.eventBus;

import com.jalrodex.common.bean.LoginBean;

/**
 * 登录成功
 */
public class LoginEvent {

    public LoginBean loginBean;

    public LoginEvent(LoginBean loginBean) {
        this.loginBean = loginBean;
    }
}
