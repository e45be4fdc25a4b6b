/*
 * Wraps one user object with avatar, name, gender and signature strings, read through getters.
 */
package com.jalrodex.xiaopa.business.userinfo.modifydata;

/**
 * The edit-profile form's view of /user_me.
 */
public class UserInfoBean {

    private UserBean user;

    public UserBean getUser() {
        return user;
    }

    public static class UserBean {
        private String avatar;
        private String name;
        /**
         * "1" male, "2" female
         */
        private String gender;
        private String signature;

        public String getAvatar() {
            return avatar;
        }

        public String getName() {
            return name;
        }

        /**
         * Gender is text, so a value other than "1" or "2", including null, matches neither.
         */
        public String getGender() {
            return gender;
        }

        public String getSignature() {
            return signature;
        }
    }
}
