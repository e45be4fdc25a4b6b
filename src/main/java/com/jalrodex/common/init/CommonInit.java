/*
 * Stores the application context and initialises the preferences, toast, URL table and third-party
 * helpers in one call; getAppContext returns null until it has run.
 */
package com.jalrodex.common.init;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import com.jalrodex.common.network.UrlName;
import com.jalrodex.common.network.Urls;
import com.jalrodex.common.util.Preferences;
import com.jalrodex.common.util.XMToast;
import com.jalrodex.thirdpart.ThirdPartUtil;

import java.util.HashMap;

/**
 * 工具库初始化
 */
public class CommonInit {

    private static Context appContext;

    /**
     * 工具库初始化
     *
     * @param context    应用程序Context
     * @param serviceMap key-value为接口名-接口地址（包括请求参数）
     */
    public static void init(Context context, HashMap<UrlName, String> serviceMap) {

        // The application context is kept rather than the passed one, so a passed Activity is not
        // held for the life of the process.
        appContext = context.getApplicationContext();
        Preferences.init(context);
        XMToast.init(context);
        Urls.init(serviceMap);
        ThirdPartUtil.init(appContext);
    }

    /**
     * 获取应用程序Context
     */
    public static Context getAppContext() {
        return appContext;
    }

    /**
     * 判断是否调试中
     */
    public static boolean isDebugMode() {
        // Returns false before init has run, because the context is still null.
        return appContext != null && 0 != (appContext.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE);
    }
}
