package com.jalrodex.common.network;

import android.os.Handler;
import android.os.Looper;

import com.qiniu.android.common.FixedZone;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UpCompletionHandler;

import org.json.JSONObject;

import okhttp3.HttpUrl;

/**
 * Settings for the Qiniu UploadManager: with the system property {@code api.base} set (see
 * HttpClient), videos go to that server's upload path in one form upload; unset, to Qiniu's hosts.
 */
public class QiniuConfig {

    public static Configuration get() {
        // Reads the same property as HttpClient; an unset property gives null here too.
        HttpUrl base = HttpUrl.parse(String.valueOf(System.getProperty("api.base")));
        if (base == null) {
            return new Configuration.Builder().build();
        }
        return new Configuration.Builder()
                .zone(new FixedZone(new String[]{base.host() + ":" + base.port() + "/utils_qiniu/upload"}))
                .useHttps(base.isHttps())
                .putThreshhold(Integer.MAX_VALUE)
                .build();
    }

    /** The handler, called on the main thread (the SDK calls a failed form upload's on its own OkHttp thread). */
    public static UpCompletionHandler onMain(final UpCompletionHandler handler) {
        return new UpCompletionHandler() {
            @Override
            public void complete(final String key, final ResponseInfo info, final JSONObject response) {
                // Always posted, even when called on the main thread, so the wrapped handler runs
                // later and never inline.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        handler.complete(key, info, response);
                    }
                });
            }
        };
    }
}
