/*
 * Empty marker event, posted on EventBus after the stored isWaterAdd flag is reset.
 */
package com.jalrodex.xiaopa.business.menu.msg.newwater;

public class ClearNewGoldEvent {
}
