/*
 * Holds a shared preference key name as a compile-time string constant.
 */
package com.jalrodex.xiaopa.util.videoutils.qupai.utils;

public class AppConfig {

    public static final String PREF_VIDEO_EXIST_USER = "Qupai_has_video_exist_in_user_list_pref";

}
