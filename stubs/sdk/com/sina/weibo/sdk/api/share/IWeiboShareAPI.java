/*
 * Stand-in for the old Weibo SDK (com.sina.weibo.sdk), which no registry serves. Weibo share is
 * not rebuilt: no Weibo app is installed here (see WeiboShareSDK).
 */
package com.sina.weibo.sdk.api.share;

import android.app.Activity;

public interface IWeiboShareAPI {

    boolean registerApp();

    boolean isWeiboAppInstalled();

    boolean sendRequest(Activity activity, SendMultiMessageToWeiboRequest request);
}
