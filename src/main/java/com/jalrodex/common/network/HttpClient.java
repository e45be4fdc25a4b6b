package com.jalrodex.common.network;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The one OkHttpClient every request shares.
 * When the system property {@code api.base} names a server (e.g. http://127.0.0.1:8089), each
 * request goes to its scheme, host and port, path and query kept; unset, requests go where the
 * code names them.
 */
public class HttpClient {

    private static HttpClient instance;

    private final OkHttpClient client;

    private HttpClient() {
        client = new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .addInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        Request request = chain.request();
                        // An unset property becomes "null", which HttpUrl.parse rejects by
                        // returning null. The property is read on every request, so a change takes
                        // effect on the next call.
                        HttpUrl base = HttpUrl.parse(String.valueOf(System.getProperty("api.base")));
                        if (base == null) {
                            return chain.proceed(request);
                        }
                        HttpUrl url = request.url().newBuilder()
                                .scheme(base.scheme()).host(base.host()).port(base.port()).build();
                        return chain.proceed(request.newBuilder().url(url).build());
                    }
                })
                .build();
    }

    /**
     * Synchronized, so callers on any thread get the one instance and share its connection pool.
     */
    public static synchronized HttpClient getInstance() {
        if (instance == null) {
            instance = new HttpClient();
        }
        return instance;
    }

    public OkHttpClient getClient() {
        return client;
    }
}
