/*
 * A marker event with no fields; receiving one is the whole message.
 */
package com.jalrodex.xiaopa.main;

public class RefreshFocusEvent {
    public RefreshFocusEvent() {

    }
}
