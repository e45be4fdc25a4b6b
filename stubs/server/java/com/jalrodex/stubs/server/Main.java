package com.jalrodex.stubs.server;

/**
 * Runs the server as a process: {@code Main [port]} (default 8089).
 */
public class Main {

    /**
     * The areas, one class each in this package. An area whose class is not written yet
     * is left out.
     */
    static final String[] AREAS = {
            "UserApi",      // sign up, log in, bind, push token
            "UploadApi",    // image and video upload, files
            "HomeApi",      // home feeds, my info, publish config
            "LoginApi",     // area codes, identities, school picking
            "ContentApi",   // video page, comments, likes, danmaku, watering, category, topic
            "PublishApi",   // publish, tags, friends to mention
            "MessageApi",   // messages, notifications, chat
            "SettingApi",   // settings, phone change, feedback, block list
            "SearchApi",    // search, school
            "RewardApi",    // water, orchard, mall, withdraw
            "ProfileApi",   // user pages, follows, profile, channel filters
    };

    public static void main(String[] args) throws Exception {
        Server server = Server.start(args.length > 0 ? Integer.parseInt(args[0]) : 8089);
        System.out.println("[server] listening on port " + server.port());
    }
}
