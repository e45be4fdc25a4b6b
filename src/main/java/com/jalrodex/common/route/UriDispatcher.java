/*
 * Turns a URI string or Uri into an Intent and starts it when some activity can handle it. Web
 * links, and jalrodex links with host webView and a url parameter, open WebViewActivity with the
 * app version appended as query parameters. Other schemes become ACTION_VIEW intents. Hosts
 * registered with registerMainActivityTab are redirected to the "main" host and carry a tab id
 * extra.
 */
package com.jalrodex.common.route;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.text.TextUtils;

import com.jalrodex.common.activity.WebViewActivity;
import com.jalrodex.common.util.DeviceInfoUtil;

import java.util.HashMap;
import java.util.List;

/**
 * @desc : http,https,自定义scheme uri分发
 */
public class UriDispatcher {
    public static final String EXTRA_TAB_ID = "extra_tab_id";

    private static UriDispatcher instance;

    /**
     * Created lazily on first use; synchronized so that concurrent first calls share one instance.
     */
    public static synchronized UriDispatcher getInstance() {
        if (instance == null) {
            instance = new UriDispatcher();
        }
        return instance;
    }

    /**
     * Maps a host to the tab id sent as EXTRA_TAB_ID when that host is rewritten to main.
     */
    private HashMap<String, Integer> host2Tabs = new HashMap<>();

    private UriDispatcher() {
    }

    public void dispatch(Context context, String uriPath) {
        if (context != null) {
            Uri uri = Uri.parse(uriPath);
            dispatch(context, uri);
        }
    }

    public void dispatch(Context context, Uri uri) {
        if (context != null) {

            Intent intent = getUriIntent(context, uri);
            // The intent is started only if at least one activity resolves it; otherwise the call
            // does nothing and raises no error.
            List<ResolveInfo> infos = context.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);

            if (infos != null && !infos.isEmpty()) {
                context.startActivity(intent);
            }

        }
    }

    public Intent getUriIntent(Context context, Uri uri) {
        String scheme = uri.getScheme();

        Intent intent;

        if ("jalrodex".equals(scheme)&&"webView".equals(uri.getHost())){
            // The page address comes from the url query parameter, not from the jalrodex URI
            // itself, and gets versionName and versionCode appended.
            Uri url = Uri.parse(uri.getQueryParameter("url"));
            url = url.buildUpon()
                    .appendQueryParameter("versionName", DeviceInfoUtil.getAppVersionName(context))
                    .appendQueryParameter("versionCode", String.valueOf(DeviceInfoUtil.getAppVersionCode(context)))
                    .build();
            intent = new Intent(context,WebViewActivity.class);
            intent.setData(url);
        }else if ("http".equals(scheme) || "https".equals(scheme)) {
            intent = new Intent(context, WebViewActivity.class);
            uri = uri.buildUpon()
                    .appendQueryParameter("versionName", DeviceInfoUtil.getAppVersionName(context))
                    .appendQueryParameter("versionCode", String.valueOf(DeviceInfoUtil.getAppVersionCode(context)))
                    .build();
            intent.setData(uri);
        } else {
            intent = new Intent(Intent.ACTION_VIEW);

            String authority = uri.getHost();
            Integer tabId = host2Tabs.get(authority);
            if (tabId != null) {
                // For example, after registerMainActivityTab("home", 2), a URI with host home
                // keeps its scheme and path, gets host main, and carries tab id 2.
                uri = uri.buildUpon()
                        .authority("main")
                        .build();
                intent.putExtra(EXTRA_TAB_ID, tabId);
            }

            if (TextUtils.equals("main", uri.getHost())) {
                // CLEAR_TOP with SINGLE_TOP brings an existing main activity forward and delivers
                // the intent to it instead of stacking a new copy.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            }

            intent.setData(uri);

        }
        if (context instanceof Application) {
            // Starting an activity from a non-Activity context such as the Application requires
            // NEW_TASK.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }

    /**
     * A later call for the same authority replaces the earlier tab id.
     */
    public void registerMainActivityTab(String authority, int tabId) {
        host2Tabs.put(authority, tabId);
    }
}
