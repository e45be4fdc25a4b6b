package com.jalrodex.xiaopa.business.menu.msg.msghome;

/**
 * 消息页：各列表的未读条数
 */
public class MsgBean {

    private int at;
    private int comments;
    private int likes;
    private int fans;
    private int announcement;
    private int reward;

    public int getAt() {
        return at;
    }

    public int getComments() {
        return comments;
    }

    public int getLikes() {
        return likes;
    }

    public int getFans() {
        return fans;
    }

    public int getAnnouncement() {
        return announcement;
    }

    public int getReward() {
        return reward;
    }
}
