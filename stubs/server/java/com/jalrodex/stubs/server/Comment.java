package com.jalrodex.stubs.server;

/**
 * A comment on a feed, or a reply to one.
 */
public class Comment {

    public String commentId;
    public String userId;                // who wrote it
    public long time;
    public String content = "";
    public String replyTo = "";          // commentId it answers, "" for a comment on the feed
}
