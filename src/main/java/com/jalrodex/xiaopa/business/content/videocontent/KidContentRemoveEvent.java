/*
 * Plain holder for one public feed id, filled by its constructor.
 */
package com.jalrodex.xiaopa.business.content.videocontent;

public class KidContentRemoveEvent {

    public String feedId;

    public KidContentRemoveEvent(String feedId) {
        this.feedId = feedId;
    }

}
