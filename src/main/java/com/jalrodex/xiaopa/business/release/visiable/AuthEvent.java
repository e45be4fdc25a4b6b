/*
 * Event carrying the chosen visibility option's title and id to subscribers.
 */
package com.jalrodex.xiaopa.business.release.visiable;

public class AuthEvent {
    public String title;
    public int id;

    public AuthEvent(String title , int id) {

        this.title = title;
        this.id = id;
    }
}
