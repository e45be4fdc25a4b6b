/*
 * BroadcastReceiver for Getui callbacks, switching on the "action" int in the intent extras. 10001
 * is a payload, 10002 a client ID, 10007 the online state and 10009 a tag result. Other values are
 * ignored. A payload is acknowledged, parsed, posted on EventBus and shown as a notification. A
 * client ID is stored and uploaded with one retry. The online state and the tag result are only
 * logged. Its cid and upload presenter are separate from GetuiMsgService's.
 */
package com.jalrodex.xiaopa.business.notify.broadcast_receiver.getui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.google.gson.Gson;
import com.igexin.sdk.PushManager;
import com.jalrodex.common.network.NetworkCallback;
import com.jalrodex.common.network.NetworkRequest;
import com.jalrodex.xiaopa.util.commonutils.NotificationUtil;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class GetuiReceiver extends BroadcastReceiver {
    private static final String TAG = "GetuiReceiver";
    public GetuiReceiver() {
    }
    /**
     * A separate cid from GetuiMsgService.cid, set only in the 10002 branch.
     */
    private static String cid = null;

    @Override
    public void onReceive(Context context, Intent intent) {
        // Requires extras on the intent, because bundle is used without a null check.
        Bundle bundle = intent.getExtras();
        Log.d(TAG, "onReceive() action=" + bundle.getInt("action"));

        // getInt returns 0 when "action" is missing, which falls through to default.
        switch (bundle.getInt("action")) {
            case 10001:
                // 获取透传数据
                byte[] payload = bundle.getByteArray("payload");

                String taskid = bundle.getString("taskid");
                String messageid = bundle.getString("messageid");

                // 第三方回执调用接口
                boolean result = PushManager.getInstance().sendFeedbackMessage(context, taskid, messageid, 90001);
                Log.d(TAG, "第三方回执接口调用" + (result ? "--成功" : "--失败"));

                // Unlike the service path, this one uses link alone (not alink); with no link
                // NotificationUtil shows nothing.
                if (payload != null && payload.length > 0) {
                    // Decoded with the platform default charset.
                    String data1 = new String(payload);
                    Log.d(TAG, "receiver payload : " + data1);
                    GetuiMsgBean getuiMsgBean = new Gson().fromJson(data1, GetuiMsgBean.class);
                    if (getuiMsgBean != null) {
                        // Posted before the notification, so subscribers get the bean even when no
                        // notification is shown.
                        EventBus.getDefault().post(new GetuiMsgEvent(getuiMsgBean));
                        NotificationUtil.showNotification(context, getuiMsgBean.getTitle(), getuiMsgBean.getContent(),
                                getuiMsgBean.getTime(), getuiMsgBean.getContent(), getuiMsgBean.getLink());

                    }

                }
                break;
            case 10002:
                // 获取ClientID(CID)
                cid = bundle.getString("clientid");
                Log.d(TAG,"------cid : "+cid);
                //上传cid
                uploadCid();
                break;
            case 10007:
                // getBoolean gives false when "onlineState" is missing.
                boolean online = bundle.getBoolean("onlineState");
                Log.d(TAG, "online = " + online);
                break;

            case 10009:
                String sn = bundle.getString("sn");
                String code = bundle.getString("code");

                String text = "设置标签失败, 未知异常";
                // code must be a numeric string, because a missing or non-numeric value makes
                // Integer.valueOf throw. Code 20002 has shorter text here than in GetuiMsgService.
                switch (Integer.valueOf(code)) {
                    case 0:
                        text = "设置标签成功";
                        break;

                    case 20001:
                        text = "设置标签失败, tag数量过大, 最大不能超过200个";
                        break;

                    case 20002:
                        text = "设置标签失败, 频率过快, 两次间隔应大于1s";
                        break;

                    case 20003:
                        text = "设置标签失败, 标签重复";
                        break;

                    case 20004:
                        text = "设置标签失败, 服务未初始化成功";
                        break;

                    case 20005:
                        text = "设置标签失败, 未知异常";
                        break;

                    case 20006:
                        text = "设置标签失败, tag 为空";
                        break;

                    case 20008:
                        text = "还未登陆成功";
                        break;

                    case 20009:
                        text = "该应用已经在黑名单中,请联系售后支持!";
                        break;

                    case 20010:
                        text = "已存 tag 超过限制";
                        break;

                    default:
                        break;
                }
                Log.d(TAG, "settag result sn = " + sn + ", code = " + code);
                // Logs the text mapped from the code. Unlisted codes log the initial unknown-error
                // text.
                Log.d(TAG, "settag result sn = " + text);
                break;

            default:
                break;
        }
    }
    /**
     * Uploads this receiver's cid, not the service's. The value is null if no 10002 broadcast has
     * arrived yet.
     */
    public static void uploadCid(){
        UpLoadCidPresenter upLoadCidPresenter = new UpLoadCidPresenter();
        upLoadCidPresenter.upLoadCid(cid,true);
    }

    public static class UpLoadCidPresenter {
        NetworkRequest networkRequest = new NetworkRequest();

        private UpLoadCidPresenter() {
        }

        /**
         * On the first failure it calls itself once with isUpLoadAgain false, so at most two
         * requests are sent. Success is logged under the GetuiReceiver tag.
         */
        private void upLoadCid(final String cid, final boolean isUpLoadAgain) {
            final String url = "https://api.server.example/user_user/setpushtoken";

            Map<String, String> params = new HashMap<>();
            params.put("cid", cid);
            networkRequest.get(url, params, false, new NetworkCallback() {
                @Override
                protected void onSuccess(Object result) {
                    Log.i("GetuiReceiver", "---------upload cid success");

                }

                @Override
                protected void onFail(int errorCode, String message) {
                    // 失败时仅重试一次
                    if (isUpLoadAgain) {
                        upLoadCid(cid,false);
                    }
                }
            });
        }
    }
}
