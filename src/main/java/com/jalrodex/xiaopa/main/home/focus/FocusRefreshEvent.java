/*
 * Declares an empty class whose instances carry no fields or behavior.
 */
package com.jalrodex.xiaopa.main.home.focus;

public class FocusRefreshEvent {
}
