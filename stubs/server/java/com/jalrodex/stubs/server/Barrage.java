package com.jalrodex.stubs.server;

/**
 * A danmaku line, shown over the video at its playback time.
 */
public class Barrage {

    public String userId;
    public long time;
    public String content = "";
    public long playbackTime;            // ms into the video
}
