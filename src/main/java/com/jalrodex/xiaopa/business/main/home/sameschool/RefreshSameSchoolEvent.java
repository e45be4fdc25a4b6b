/*
 * Payload-free EventBus signal asking the same-school list to reload.
 */
package com.jalrodex.xiaopa.business.main.home.sameschool;

public class RefreshSameSchoolEvent {
    public RefreshSameSchoolEvent() {
    }
}
