/*
 * Sends GET and multipart POST requests through one OkHttp client held by a lazily created
 * singleton. Each public method checks its URL and files first; a failed check is reported through
 * the callback and the method returns null. Otherwise it builds the request, enqueues it and
 * returns the Call, which the caller can cancel. Every request carries the device ID, and also the
 * sign once setSign has stored one. GETs add these, plus platform and version fields, as query
 * parameters, while POSTs add them as form fields. Responses come back through OkHttpCallBack,
 * which drops cancelled calls and hands the rest to NetworkCallback.parse.
 */
package com.jalrodex.common.network;

import android.content.Context;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.jalrodex.common.bean.UploadImageBean;
import com.jalrodex.common.init.CommonInit;
import com.jalrodex.common.util.DeviceInfoUtil;
import com.jalrodex.common.util.Logger;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 网络处理
 */
public class HttpConnection {
    public static final String TAG = HttpConnection.class.getSimpleName();

    private static final int CODE_UNKNOWN_ERROR = -1;

    /**
     * Taken once from HttpClient when the singleton is built, so all requests go through the same
     * client.
     */
    private OkHttpClient httpClient;

    private static HttpConnection instance;

    /**
     * Shared by every request built after it is set; when it is null or empty, no sign field is
     * sent.
     */
    private String sign;

    private HttpConnection() {
        httpClient = HttpClient.getInstance().getClient();
    }

    /**
     * get the instance
     *
     * @return
     */
    public static synchronized HttpConnection getInstance() {
        // getInstance is synchronized, so two threads calling it at once cannot create two
        // instances and lose a sign set on one of them.
        if (instance == null) {
            instance = new HttpConnection();
        }
        return instance;
    }

    /**
     * get请求
     *
     * @param url
     * @param params
     * @param showToast
     * @param callback
     */
    public Call get(@NonNull final String url, final Map<String, String> params, boolean showToast, NetworkCallback callback) {
        Call call = null;
        // A null or empty URL is reported as a failure with code -1 instead of throwing. The
        // callback still runs on the main thread, and the caller gets null rather than a Call.
        if (TextUtils.isEmpty(url)) {
            String msg = "url == null";
            callback.postOnFail(showToast, CODE_UNKNOWN_ERROR, msg);
            return null;
        }
        // For url "api/list?x=1" and params {page: 2}, the result is
        // "api/list?x=1&page=2&did=…&platform=android&versionCode=…&versionName=…", with sign
        // inserted before platform when it is set; Uri.Builder URL-encodes the values.
        String newUrl = generateGetUrl(url, params);
        Request.Builder builder = new Request.Builder();
        builder.url(newUrl);
        builder.get();
        Request request = builder.build();
        Logger.i(TAG, "url:" + newUrl);
        call = httpClient.newCall(request);
        // enqueue runs the request on OkHttp's worker threads, so the result always arrives later
        // through OkHttpCallBack and never before this method returns.
        call.enqueue(new OkHttpCallBack(callback, showToast));
        return call;
    }

    /**
     * post请求
     *
     * @param url
     * @param params
     * @param showToast
     * @param callback
     */
    public Call post(@NonNull String url, Map<String, String> params, boolean showToast, NetworkCallback callback) {
        Call call = null;
        if (TextUtils.isEmpty(url)) {
            String msg = "url == null";
            callback.postOnFail(showToast, CODE_UNKNOWN_ERROR, msg);
            return null;
        }

        // Unlike GET, the body gets only the caller's fields plus did and sign; the platform and
        // version fields are not sent.
        MultipartBody.Builder multiBuilder = generateMultiPartBuilder(params);
        RequestBody body = multiBuilder.build();
        Request.Builder builder = new Request.Builder();
        builder.url(url);
        builder.post(body);
        Request request = builder.build();
        Logger.i(TAG, "url:" + url);
        call = httpClient.newCall(request);
        call.enqueue(new OkHttpCallBack(callback, showToast));
        return call;
    }

