package com.jalrodex.stubs.server;

/**
 * Runs the server as a process: {@code Main [port]} (default 8089).
 */
public class Main {

    /**
     * The areas, one class each in this package, by step. An area whose class is not written yet
     * is left out.
     */
    static final String[] AREAS = {
            "UserApi",      // step 4: sign up, log in, bind, push token
            "UploadApi",    // step 4: image and video upload, files
            "HomeApi",      // step 5: home feeds, my info, publish config
            "LoginApi",     // step 6: area codes, identities, school picking
            "ContentApi",   // step 7: video page, comments, likes, danmaku, watering, category, topic
            "PublishApi",   // step 8: publish, tags, friends to mention
            "MessageApi",   // step 9: messages, notifications, chat
            "SettingApi",   // step 10: settings, phone change, feedback, block list
            "SearchApi",    // step 11: search, school
            "RewardApi",    // step 12: water, orchard, mall, withdraw
            "ProfileApi",   // step 13: user pages, follows, profile, channel filters
    };

    public static void main(String[] args) throws Exception {
        Server server = Server.start(args.length > 0 ? Integer.parseInt(args[0]) : 8089);
        System.out.println("[server] listening on port " + server.port());
    }
}
