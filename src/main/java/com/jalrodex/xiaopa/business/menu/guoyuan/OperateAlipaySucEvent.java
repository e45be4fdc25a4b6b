package com.jalrodex.xiaopa.business.menu.guoyuan;

/**
 * 绑定支付宝成功事件
 */

public class OperateAlipaySucEvent {
}
