package com.jalrodex.stubs.server;

/**
 * A notification for one user: what others did to them, or a system announcement.
 */
public class Notice {

    public static final String AT = "at";            // fromUserId mentioned toUserId in feedId (or commentId)
    public static final String COMMENT = "comment";  // fromUserId commented (commentId) on feedId
    public static final String LIKE = "like";        // fromUserId liked feedId
    public static final String FANS = "fans";        // fromUserId followed toUserId
    public static final String WATER = "water";      // fromUserId watered feedId with amount
    public static final String SYSTEM = "system";    // an announcement: title, content, publisher, avatar

    public String noticeId;
    public String type;
    public String toUserId;
    public String fromUserId = "";
    public long time;
    public boolean unread = true;
    public String feedId = "";
    public String commentId = "";
    public String content = "";
    public int amount;
    public String title = "";
    public String publisher = "";
    public String avatar = "";
}
