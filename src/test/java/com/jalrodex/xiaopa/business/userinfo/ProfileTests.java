package com.jalrodex.xiaopa.business.userinfo;

import com.jalrodex.stubs.server.Feed;
import com.jalrodex.stubs.server.Relation;
import com.jalrodex.stubs.server.Store;
import com.jalrodex.testing.TestServer;

import java.util.List;

/**
 * For the user-page and channel tests: sets up feeds, follows and likes on the server.
 */
public final class ProfileTests {

    /**
     * Static helpers only; no instances.
     */
    private ProfileTests() {
    }

    /** A public feed of the user's, newest of all; its id. */
    public static String feed(String userId, String title) {
        Store store = TestServer.start().store;
        synchronized (store) {
            Feed feed = new Feed();
            feed.feedId = store.newId();
            feed.userId = userId;
            // The current time makes this feed newer than any made before it.
            feed.time = System.currentTimeMillis();
            feed.title = title;
            // A fixed cover path, the same for every feed made here.
            feed.cover = "/files/cover1.png";
            store.feeds.put(feed.feedId, feed);
            return feed.feedId;
        }
    }

    /**
     * userId follows otherId, stamped with the current time.
     */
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

    /**
     * The relation lists belong to the store, so they change only under its lock.
     */
    private static void relate(List<Relation> relations, String userId, String otherId) {
        synchronized (TestServer.start().store) {
            relations.add(new Relation(userId, otherId, System.currentTimeMillis()));
        }
    }
}
