/*
 * Holds one identity name in a public field with no constructor, so senders set identifyName after
 * creating the object.
 */
package com.jalrodex.xiaopa.business.login.chooseidentify;

public class IdentifySelectedEvent {
    public String identifyName;
}
