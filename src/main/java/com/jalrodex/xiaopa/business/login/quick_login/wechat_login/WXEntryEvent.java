/*
 * An empty type whose instances carry no data, only their type.
 */
package com.jalrodex.xiaopa.business.login.quick_login.wechat_login;

public class WXEntryEvent {
}
