/*
 * Carries the chosen tag text from the tag screen to EventBus subscribers.
 */
package com.jalrodex.xiaopa.business.release.tag;

public class ReleaseTagEvent {

    public String tag;

    public ReleaseTagEvent(String tag) {
        this.tag = tag;
    }

}
