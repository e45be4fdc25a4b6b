/*
 * Global debug switch and log tag, held as mutable static fields.
 */
package com.jalrodex.picker.common;

public class AppConfig {
    public static boolean DEBUG_ENABLE = false;
    public static String DEBUG_TAG = "devuser";
}
