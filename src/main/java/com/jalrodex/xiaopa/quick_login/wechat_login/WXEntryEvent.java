/*
 * Event type with no fields, identified by its class alone.
 */
package com.jalrodex.xiaopa.quick_login.wechat_login;

public class WXEntryEvent {

}
