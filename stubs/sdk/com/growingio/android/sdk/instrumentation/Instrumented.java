/*
 * Stand-in for the GrowingIO marker annotation (com.growingio.android.sdk), which no registry
 * serves. It marks a method the agent's build plug-in instrumented; it has no effect.
 */
package com.growingio.android.sdk.instrumentation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@Target(ElementType.METHOD)
public @interface Instrumented {
}
