/*
 * Carries the saved avatar URL and name, posted on the EventBus after a successful profile change.
 */
package com.jalrodex.xiaopa.business.userinfo.modifydata;

public class ModifyDataEvent {
    public String avatar;
    public String name;

    public ModifyDataEvent(String avatar, String name) {
        this.avatar = avatar;
        this.name = name;
    }
}
