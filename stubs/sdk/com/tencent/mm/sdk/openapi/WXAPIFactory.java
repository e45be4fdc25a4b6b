/*
 * Stand-in for the old WeChat SDK (com.tencent.mm.sdk), which no registry serves: hands out an
 * API that finds no WeChat app installed, so the app's "not installed" paths run. An answer that
 * reaches the app (a sign-in answer in the extras "errCode" and "openId") is read and handed to
 * the handler.
 */
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelmsg.SendAuth;

public class WXAPIFactory {

    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        return new IWXAPI() {
            @Override
            public boolean registerApp(String appId) {
                return false;
            }

            @Override
            public boolean isWXAppInstalled() {
                return false;
            }

            @Override
            public boolean sendReq(BaseReq req) {
                return false;
            }

            @Override
            public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
                if (intent == null || !intent.hasExtra("errCode")) {
                    return false;
                }
                // Every answer becomes a sign-in answer here; WeChat's SDK builds the answer class
                // that matches its type.
                SendAuth.Resp resp = new SendAuth.Resp();
                resp.errCode = intent.getIntExtra("errCode", SendAuth.Resp.ErrCode.ERR_AUTH_DENIED);
                resp.openId = intent.getStringExtra("openId");
                handler.onResp(resp);
                return true;
            }
        };
    }
}
