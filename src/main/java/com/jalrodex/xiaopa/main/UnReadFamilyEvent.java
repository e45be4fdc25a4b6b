/*
 * Carries an unread count in a public int field set by the constructor.
 */
package com.jalrodex.xiaopa.main;

public class UnReadFamilyEvent {

    public int unread;

    public UnReadFamilyEvent(int unread) {
        this.unread = unread;
    }
}
