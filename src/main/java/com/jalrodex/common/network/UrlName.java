/*
 * Keys of the Urls map; a name the app leaves unmapped resolves to null.
 */
package com.jalrodex.common.network;

/**
 * 由应用在CommonInit.init中给出地址的接口
 */
public enum UrlName {
    UPLOAD_IMAGE,
    CITY_LIST
}
