/*
 * Stand-in for the old WeChat SDK (com.tencent.mm.sdk), which no registry serves. WeChat sign-in
 * and share are not rebuilt: no WeChat app is installed here (see WXAPIFactory).
 */
package com.tencent.mm.sdk.openapi;

import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;

public interface IWXAPI {

    boolean registerApp(String appId);

    boolean isWXAppInstalled();

    boolean sendReq(BaseReq req);

    /** Reads WeChat's answer from the intent it starts the app's WXEntryActivity with. */
    boolean handleIntent(Intent intent, IWXAPIEventHandler handler);
}
