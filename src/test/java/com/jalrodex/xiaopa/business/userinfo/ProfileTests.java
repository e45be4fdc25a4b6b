package com.jalrodex.xiaopa.business.userinfo;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;

import com.jalrodex.common.network.HttpClient;
import com.jalrodex.common.route.UriDispatcher;
import com.jalrodex.stubs.server.Feed;
import com.jalrodex.stubs.server.Relation;
import com.jalrodex.stubs.server.Store;
import com.jalrodex.testing.TestServer;
import com.jalrodex.testing.Waits;

import java.util.List;
import java.util.concurrent.Callable;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

/**
 * For the user-page and channel tests: opens a screen by its link as the app does, and sets up
 * feeds, follows and likes on the server.
 */
public final class ProfileTests {

    private ProfileTests() {
    }

    /** Dispatches the link and starts the screen the manifest gives it. */
    public static <T extends Activity> T open(String link) {
        Application app = RuntimeEnvironment.getApplication();
        UriDispatcher.getInstance().dispatch(app, link);
        return started(app);
    }

    /** Starts the screen the context last started (by link or class). */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T started(Context context) {
        Intent intent = shadowOf((ContextWrapper) context).getNextStartedActivity();
        try {
            String name = intent.getComponent() != null ? intent.getComponent().getClassName()
                    : RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0).activityInfo.name;
            return (T) Robolectric.buildActivity((Class<T>) Class.forName(name), intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Waits until the list shows that many rows. */
    public static void waitForRows(final RecyclerView list, final int rows) {
        Waits.until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getAdapter().getItemCount() == rows;
            }
        });
    }

    /** Waits until no request is running and its callback has run. */
    public static void settle() {
        Waits.until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return HttpClient.getInstance().getClient().dispatcher().runningCallsCount() == 0;
            }
        });
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A public feed of the user's, newest of all; its id. */
    public static String feed(String userId, String title) {
        Store store = TestServer.start().store;
        synchronized (store) {
            Feed feed = new Feed();
            feed.feedId = store.newId();
            feed.userId = userId;
            feed.time = System.currentTimeMillis();
            feed.title = title;
            feed.cover = "/files/cover1.png";
            store.feeds.put(feed.feedId, feed);
            return feed.feedId;
        }
    }

    public static void follow(String userId, String otherId) {
        relate(TestServer.start().store.follows, userId, otherId);
    }

    public static void like(String userId, String feedId) {
        relate(TestServer.start().store.likes, userId, feedId);
    }

    /** Whether the server holds the relation (Store.has, under its lock). */
    public static boolean has(List<Relation> relations, String userId, String otherId) {
        synchronized (TestServer.start().store) {
            return Store.has(relations, userId, otherId);
        }
    }

    private static void relate(List<Relation> relations, String userId, String otherId) {
        synchronized (TestServer.start().store) {
            relations.add(new Relation(userId, otherId, System.currentTimeMillis()));
        }
    }
}
