/*
 * Static access to one private SharedPreferences file under the application context. Missing keys
 * read as 0 or an empty string, and writes are applied without waiting.
 */
package com.jalrodex.common.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 应用级键值存储
 */
public class Preferences {

    private static SharedPreferences preferences;

    public static void init(Context context) {
        // Must run before any getter or setter; until then the field is null and every call
        // throws.
        preferences = context.getApplicationContext().getSharedPreferences("preferences", Context.MODE_PRIVATE);
    }

    public static int getInt(String key) {
        return preferences.getInt(key, 0);
    }

    public static String getString(String key) {
        return preferences.getString(key, "");
    }

    public static void putInt(String key, int value) {
        preferences.edit().putInt(key, value).apply();
    }

    public static void putString(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }
}
