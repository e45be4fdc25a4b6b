/*
 * Holds RECORDE_SHOW, a static request code that is not final and so can be reassigned.
 */
package com.jalrodex.xiaopa.util.videoutils.qupai.common;

public class RequestCode {
    public static int RECORDE_SHOW = 0xbf;
}
