/*
 * Stand-in for the old Weibo SDK (com.sina.weibo.sdk), which no registry serves. Weibo sign-in is
 * not rebuilt: no Weibo app is installed here, so authorize ends in the listener's onCancel and
 * no result comes back to the activity.
 */
package com.sina.weibo.sdk.auth.sso;

import android.app.Activity;
import android.content.Intent;

import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.WeiboAuthListener;

public class SsoHandler {

    public SsoHandler(Activity activity, AuthInfo authInfo) {
    }

    public void authorize(WeiboAuthListener listener) {
        listener.onCancel();
    }

    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
    }
}
