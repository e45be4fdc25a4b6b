/*
 * An empty class with no fields, constructors or methods of its own.
 */
package com.jalrodex.xiaopa.business.release.release;

public class ReleaseEvent {
}
