/*
 * Carries no fields or methods, so an instance conveys only its class type.
 */
package com.jalrodex.xiaopa.business.main.home.focus;

public class FocusRefreshEvent {
}
