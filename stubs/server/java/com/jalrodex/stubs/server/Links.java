package com.jalrodex.stubs.server;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * The app's own links (jalrodex://host?query), which it opens through UriDispatcher.
 */
public final class Links {

    private Links() {
    }

    /** jalrodex://host?key=value&... (values encoded) */
    public static String link(String host, String... keysAndValues) {
        StringBuilder link = new StringBuilder("jalrodex://").append(host);
        for (int i = 0; i < keysAndValues.length; i += 2) {
            link.append(i == 0 ? '?' : '&').append(keysAndValues[i]).append('=').append(encode(keysAndValues[i + 1]));
        }
        return link.toString();
    }

    /** A user's page */
    public static String user(String userId) {
        return link("userInfo", "userId", userId);
    }

    /** A feed's video page; every feed link carries feedId, which lists read back */
    public static String feed(String feedId) {
        return link("kidContent", "feedId", feedId);
    }

    /** The private chat with a user */
    public static String chat(String userId) {
        return link("messageChatting", "userId", userId);
    }

    private static String encode(String value) {
        try {
            return URLEncoder.encode(value == null ? "" : value, "UTF-8").replace("+", "%20");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
