/*
 * Stand-in for the X5 WebSettings (com.tencent.smtt.sdk), which no registry serves: hands on to
 * the settings of the android.webkit.WebView inside the stand-in WebView.
 */
package com.tencent.smtt.sdk;

public class WebSettings {

    private final android.webkit.WebSettings settings;

    WebSettings(android.webkit.WebSettings settings) {
        this.settings = settings;
    }

    public void setJavaScriptEnabled(boolean enabled) {
        settings.setJavaScriptEnabled(enabled);
    }
}
