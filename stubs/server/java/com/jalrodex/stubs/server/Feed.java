package com.jalrodex.stubs.server;

import java.util.ArrayList;
import java.util.List;

/**
 * A published video. Topics (#tag#) and mentions (@name) are part of its content, as the app
 * writes them. Seed feeds in the data file use these field names.
 */
public class Feed {

    public String feedId;
    public String userId;                // publisher
    public long time;                    // published at (ms)
    public String title = "";
    public String content = "";
    public String cover = "";            // image URL (an upload, or a /files/ path)
    public String video = "";            // upload key of the video, served at /files/<key>
    public int categoryId;               // Data.categories id, 0 = none
    public int visible = 3;              // Data.publishConfig visibility value: 1 only me (shown locked), 2 families, 3 everyone
    public String fileSize = "";         // shown as is
    public double ar = 1;                // cover width / height, never 0
    public double videoAr = 0.5625;      // video width / height
    public String videoType = "1";       // "1" short, "2" long
    public List<Comment> comments = new ArrayList<>();  // oldest first; replies are comments too
    public List<Barrage> barrages = new ArrayList<>();
}
