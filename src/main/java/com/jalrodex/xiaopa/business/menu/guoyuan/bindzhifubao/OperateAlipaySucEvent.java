/*
 * Empty marker posted on EventBus after a successful binding operation.
 */
package com.jalrodex.xiaopa.business.menu.guoyuan.bindzhifubao;

public class OperateAlipaySucEvent {
}
