/*
 * Stand-in for the X5 web kernel SDK (com.tencent.smtt.sdk), which no registry serves. There is
 * no X5 kernel here: WebView runs on android.webkit, so there is nothing to download.
 */
package com.tencent.smtt.sdk;

public class QbSdk {

    public static void allowThirdPartyAppDownload(boolean allow) {
    }
}
