/*
 * Plain holder for one playback position, stored as a long.
 */
package com.jalrodex.xiaopa.business.content.videocontent;

public class PlayProgressUpdateEvent {

    public long curPos;

    public PlayProgressUpdateEvent(long curPos) {
        this.curPos = curPos;
    }

}
