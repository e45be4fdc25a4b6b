/*
 * Stand-in for the old Weibo SDK (com.sina.weibo.sdk), which no registry serves: the app's Weibo
 * key and redirect page, handed to SsoHandler. Nothing reads them, as no Weibo app is installed.
 */
package com.sina.weibo.sdk.auth;

import android.content.Context;

public class AuthInfo {

    public AuthInfo(Context context, String appKey, String redirectUrl, String scope) {
    }
}
