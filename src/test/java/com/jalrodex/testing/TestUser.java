package com.jalrodex.testing;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.jalrodex.stubs.server.Server;
import com.jalrodex.stubs.server.User;
import com.jalrodex.xiaopa.util.commonutils.UserConfig;

import java.io.IOException;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * A user signed up through the server's own calls (code, then register), with a new phone each time.
 */
public final class TestUser {

    private static final OkHttpClient client = new OkHttpClient();
    /**
     * The count is static and only grows, so no phone repeats within a JVM, matching a server that
     * keeps its users across tests.
     */
    private static int count;

    public final String userId;
    public final String sign;
    public final String phone;

    private TestUser(String userId, String sign, String phone) {
        this.userId = userId;
        this.sign = sign;
        this.phone = phone;
    }

    /** A phone number no user has yet */
    public static synchronized String newPhone() {
        // This is "139" and the count padded to 8 digits: count 7 gives 13900000007.
        return String.format("139%08d", ++count);
    }

    public static TestUser signUp(String name) {
        String phone = newPhone();
        // The code call makes the server record an SMS code for the phone, which register then
        // checks.
        call("/user_user/code?countryCode=86&phone=" + phone);
        JsonObject user = call("/user_user/register?countryCode=86&phone=" + phone + "&code=" + TestServer.smsCode(phone)
                + "&name=" + name).getAsJsonObject("user");
        return new TestUser(user.get("userId").getAsString(), user.get("sign").getAsString(), phone);
    }

    /** Makes the app logged in as this user, as the register and login screens do. */
    public TestUser logIn() {
        // This only sets the app's stored credentials; nothing is sent to the server.
        UserConfig.setUserInfo(userId, sign);
        return this;
    }

    /** The server's record of the user, to read or set up (inside synchronized (TestServer.start().store)). */
    public User user() {
        return TestServer.start().store.users.get(userId);
    }

    private static JsonObject call(String pathAndQuery) {
        Request request = new Request.Builder().url("http://127.0.0.1:" + TestServer.start().port() + pathAndQuery).build();
        try (Response response = client.newCall(request).execute()) {
            // A body that is not a JSON object throws here, and the test fails.
            JsonObject body = new JsonParser().parse(response.body().string()).getAsJsonObject();
            // Any status other than Server.OK fails the test, naming the path and the whole reply.
            if (body.getAsJsonObject("status").get("code").getAsInt() != Server.OK) {
                throw new AssertionError(pathAndQuery + ": " + body);
            }
            return body.getAsJsonObject("result");
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }
}
