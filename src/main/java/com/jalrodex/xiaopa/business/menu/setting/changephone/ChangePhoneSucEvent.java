/*
 * Empty marker event posted on the default EventBus after a successful phone change.
 */
package com.jalrodex.xiaopa.business.menu.setting.changephone;

public class ChangePhoneSucEvent {
}
