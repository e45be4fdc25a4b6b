/*
 * Event type with no fields, so only its class carries meaning.
 */
package com.jalrodex.xiaopa.main.home.sameschool;

public class RefreshSameSchoolEvent {
}
