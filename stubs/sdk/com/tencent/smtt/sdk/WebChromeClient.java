/*
 * Stand-in for the X5 WebChromeClient (com.tencent.smtt.sdk), which no registry serves. The
 * stand-in WebView calls it when android.webkit reports the page title.
 */
package com.tencent.smtt.sdk;

public class WebChromeClient {

    public void onReceivedTitle(WebView view, String title) {
    }
}
