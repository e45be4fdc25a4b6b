/*
 * Push SDK service for Getui callbacks. When a client ID arrives, it is stored in the static cid
 * and uploaded to the server, with one retry on failure. For a transmitted message, it
 * acknowledges receipt, parses the JSON payload into GetuiMsgBean with Gson and posts it on
 * EventBus. It then shows a notification when the message has a link. Command results for tag
 * setting and feedback are only mapped to text and logged.
 */
package com.jalrodex.xiaopa.business.notify.broadcast_receiver.getui;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.igexin.sdk.GTIntentService;
import com.igexin.sdk.PushManager;
import com.igexin.sdk.message.FeedbackCmdMessage;
import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.GTTransmitMessage;
import com.igexin.sdk.message.SetTagCmdMessage;
import com.jalrodex.common.network.NetworkCallback;
import com.jalrodex.common.network.NetworkRequest;
import com.jalrodex.xiaopa.util.commonutils.NotificationUtil;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class GetuiMsgService extends GTIntentService {
    //粤语推送
    public static final int STATE_GUOYUAN = 6;
    //新闻推送:即时资讯状态
    public static final int STATE_PRIVACY_MSG = 1;

    //信息面板消息状态
    public static final int STATE_INFO_PANNEL = 2;

    //其他消息状态
    public static final int STATE_OTHER = 3;

    // 探头安全驾驶提示
    public static final int STATE_FOCUS = 4;

    //获取驾校信息List
    public static final int STATE_SCHOOL = 5;
    public GetuiMsgService() {
    }

    /**
     * Latest client ID, read by the static uploadCid. It stays null until onReceiveClientId runs,
     * and an upload before then sends null.
     */
    public static String cid = null;

    @Override
    public void onReceiveServicePid(Context context, int pid) {

    }

    @Override
    public void onReceiveClientId(final Context context, String clientid) {
        Log.e("GTIntentService", "onReceiveClientId -> clientid = " + clientid);
        cid = clientid;
        uploadCid();
    }

    /**
     *  处理透传类消息
     */
    @Override
    public void onReceiveMessageData(Context context, GTTransmitMessage msg) {
        String appid = msg.getAppid();
        String taskid = msg.getTaskId();
        String messageid = msg.getMessageId();
        byte[] payload = msg.getPayload();
        String pkg = msg.getPkgName();
        // This local cid hides the static field and is only logged.
        String cid = msg.getClientId();

        // 第三方回执调用接口
        boolean tflag = PushManager.getInstance().sendFeedbackMessage(context, taskid, messageid, 90001);
        Log.d("GTIntentService", "call sendFeedbackMessage = " + (tflag ? "success" : "failed"));

        Log.d("GTIntentService", "onReceiveMessageData -> "
                + "appid = " + appid
                + "\ntaskid = " + taskid
                + "\nmessageid = " + messageid
                + "\npkg = " + pkg
                + "\ncid = " + cid);
        if(payload==null){
            Log.e("GTIntentService", "receiver payload = null");
        } else {
            // new String(byte[]) decodes with the platform default charset.
            String data = new String(payload);
            Log.d("GTIntentService", "receiver payload = " + data);
            // An empty payload (length 0) skips parsing, the event and the notification.
            if (payload != null && payload.length > 0) {
                String data1 = new String(payload);
                Log.d("GTIntentService", "receiver payload : " + data1);
                // Gson maps the JSON fields onto GetuiMsgBean. A null result skips both the event
                // and the notification.
                GetuiMsgBean getuiMsgBean = new Gson().fromJson(data1, GetuiMsgBean.class);
                if (getuiMsgBean != null) {
                    // The event is posted before the link check, so subscribers get every parsed
                    // message, even one that shows no notification.
                    EventBus.getDefault().post(new GetuiMsgEvent(getuiMsgBean));
                    String link;
                    // alink wins over link. For example, alink "" and link "x" use "x". If both
                    // are empty, no notification is shown.
                    if(!TextUtils.isEmpty(getuiMsgBean.getAlink())) {
                        link = getuiMsgBean.getAlink();
                    } else {
                        link = getuiMsgBean.getLink();
                    }
                    if(!TextUtils.isEmpty(link)){
                        // getContent() is passed twice: once as the body and again as the fifth
                        // argument.
                        NotificationUtil.showNotification(context, getuiMsgBean.getTitle(), getuiMsgBean.getContent(),
                                getuiMsgBean.getTime(), getuiMsgBean.getContent(), link);
                    }
                }
            }
        }
    }


    @Override
    public void onReceiveOnlineState(Context context, boolean online) {
    }

    @Override
    public void onReceiveCommandResult(Context context, GTCmdMessage cmdMessage) {
        int action = cmdMessage.getAction();

        // The action code picks the message subclass. The casts rely on 10009 coming as
        // SetTagCmdMessage and 10006 as FeedbackCmdMessage. Any other action is ignored.
        if (action == 10009) {
            setTagResult((SetTagCmdMessage) cmdMessage);
        } else if ((action == 10006)) {
            feedbackResult((FeedbackCmdMessage) cmdMessage);
        }
    }

    private void setTagResult(SetTagCmdMessage setTagCmdMsg) {
        String sn = setTagCmdMsg.getSn();
        String code = setTagCmdMsg.getCode();

        String text = "设置标签失败, 未知异常";
        // The code string must be numeric, because Integer.valueOf throws on null or non-numeric
        // input. Codes not listed, such as 20007, keep the initial unknown-error text.
        switch (Integer.valueOf(code)) {
            case 0:
                text = "设置标签成功";
                break;

            case 20001:
                text = "设置标签失败, tag数量过大, 最大不能超过200个";
                break;

            case 20002:
                text = "设置标签失败, 频率过快, 两次间隔应大于1s且一天只能成功调用一次";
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

        Log.d("GTIntentService", "settag result sn = " + sn + ", code = " + code + ", text = " + text);
    }

    private void feedbackResult(FeedbackCmdMessage feedbackCmdMsg) {
        String appid = feedbackCmdMsg.getAppid();
        String taskid = feedbackCmdMsg.getTaskId();
        String actionid = feedbackCmdMsg.getActionId();
        String result = feedbackCmdMsg.getResult();
        long timestamp = feedbackCmdMsg.getTimeStamp();
        String cid = feedbackCmdMsg.getClientId();

        Log.d("GTIntentService", "onReceiveCommandResult -> "
                + "appid = " + appid
                + "\ntaskid = " + taskid
                + "\nactionid = " + actionid
                + "\nresult = " + result
                + "\ncid = " + cid
                + "\ntimestamp = " + timestamp);
    }

    /**
     * Static, so it sends whatever cid holds at call time, using a fresh presenter each time.
     */
    public static void uploadCid(){
        UpLoadCidPresenter upLoadCidPresenter = new UpLoadCidPresenter();
        upLoadCidPresenter.upLoadCid(cid,true);
    }

    /**
     * The constructor is private, so only the enclosing class can create one, through uploadCid.
     */
    public static class UpLoadCidPresenter {
        NetworkRequest networkRequest = new NetworkRequest();

        private UpLoadCidPresenter() {
        }

        /**
         * The first call passes isUpLoadAgain true. onFail calls again with false, so there are at
         * most two attempts per upload.
         */
        private void upLoadCid(final String cid, final boolean isUpLoadAgain) {
            final String url = "https://api.server.example/user_user/setpushtoken";

            Map<String, String> params = new HashMap<>();
            params.put("cid", cid);
            networkRequest.get(url, params, false, new NetworkCallback() {
                @Override
                protected void onSuccess(Object result) {
                    Log.i("GTIntentService", "---------upload cid success");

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
