/*
 * Receives callbacks from the WeChat SDK. Both onCreate and onNewIntent hand the incoming intent
 * to the shared WeChat API, which calls back onReq or onResp on this activity. A successful
 * SendAuth response saves the openid as JSON under we_chat_login_user_bean and then posts a
 * WXEntryEvent. Every path ends in finish, so the activity never stays on screen.
 */
package com.jalrodex.xiaopa.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.google.gson.JsonObject;
import com.jalrodex.common.util.Preferences;
import com.jalrodex.thirdpart.ThirdPartUtil;
import com.jalrodex.xiaopa.business.login.quick_login.wechat_login.WXEntryEvent;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;

import org.greenrobot.eventbus.EventBus;

/**
 * 微信把授权结果交给这里：授权成功时 openid 存进 we_chat_login_user_bean，再发 WXEntryEvent
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // handleIntent decides whether onReq or onResp runs for this intent.
        ThirdPartUtil.getInstance().getWxApi().handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent, so getIntent returns the latest one after a re-launch.
        setIntent(intent);
        ThirdPartUtil.getInstance().getWxApi().handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
        // Requests from WeChat aren't handled; the activity just closes.
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        // Only an auth response with ERR_OK is saved; a cancel, a denial or any other response
        // type just closes the activity.
        if (resp instanceof SendAuth.Resp && resp.errCode == BaseResp.ErrCode.ERR_OK) {
            JsonObject user = new JsonObject();
            user.addProperty("openid", ((SendAuth.Resp) resp).openId);
            // Stored as a one-field JSON object, e.g. {"openid":"..."}.
            Preferences.putString("we_chat_login_user_bean", user.toString());
            // The event carries no data, so the preference write above must stay ahead of the
            // post.
            EventBus.getDefault().post(new WXEntryEvent());
        }
        finish();
    }
}
