/*
 * Holds a shared request code as a public static int field.
 */
package com.jalrodex.xiaopa.qupai.common;

public class RequestCode {
     public static int RECORDE_SHOW = 191;
}
