package com.jalrodex.stubs.server;

/**
 * Something a user sent for the operators to read: a report of a feed, comment or user,
 * feedback, or a missing school.
 */
public class Report {

    public static final String FEED = "feed";
    public static final String COMMENT = "comment";
    public static final String USER = "user";
    public static final String SUPPORT = "support";
    public static final String SCHOOL = "school";

    public String type;
    public String userId;                // who sent it
    public long time;
    public String feedId = "";
    public String commentId = "";
    public String otherId = "";          // the reported user
    public String content = "";          // feedback text, or the school's name
}
