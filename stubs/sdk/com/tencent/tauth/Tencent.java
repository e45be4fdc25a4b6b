/*
 * Stand-in for the QQ SDK (com.tencent.tauth), which no registry serves. QQ sign-in and share are
 * not rebuilt: no QQ app is installed here, so each call ends in the listener's onError and no
 * session is ever held.
 */
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public class Tencent {

    private static final int ERROR_NOT_INSTALLED = -1;

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent();
    }

    public static void handleResultData(Intent data, IUiListener listener) {
    }

    public boolean isSessionValid() {
        return false;
    }

    public void logout(Context context) {
    }

    public void login(Activity activity, String scope, IUiListener listener) {
        listener.onError(new UiError(ERROR_NOT_INSTALLED, "没有安装QQ", null));
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        listener.onError(new UiError(ERROR_NOT_INSTALLED, "没有安装QQ", null));
    }
}
