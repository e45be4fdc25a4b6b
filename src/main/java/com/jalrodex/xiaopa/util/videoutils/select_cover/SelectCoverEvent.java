/*
 * Carries the chosen cover's file path, posted when SelectCoverActivity confirms.
 */
package com.jalrodex.xiaopa.util.videoutils.select_cover;

public class SelectCoverEvent {
    public String coverPath;

    public SelectCoverEvent(String coverPath) {
        this.coverPath = coverPath;
    }
}
