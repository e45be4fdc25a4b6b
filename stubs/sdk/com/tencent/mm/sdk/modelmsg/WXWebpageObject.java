/*
 * Stand-in for the old WeChat SDK (com.tencent.mm.sdk), which no registry serves: the web page a
 * share message links to.
 */
package com.tencent.mm.sdk.modelmsg;

public class WXWebpageObject {

    public String webpageUrl;
}
