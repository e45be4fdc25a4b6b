package com.jalrodex.xiaopa.main.mine.modifydata;

/**
 * Posted after a successful profile change with the new avatar URL and name.
 */
public class ModifyDataEvent {

    public String avatar;
    public String name;

    public ModifyDataEvent(String avatar, String name) {
        this.avatar = avatar;
        this.name = name;
    }
}
