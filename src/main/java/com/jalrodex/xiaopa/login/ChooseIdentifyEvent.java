/*
 * Event holding the chosen identity's name and type string, posted by ChooseClientAdapter.
 */
package com.jalrodex.xiaopa.login;

public class ChooseIdentifyEvent {
    public String name;
    public String type;

    public ChooseIdentifyEvent(String name, String type) {
        this.name = name;
        this.type = type;
    }
}
