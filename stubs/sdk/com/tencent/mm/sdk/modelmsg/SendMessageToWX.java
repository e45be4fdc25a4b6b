/*
 * Stand-in for the old WeChat SDK (com.tencent.mm.sdk), which no registry serves: the share
 * request, to a chat or to the timeline. No WeChat app is installed here, so it is never sent.
 */
package com.tencent.mm.sdk.modelmsg;

import com.tencent.mm.sdk.modelbase.BaseReq;

public class SendMessageToWX {

    public static class Req extends BaseReq {
        public static final int WXSceneSession = 0;
        public static final int WXSceneTimeline = 1;

        public WXMediaMessage message;
        public int scene;
    }
}
