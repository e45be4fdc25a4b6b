/*
 * Stand-in for the X5 WebViewClient (com.tencent.smtt.sdk), which no registry serves. The
 * stand-in WebView calls it from android.webkit's page events; by default the WebView loads the
 * link itself.
 */
package com.tencent.smtt.sdk;

public class WebViewClient {

    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return false;
    }

    public void onPageFinished(WebView view, String url) {
    }
}
