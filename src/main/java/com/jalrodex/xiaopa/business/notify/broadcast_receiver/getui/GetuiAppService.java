package com.jalrodex.xiaopa.business.notify.broadcast_receiver.getui;

import com.igexin.sdk.PushService;

/**
 * 个推自定义推送服务
 */
public class GetuiAppService extends PushService {
}
