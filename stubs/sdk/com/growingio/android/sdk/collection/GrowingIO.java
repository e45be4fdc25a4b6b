/*
 * Stand-in for the GrowingIO analytics SDK (com.growingio.android.sdk), which no registry serves.
 * Its tracking is not rebuilt: the user-level variables (CS1 to CS4) are recorded nowhere.
 */
package com.growingio.android.sdk.collection;

public class GrowingIO {

    private static final GrowingIO instance = new GrowingIO();

    public static GrowingIO getInstance() {
        return instance;
    }

    public void setCS1(String key, String value) {
    }

    public void setCS2(String key, String value) {
    }

    public void setCS3(String key, String value) {
    }

    public void setCS4(String key, String value) {
    }
}
