/*
 * Event posted after unfollowing a user succeeds; it carries no data.
 */
package com.jalrodex.xiaopa.business.detail.homeinfo.focus;

public class CancelAttentionSucEvent {
}
