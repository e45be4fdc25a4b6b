/*
 * Empty event posted on the default EventBus after an unfollow succeeds.
 */
package com.jalrodex.xiaopa.main.detail.homeinfo.focus;

public class CancelAttentionSucEvent {
}
