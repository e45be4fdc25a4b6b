/*
 * One eagerly made Gson with default settings, shared by every caller through getInstance.
 */
package com.jalrodex.common.util;

import com.google.gson.Gson;

/**
 * 全局共用的Gson
 */
public class GsonUtils {

    private static final GsonUtils instance = new GsonUtils();

    private final Gson gson = new Gson();

    public static GsonUtils getInstance() {
        return instance;
    }

    public Gson getGson() {
        return gson;
    }
}
