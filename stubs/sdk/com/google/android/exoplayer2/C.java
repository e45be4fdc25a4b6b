/*
 * Stand-in for ExoPlayer (com.google.android.exoplayer2), which no registry serves: the values
 * that mean "no window" and "no time".
 */
package com.google.android.exoplayer2;

public final class C {

    public static final int INDEX_UNSET = -1;
    public static final long TIME_UNSET = Long.MIN_VALUE + 1;

    private C() {
    }
}
