/*
 * Tests HttpConnection against a MockWebServer under Robolectric. setUp points the api.base system
 * property at the mock server, and the get helper queues one response, issues a request and waits
 * until a callback fires. The tests show that status code 1001 delivers the parsed result; any
 * other status code, a missing status or an HTTP error reaches onFail with a code and message. The
 * common query parameters are added to each request. An empty URL, a missing image file or an
 * empty image file fails locally without touching the network.
 */
package com.jalrodex.common;

import android.net.Uri;

import com.jalrodex.common.init.CommonInit;
import com.jalrodex.common.network.HttpConnection;
import com.jalrodex.common.network.NetworkCallback;
import com.jalrodex.common.network.UrlName;
import com.jalrodex.testing.Waits;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.Collections;
import java.util.HashMap;
import java.util.concurrent.Callable;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class NetworkTest {

    /**
     * A fresh server per test, started in setUp and shut down in tearDown.
     */
    private final MockWebServer server = new MockWebServer();
    private Object success;
    /**
     * Holds "code msg", e.g. "1004 验证码错误", so one equals check covers both values.
     */
    private String failure;

    public static class Item {
        String name;
    }

    @Before
    public void setUp() throws Exception {
        // Uses an empty URL map.
        CommonInit.init(RuntimeEnvironment.getApplication(), new HashMap<UrlName, String>());
        server.start();
        // Set after start, because the server's URL includes the port it was given.
        System.setProperty("api.base", server.url("/").toString());
    }

    @After
    public void tearDown() throws Exception {
        System.clearProperty("api.base");
        // HttpConnection is a singleton, so a sign set in one test would otherwise leak into later
        // ones.
        HttpConnection.getInstance().setSign(null);
        server.shutdown();
    }

    private NetworkCallback<Item> callback() {
        return new NetworkCallback<Item>() {
            @Override
            protected void onSuccess(Item result) {
                success = result;
            }

            @Override
            protected void onFail(int code, String msg) {
                failure = code + " " + msg;
            }
        };
    }

    private void get(String body, int httpCode) {
        server.enqueue(new MockResponse().setResponseCode(httpCode).setBody(body));
        // The URL names a different host; the request still reaches the mock server, which is what
        // getAddsTheCommonParamsAndGoesToApiBase checks through the path.
        HttpConnection.getInstance().get("http://api.app.example/list", null, false, callback());
        // Both fields start as null in each test instance, so the wait ends on the first callback.
        Waits.until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return success != null || failure != null;
            }
        });
    }

    @Test
    public void parseBindsTheResultOnSuccess() {
        get("{\"status\":{\"code\":1001,\"msg\":\"ok\"},\"result\":{\"name\":\"a\"}}", 200);
        // Status code 1001 counts as success, and result is bound to Item.
        assertEquals("a", ((Item) success).name);
    }

    @Test
    public void parseFailsOnAStatusCodeOtherThanSuccess() {
        get("{\"status\":{\"code\":1004,\"msg\":\"验证码错误\"},\"result\":null}", 200);
        // The failure reports the server's status code and msg unchanged.
        assertEquals("1004 验证码错误", failure);
    }

    @Test
    public void parseFailsWithoutAStatus() {
        get("{\"result\":{}}", 200);
        // A body without status fails with code -1 and a fixed message.
        assertEquals("-1 head.getStatus() == null", failure);
    }

    @Test
    public void parseFailsOnAnHttpError() {
        get("oops", 500);
        // The HTTP status code and MockResponse's reason phrase for a 500 become the failure.
        assertEquals("500 Server Error", failure);
    }

    @Test
    public void getAddsTheCommonParamsAndGoesToApiBase() throws Exception {
        HttpConnection.getInstance().setSign("s1");
        get("{\"status\":{\"code\":1001},\"result\":{}}", 200);
        // Safe to take right away, because the helper already waited for the response.
        RecordedRequest request = server.takeRequest();
        Uri uri = Uri.parse(request.getPath());
        assertEquals("/list", uri.getPath());
        assertEquals("s1", uri.getQueryParameter("sign"));
        assertEquals("android", uri.getQueryParameter("platform"));
        assertEquals("1.0", uri.getQueryParameter("versionName"));
        assertEquals("1", uri.getQueryParameter("versionCode"));
        // Exactly five query parameters; the four checked above plus one more that the test
        // doesn't name.
        assertEquals(5, uri.getQueryParameterNames().size());
    }

    @Test
    public void requestsFailLocallyOnAMissingUrlOrImage() throws Exception {
        HttpConnection connection = HttpConnection.getInstance();
        // An empty URL makes get return null and report "-1 url == null".
        assertNull(connection.get("", Collections.<String, String>emptyMap(), false, callback()));
        // failure is overwritten by each call, and failed waits for the exact message, so each
        // step waits for its own result.
        Waits.until(failed("-1 url == null"));
        connection.postImage("http://api.app.example/upload/img", null, new File("/no/such/file.png"), false, callback());
        Waits.until(failed("-1 file not exists"));
        // A real but zero-length file, to reach the length check rather than the existence check.
        File empty = File.createTempFile("empty", ".png");
        connection.postImage("http://api.app.example/upload/img", null, empty, false, callback());
        Waits.until(failed("-1 file length() <= 0"));
        // None of the three calls reached the server.
        assertEquals(0, server.getRequestCount());
    }

    private Callable<Boolean> failed(final String expected) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return expected.equals(failure);
            }
        };
    }
}
