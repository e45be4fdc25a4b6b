package com.jalrodex.testing;

import android.provider.Settings;

import com.jalrodex.common.network.HttpClient;
import com.jalrodex.stubs.server.Server;

import com.squareup.picasso.Picasso;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Map;

/**
 * The server (stubs/server) for tests: started once, on a free port, and kept (with all its data)
 * for every later test; each test makes its own users.
 */
public final class TestServer {

    private static Server server;
    private static Object application;

    private TestServer() {
    }

    /**
     * Starts the server if it is not running and points the app at it (api.base); call it in
     * each test's @Before.
     */
    public static synchronized Server start() {
        if (server == null) {
            try {
                // Port 0 lets the system pick a free port, and port() reports the one chosen. The
                // server is kept for the life of the JVM.
                server = Server.start(0);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        // Each Robolectric test gets a new application object. This branch therefore runs once per
        // test, including the very first call.
        if (application != RuntimeEnvironment.getApplication()) {
            // a new test (each gets a new application)
            application = RuntimeEnvironment.getApplication();
            forgetEarlierTests();
        }
        // The value is the same on every call, since the port is fixed once the server starts.
        System.setProperty("api.base", "http://127.0.0.1:" + server.port());
        // a device has an id, which every call sends as did (a form can't hold a null); Robolectric's has none
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "robolectric");
        return server;
    }

    /**
     * Calls still running, screens still subscribed and Picasso's threads from an earlier test
     * (Robolectric keeps static state, but not the loopers of that test) must not reach this one.
     */
    private static void forgetEarlierTests() {
        HttpClient.getInstance().getClient().dispatcher().cancelAll();
        try {
            // EventBus keeps its subscribers in this private map. The keys are copied first,
            // because unregistering removes them from that map.
            Field field = EventBus.class.getDeclaredField("typesBySubscriber");
            field.setAccessible(true);
            for (Object subscriber : new ArrayList<>(((Map<?, ?>) field.get(EventBus.getDefault())).keySet())) {
                EventBus.getDefault().unregister(subscriber);
            }
            field = Picasso.class.getDeclaredField("singleton");
            field.setAccessible(true);
            // Clearing the static singleton means the next Picasso is built afresh, for this
            // test's application.
            field.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The SMS code the server last sent to the phone (its log prints it too). */
    public static String smsCode(String phone) {
        // Going through start() makes sure the server is up. The store holds the codes of every
        // earlier test as well.
        return start().store.smsCode(phone);
    }
}
