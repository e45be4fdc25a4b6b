package com.jalrodex.xiaopa.business.menu.guoyuan;

import android.app.Activity;
import android.content.Context;

import com.jalrodex.stubs.server.Server;
import com.jalrodex.testing.Screens;
import com.jalrodex.testing.TestServer;
import com.jalrodex.testing.TestUser;
import com.jalrodex.testing.Waits;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * For the water and orchard tests: opens a screen by its link as the app does, waits for the
 * server, and keeps the events posted meanwhile.
 */
public final class WaterTests {

    /** Events posted on the default EventBus since the last record() */
    public static final List<Object> events = new ArrayList<>();

    /**
     * Static helpers only; never instantiated.
     */
    private WaterTests() {
    }

    /** A new user, logged in, with that much water and jelly on the server. */
    public static TestUser logIn(String name, int water, int jelly) {
        // Starting the server here lets callers skip their own start.
        Server server = TestServer.start();
        TestUser user = TestUser.signUp(name).logIn();
        // The store is changed under its lock, as in every test that seeds it.
        synchronized (server.store) {
            user.user().water = water;
            user.user().jelly = jelly;
        }
        return user;
    }

    /** Opens the screen by its link as the app does, once the server has answered. */
    public static <T extends Activity> T open(String link) {
        T activity = Screens.open(link);
        // Waits for the screen's first server answers so assertions see loaded data.
        Waits.settle();
        return activity;
    }

    /** Starts the screen the context last started, once the server has answered. */
    public static <T extends Activity> T started(Context context) {
        T activity = Screens.started(context);
        Waits.settle();
        return activity;
    }

    /** The link the screen last dispatched. */
    public static String next(Activity activity) {
        // Robolectric removes the intent it returns, so each click is checked against its own
        // link. This throws if nothing was started.
        return shadowOf(activity).getNextStartedActivity().getDataString();
    }

    /** Keeps the events posted from now on. */
    public static void record() {
        // The list is static and shared by all tests, so it is emptied on each call.
        events.clear();
        // EventBus throws when one subscriber is registered twice, so registration happens only
        // once.
        if (!EventBus.getDefault().isRegistered(RECORDER)) {
            EventBus.getDefault().register(RECORDER);
        }
    }

    /**
     * One recorder for the whole run; it stays registered.
     */
    private static final Recorder RECORDER = new Recorder();

    public static class Recorder {
        /**
         * Subscribing to Object receives every posted event. The method is public because EventBus
         * only calls public subscriber methods.
         */
        @Subscribe
        public void onEvent(Object event) {
            events.add(event);
        }
    }
}