    /**
     * post请求，发送图像
     *
     * @param url
     * @param params
     * @param file
     * @param showToast
     * @param callback
     */
    public Call postImage(@NonNull String url, Map<String, String> params, @NonNull File file, boolean showToast, NetworkCallback callback) {
        Call call = null;
        if (TextUtils.isEmpty(url)) {
            String msg = "url == null";
            callback.postOnFail(showToast, CODE_UNKNOWN_ERROR, msg);
            return null;
        }
        // @NonNull is only an annotation, so a null file can still arrive and is checked here.
        if (file == null) {
            String msg = "file == null";
            callback.postOnFail(showToast, CODE_UNKNOWN_ERROR, msg);
            return null;
        }
        if (!file.exists()) {
            String msg = "file not exists";
            callback.postOnFail(showToast, CODE_UNKNOWN_ERROR, msg);
            return null;
        }
        // A zero-length file is rejected, so an empty upload never reaches the server.
        if (file.length() <= 0) {
            String msg = "file length() <= 0";
            callback.postOnFail(showToast, CODE_UNKNOWN_ERROR, msg);
            return null;
        }
        MultipartBody.Builder multiBuilder = generateMultiPartBuilder(params);
        // The part is always named image, with file name image.png and type image/png, whatever
        // the real file format is.
        multiBuilder.addFormDataPart("image", "image.png", RequestBody.create(MediaType.parse("image/png"), file));
        RequestBody body = multiBuilder.build();
        Request.Builder builder = new Request.Builder();
        builder.url(url);
        builder.post(body);
        Request request = builder.build();
        Logger.i(TAG, "url:" + url);
        call = httpClient.newCall(request);
        call.enqueue(new OkHttpCallBack(callback, showToast));
        return call;
    }

    /**
     * 定制化- post请求，发送image[]
     *
     * @param url
     * @param params
     * @param files
     * @param showToast
     * @param callback
     * @return
     */
    public Call postMultiImage(@NonNull String url, Map<String, String> params, @NonNull List<File> files, boolean showToast, NetworkCallback callback) {
        Call call = null;
        if (TextUtils.isEmpty(url)) {
            String msg = "url == null";
            callback.postOnFail(showToast, CODE_UNKNOWN_ERROR, msg);
            return null;
        }
        if (files == null) {
            String msg = "files == null";
            callback.postOnFail(showToast, CODE_UNKNOWN_ERROR, msg);
            return null;
        }
        // An empty list is rejected before any body is built.
        if (files.isEmpty()) {
            String msg = "files isEmpty";
            callback.postOnFail(showToast, CODE_UNKNOWN_ERROR, msg);
            return null;
        }
        MultipartBody.Builder multiBuilder = generateMultiPartBuilder(params);
        // Files are checked as they are added, and a single missing or empty file abandons the
        // whole request, so nothing is sent.
        for (File f : files) {
            if (!f.exists()) {
                String msg = "file not exists";
                callback.postOnFail(showToast, CODE_UNKNOWN_ERROR, msg);
                return null;
            }
            if (f.length() <= 0) {
                String msg = "file length() <= 0";
                callback.postOnFail(showToast, CODE_UNKNOWN_ERROR, msg);
                return null;
            }
            // Every file uses the same part name image[] and file name image.png, so the server
            // receives them as one array in list order.
            multiBuilder.addFormDataPart("image[]", "image.png", RequestBody.create(MediaType.parse("image/png"), f));
        }
        RequestBody body = multiBuilder.build();
        Request.Builder builder = new Request.Builder();
        builder.url(url);
        builder.post(body);
        Request request = builder.build();
        Logger.i(TAG, "url:" + url);
        call = httpClient.newCall(request);
        call.enqueue(new OkHttpCallBack(callback, showToast));
        return call;
    }

    /**
     * 定制化- post请求，发送图像
     *
     * @param url
     * @param file
     * @param showToast
     * @param callback
     * @return
     */
    public Call postImageOnly(@NonNull String url, @NonNull File file, boolean showToast, NetworkCallback<? extends UploadImageBean> callback) {
        Call call = null;
        if (TextUtils.isEmpty(url)) {
            String msg = "url == null";
            callback.postOnFail(showToast, CODE_UNKNOWN_ERROR, msg);
            // call is still null at this point, so returning it gives the same null result as the
            // other methods' early returns.
            return call;
        }
        if (file == null) {
            String msg = "file == null";
            callback.postOnFail(showToast, CODE_UNKNOWN_ERROR, msg);
            return call;
        }
        if (!file.exists()) {
            String msg = "file not exists";
            callback.postOnFail(showToast, CODE_UNKNOWN_ERROR, msg);
            return call;
        }
        if (file.length() <= 0) {
            String msg = "file length() <= 0";
            callback.postOnFail(showToast, CODE_UNKNOWN_ERROR, msg);
            return call;
        }
        // Passing null skips the caller's fields, but did and sign are still added.
        MultipartBody.Builder multiBuilder = generateMultiPartBuilder(null);
        multiBuilder.addFormDataPart("image", "image.png", RequestBody.create(MediaType.parse("image/png"), file));
        RequestBody body = multiBuilder.build();
        Request.Builder builder = new Request.Builder();
        builder.url(url);
        builder.post(body);
        Request request = builder.build();
        Logger.i(TAG, "url:" + url);
        call = httpClient.newCall(request);
        call.enqueue(new OkHttpCallBack(callback, showToast));
        return call;
    }

