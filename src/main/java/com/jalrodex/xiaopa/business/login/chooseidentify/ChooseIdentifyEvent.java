/*
 * Carries the chosen identity's name and its type, already turned into text, from a row tap to
 * EventBus subscribers.
 */
package com.jalrodex.xiaopa.business.login.chooseidentify;

public class ChooseIdentifyEvent {

    public String name;
    public String type;

    public ChooseIdentifyEvent(String name, String type) {
        this.name = name;
        this.type = type;
    }
}
