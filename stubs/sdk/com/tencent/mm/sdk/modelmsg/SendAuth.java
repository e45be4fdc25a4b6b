/*
 * Stand-in for the old WeChat SDK (com.tencent.mm.sdk), which no registry serves: the sign-in
 * request and WeChat's answer to it. No WeChat app is installed here, so it is never sent.
 */
package com.tencent.mm.sdk.modelmsg;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;

public class SendAuth {

    public static class Req extends BaseReq {
        public String scope;
        public String state;
    }

    public static class Resp extends BaseResp {
        public String openId;
    }
}
