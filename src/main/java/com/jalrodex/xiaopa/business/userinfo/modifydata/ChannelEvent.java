/*
 * Carries a single type string as an event payload in a public field.
 */
package com.jalrodex.xiaopa.business.userinfo.modifydata;

public class ChannelEvent {

    public String type;

    public ChannelEvent(String type) {
        this.type = type;
    }


}
