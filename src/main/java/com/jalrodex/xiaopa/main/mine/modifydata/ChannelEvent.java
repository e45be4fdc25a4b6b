/*
 * Event payload carrying a single type string and nothing else.
 */
package com.jalrodex.xiaopa.main.mine.modifydata;

public class ChannelEvent {

    public String type;

    public ChannelEvent(String type) {
        this.type = type;
    }
}
