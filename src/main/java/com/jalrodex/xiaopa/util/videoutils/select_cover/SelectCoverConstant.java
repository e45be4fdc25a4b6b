/*
 * Static fields that SelectCoverActivity reads for its video path and earlier cover.
 */
package com.jalrodex.xiaopa.util.videoutils.select_cover;

public class SelectCoverConstant {
    public static String videoPath;
    public static String[] imgPaths;
}
