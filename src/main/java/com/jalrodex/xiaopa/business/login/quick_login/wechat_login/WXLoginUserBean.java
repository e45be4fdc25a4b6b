package com.jalrodex.xiaopa.business.login.quick_login.wechat_login;

/**
 * 微信授权后保存的用户信息,只用到 openid
 */
public class WXLoginUserBean {

    private String openid;

    public String getOpenid() {
        return openid;
    }
}
