package com.jalrodex.xiaopa.business.userinfo.userrelativeinfo.focus;

/**
 * desc: 取消关注成功事件
 */

public class CancelAttentionSucEvent {
}
