/*
 * Has only getters, so its fields are filled from outside the class when it is built from data. A
 * field the data lacked reads as null.
 */
package com.jalrodex.common.bean;

/**
 * 注册、登录、绑定的返回：用户id与会话sign
 */
public class LoginBean {

    private String tip;
    private UserBean user;

    public String getTip() {
        return tip;
    }

    public UserBean getUser() {
        return user;
    }

    public static class UserBean {
        private String userId;
        private String sign;

        public String getUserId() {
            return userId;
        }

        public String getSign() {
            return sign;
        }
    }
}
