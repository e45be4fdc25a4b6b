/*
 * Empty type with no fields, so only its class carries meaning.
 */
package com.jalrodex.xiaopa.business.content.videocontent;

public class UpdateVideoProgressEvent {
}
