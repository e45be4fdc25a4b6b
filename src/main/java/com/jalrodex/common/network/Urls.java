/*
 * Static lookup that init replaces wholesale. Before init, getUrl returns null.
 */
package com.jalrodex.common.network;

import java.util.HashMap;

/**
 * 接口名到地址的映射
 */
public class Urls {

    private static HashMap<UrlName, String> urls = new HashMap<>();

    public static void init(HashMap<UrlName, String> serviceMap) {
        // A null map becomes an empty one, so lookups return null instead of throwing.
        urls = serviceMap == null ? new HashMap<UrlName, String>() : serviceMap;
    }

    public static String getUrl(UrlName name) {
        return urls.get(name);
    }
}
