/*
 * Shares a web page card to Weibo through the Weibo share SDK. registSina creates and registers
 * the API object, and shareToSina uses it, so registSina must run first. shareToSina shows a toast
 * and stops if the Weibo client isn't installed. Otherwise it copies a ShareContentWebpage into a
 * WebpageObject, wraps it in a multi-message request and sends it from the held Activity.
 */
package com.jalrodex.xiaopa.util.commonutils;

import android.app.Activity;
import android.graphics.Bitmap;
import android.widget.Toast;

import com.sina.weibo.sdk.api.WebpageObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;

/**
 * 分享到新浪微博: registSina() 注册应用, shareToSina() 发出一张网页卡片
 */
public class SinaShareManager {

    //从新浪申请的appkey
    private static final String SINA_APP_KEY = "YOUR_WEIBO_APP_KEY";

    private Activity activity;
    /**
     * Null until registSina runs; shareToSina dereferences it without a check.
     */
    private IWeiboShareAPI sinaAPI;

    public SinaShareManager(Activity activity) {
        this.activity = activity;
    }

    public void registSina() {
        // Ties the API object to the held activity and the app key; registerApp then registers the
        // app with the Weibo client.
        sinaAPI = WeiboShareSDK.createWeiboAPI(activity, SINA_APP_KEY);
        sinaAPI.registerApp();
    }

    public void shareToSina(ShareContentWebpage content) {
        // Shows a toast and sends nothing when the Weibo client is missing.
        if (!sinaAPI.isWeiboAppInstalled()) {
            Toast.makeText(activity, "您还未安装微博客户端", Toast.LENGTH_SHORT).show();
            return;
        }
        WebpageObject webpage = new WebpageObject();
        webpage.title = content.title;
        webpage.description = content.desc;
        webpage.actionUrl = content.url;
        // The bitmap is passed to the SDK as the card's thumbnail.
        webpage.setThumbImage(content.bitmap);

        WeiboMultiMessage message = new WeiboMultiMessage();
        message.mediaObject = webpage;
        SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();
        // Uses the current time in milliseconds as the request's transaction string, so requests
        // sent at different milliseconds get different ids.
        request.transaction = String.valueOf(System.currentTimeMillis());
        request.multiMessage = message;
        sinaAPI.sendRequest(activity, request);
    }

    /**
     * 网页分享的内容: 标题、描述、链接和缩略图
     */
    public class ShareContentWebpage {
        private String title;
        private String desc;
        private String url;
        private Bitmap bitmap;

        public ShareContentWebpage(String title, String desc, String url, Bitmap bitmap) {
            this.title = title;
            this.desc = desc;
            this.url = url;
            this.bitmap = bitmap;
        }
    }
}
