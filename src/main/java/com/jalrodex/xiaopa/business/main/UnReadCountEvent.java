/*
 * Carries an unread count in a package-private int, readable only from this package.
 */
package com.jalrodex.xiaopa.business.main;

public class UnReadCountEvent {

    int unread;

    public UnReadCountEvent(int unread) {
        this.unread = unread;
    }
}
