package com.jalrodex.xiaopa.business.login.quick_login.qq_login;

/**
 * QQ 授权登录返回的结果,只用到 openid
 */
public class QQLoginResult {

    private String openid;

    public String getOpenid() {
        return openid;
    }
}
