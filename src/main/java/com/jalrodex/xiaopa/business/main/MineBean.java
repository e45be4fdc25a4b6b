package com.jalrodex.xiaopa.business.main;

/**
 * 我的信息：侧边栏头像昵称、未读消息数、今日是否已领水
 */
public class MineBean {

    private int messageSum;
    private int isNewReceive;
    private UserBean user;

    public int getMessageSum() {
        return messageSum;
    }

    public int getIsNewReceive() {
        return isNewReceive;
    }

    public UserBean getUser() {
        return user;
    }

    public static class UserBean {
        private String avatar;
        private String name;

        public String getAvatar() {
            return avatar;
        }

        public String getName() {
            return name;
        }
    }
}
