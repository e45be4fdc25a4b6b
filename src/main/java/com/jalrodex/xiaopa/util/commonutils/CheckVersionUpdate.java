/*
 * checkUpdateApp takes an activity and returns at once without doing any work.
 */
package com.jalrodex.xiaopa.util.commonutils;

import android.app.Activity;

/**
 * 版本更新检查。代码里没有更新服务器的地址，所以查不到新版本，什么也不做。
 */
public class CheckVersionUpdate {

    public static void checkUpdateApp(Activity activity) {
    }
}
