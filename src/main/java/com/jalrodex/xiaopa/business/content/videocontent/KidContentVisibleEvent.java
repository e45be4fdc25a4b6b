/*
 * Plain holder pairing a feed id with a visibility string; the constructor takes visibility first.
 */
package com.jalrodex.xiaopa.business.content.videocontent;

public class KidContentVisibleEvent {

    public String visibility;
    public String feedId;

    public KidContentVisibleEvent(String visibility, String feedId) {
        this.visibility = visibility;
        this.feedId = feedId;
    }

}
