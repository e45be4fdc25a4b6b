/*
 * Empty marker posted on EventBus after a withdrawal succeeds.
 */
package com.jalrodex.xiaopa.business.menu.guoyuan.withdraw;

public class WithDrawSucEvent {
}
