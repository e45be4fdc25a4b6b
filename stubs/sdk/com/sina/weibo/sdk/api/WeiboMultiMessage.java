/*
 * Stand-in for the old Weibo SDK (com.sina.weibo.sdk), which no registry serves: the message a
 * Weibo share request carries.
 */
package com.sina.weibo.sdk.api;

public class WeiboMultiMessage {

    public WebpageObject mediaObject;
}
