/*
 * Keeps the signed-in user's id and sign in static fields; init loads them from Preferences, and
 * setUserInfo overwrites and saves them. Both also pass the sign to the shared HttpConnection, and
 * the getters return null until one of them has run.
 */
package com.jalrodex.xiaopa.util.commonutils;

import com.jalrodex.common.network.HttpConnection;
import com.jalrodex.common.util.Preferences;

public class UserConfig {
    private static String userId;
    private static String sign;

    public static void init() {
        userId = Preferences.getString("key_user_id");
        sign = Preferences.getString("key_user_sign");
        HttpConnection.getInstance().setSign(sign);
    }

    public static String getUserId() {
        return userId;
    }

    public static String getSign() {
        return sign;
    }

    public static void setUserInfo(String userId, String sign) {
        UserConfig.userId = userId;
        UserConfig.sign = sign;
        Preferences.putString("key_user_id", userId);
        Preferences.putString("key_user_sign", sign);
        HttpConnection.getInstance().setSign(sign);
    }
}
