package com.jalrodex.stubs.server;

/**
 * A private message.
 */
public class Message {

    public String messageId;
    public String fromId;
    public String toId;
    public long time;
    public String content = "";
    public boolean unread = true;        // not yet seen by toId
}
