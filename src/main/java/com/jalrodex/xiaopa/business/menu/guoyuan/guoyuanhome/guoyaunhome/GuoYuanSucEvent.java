/*
 * Empty marker event that GuoyuanHomeActivity posts on EventBus.
 */
package com.jalrodex.xiaopa.business.menu.guoyuan.guoyuanhome.guoyaunhome;

public class GuoYuanSucEvent {
}
