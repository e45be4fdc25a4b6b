/*
 * Stand-in for the old WeChat SDK (com.tencent.mm.sdk), which no registry serves: a request the
 * app hands to IWXAPI.sendReq. No WeChat app is installed here, so none is sent.
 */
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {

    public String transaction;
}
