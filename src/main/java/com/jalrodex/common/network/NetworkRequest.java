/*
 * Each method forwards to the shared HttpConnection, resolving a UrlName through Urls first, and
 * passes the returned Call through keep. The list is guarded by its own lock, so calls may be kept
 * and cleared from different threads.
 */
package com.jalrodex.common.network;

import android.app.Activity;

import com.jalrodex.common.bean.UploadImageBean;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * A presenter's or widget's requests over HttpConnection; clear() cancels those still running,
 * so their callbacks never reach a view that is gone.
 */
public class NetworkRequest {

    private final List<Call> calls = new ArrayList<>();

    private Activity activity;

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public Call get(String url, Map<String, String> params, boolean showToast, NetworkCallback callback) {
        return keep(HttpConnection.getInstance().get(url, params, showToast, callback));
    }

    public Call get(UrlName url, Map<String, String> params, boolean showToast, NetworkCallback callback) {
        // A name with no mapping resolves to null, and that null is passed on as the url.
        return get(Urls.getUrl(url), params, showToast, callback);
    }

    public Call postImage(UrlName url, Map<String, String> params, File file, boolean showToast, NetworkCallback<UploadImageBean> callback) {
        return keep(HttpConnection.getInstance().postImage(Urls.getUrl(url), params, file, showToast, callback));
    }

    public void clear() {
        // Cancels under the same lock as keep, so a call kept concurrently is either cancelled
        // here or kept for the next clear.
        synchronized (calls) {
            for (Call call : calls) {
                call.cancel();
            }
            calls.clear();
        }
    }

    private Call keep(Call call) {
        // A null call is returned without being recorded.
        if (call != null) {
            synchronized (calls) {
                calls.add(call);
            }
        }
        return call;
    }
}