    /**
     * 获取客户端请求对象
     *
     * @return
     */
    public OkHttpClient getHttpClient() {
        return httpClient;
    }

    /**
     * 生成Get方式请求URL
     *
     * @param url
     * @param params
     * @return
     */
    private String generateGetUrl(String url, Map<String, String> params) {
        // Parsing and then rebuilding keeps any query already in the URL, and the new parameters
        // are appended after it.
        Uri uri = Uri.parse(url);
        Uri.Builder builder = uri.buildUpon();
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                builder.appendQueryParameter(entry.getKey(), entry.getValue());
            }
        }
        // The device ID comes from the context stored by CommonInit.init.
        Context context = CommonInit.getAppContext();
        String did = DeviceInfoUtil.getDeviceId(context);
        builder.appendQueryParameter("did", did);
        if (!TextUtils.isEmpty(sign)) {
            builder.appendQueryParameter("sign", sign);
        }
        builder.appendQueryParameter("platform", "android");
        builder.appendQueryParameter("versionCode", String.valueOf(DeviceInfoUtil.getAppVersionCode(CommonInit.getAppContext())));
        builder.appendQueryParameter("versionName", DeviceInfoUtil.getAppVersionName(CommonInit.getAppContext()));
        return builder.build().toString();
    }

    /**
     * 生成多文件方式请求体
     *
     * @param params
     * @return
     */
    private MultipartBody.Builder generateMultiPartBuilder(Map<String, String> params) {
        MultipartBody.Builder builder = new MultipartBody.Builder();
        // FORM sets the multipart/form-data type, which the form fields and image parts rely on.
        builder.setType(MultipartBody.FORM);
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                Logger.i(String.format("url form %s : %s", entry.getKey(), entry.getValue()));
                builder.addFormDataPart(entry.getKey(), entry.getValue());
            }
        }
        Context context = CommonInit.getAppContext();
        String did = DeviceInfoUtil.getDeviceId(context);
        // did is always added, so the body has at least one part. MultipartBody.Builder.build
        // rejects an empty body, so this lets build succeed even when params is null.
        builder.addFormDataPart("did", did);
        if (!TextUtils.isEmpty(sign)) {
            builder.addFormDataPart("sign", sign);
        }
        return builder;
    }

    /**
     * OkHttp网络请求回调类
     */
    private class OkHttpCallBack implements Callback {

        /**
         * A no-op callback replaces a null one, so the methods below never need a null check.
         */
        private NetworkCallback callback = new NetworkCallback() {
            @Override
            protected void onSuccess(Object response) {

            }

            @Override
            protected void onFail(int code, String msg) {

            }
        };

        private boolean showToast;

        public OkHttpCallBack(NetworkCallback callback, boolean showToast) {
            if (callback != null) {
                this.callback = callback;
            }
            this.showToast = showToast;
        }

        @Override
        public void onFailure(Call call, IOException e) {

            // OkHttp reports a cancelled call as a failure; this check stops a cancel from showing
            // the network-error toast or reaching onFail.
            if (call.isCanceled()) {
                Logger.i("请求已被取消");
                return;
            }
            // Every I/O failure, whatever its cause, is reported as code -1 with the same
            // network-error message, and the exception itself is not passed on.
            String msg = "网络连接错误";
            callback.postOnFail(showToast, CODE_UNKNOWN_ERROR, msg);
        }

        @Override
        public void onResponse(Call call, Response response) throws IOException {
            Logger.i(TAG, "code: " + response.code() + response.message());
            // A call cancelled after its response arrived is dropped as well, so its callback is
            // never invoked.
            if (call.isCanceled()) {
                Logger.i("请求已被取消");
                return;
            }
            // parse reads the body on this OkHttp thread and only posts the outcome to the main
            // thread.
            callback.parse(response, showToast);
        }
    }

    public String getSign() {
        return sign;
    }

    /**
     * Affects only requests built after this call; requests already enqueued keep the sign they
     * were built with.
     */
    public void setSign(String sign) {
        this.sign = sign;
    }
}
