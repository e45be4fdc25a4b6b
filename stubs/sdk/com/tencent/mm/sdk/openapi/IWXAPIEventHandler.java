/*
 * Stand-in for the old WeChat SDK (com.tencent.mm.sdk), which no registry serves: the receiver of
 * WeChat's requests and answers. No WeChat app is installed here, so none arrive.
 */
package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;

public interface IWXAPIEventHandler {

    void onReq(BaseReq req);

    void onResp(BaseResp resp);
}
