package com.jalrodex.stubs.server;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The home feeds ("/" by type: 1 discover and the logged-out list, 2 same school, 3 following),
 * my info and the publish configuration.
 */
public class HomeApi implements Api {

    private static final String ALL_TYPES = "5";
    private static final String ALL_CATEGORIES = "0";

    @Override
    public void register(Server server) {
        server.route("/", new Server.Handler() {
            @Override
            public Object handle(Call call) {
                String type = call.param("type", "1");
                if (type.equals("2")) {
                    return sameSchool(call, call.user());
                }
                User viewer = type.equals("3") ? call.user() : call.userOrNull();
                List<Feed> feeds = new ArrayList<>();
                for (Feed feed : shown(call, viewer)) {
                    if (type.equals("3") ? feed.userId.equals(viewer.userId) || Store.has(call.store.follows, viewer.userId, feed.userId)
                            : discovered(call, feed)) {
                        feeds.add(feed);
                    }
                }
                Call.Page<Feed> page = call.page(feeds);
                return page.result("feeds", Items.feeds(call, page.items));
            }
        });
        server.route("/user_me", new Server.Handler() {
            @Override
            public Object handle(Call call) {
                User user = call.user();
                int unread = 0;
                for (Notice notice : call.store.notices) {
                    // what the message centre lists
                    if (notice.unread && notice.toUserId.equals(user.userId) && MessageApi.listed(call, notice)) {
                        unread++;
                    }
                }
                return Json.obj("user", Json.obj("userId", user.userId, "name", user.name, "avatar", call.abs(user.avatar),
                        "gender", user.gender, "signature", user.signature),
                        "messageSum", unread, "isNewReceive", user.giftDay.equals(Json.day(System.currentTimeMillis())) ? 1 : 0);
            }
        });
        server.route("/config/index_publish", new Server.Handler() {
            @Override
            public Object handle(Call call) {
                return Json.obj("config", call.store.data.publishConfig);
            }
        });
    }

    /** The feeds the viewer may see, newest first: not blocked, not marked "less of this". */
    private static List<Feed> shown(Call call, User viewer) {
        List<Feed> feeds = new ArrayList<>();
        for (Feed feed : call.store.newestFeeds()) {
            if (call.store.canSee(viewer, feed) && (viewer == null || !Store.has(call.store.blocks, viewer.userId, feed.userId)
                    && !Store.has(call.store.reduces, viewer.userId, feed.feedId))) {
                feeds.add(feed);
            }
        }
        return feeds;
    }

    /** Discover's filters: identities (5 all), categories (0 all), a school; a missing or empty list means all. */
    private static boolean discovered(Call call, Feed feed) {
        User publisher = call.store.users.get(feed.userId);
        List<String> types = list(call.param("studentTypes"));
        List<String> categories = list(call.param("categories"));
        String schoolId = call.param("schoolId");
        return (types == null || types.isEmpty() || types.contains(ALL_TYPES) || types.contains(String.valueOf(publisher.studentType)))
                && (categories == null || categories.isEmpty() || categories.contains(ALL_CATEGORIES)
                || categories.contains(String.valueOf(feed.categoryId)))
                && (schoolId == null || schoolId.equals(publisher.schoolId));
    }

    /** The feeds of the user's school, under a header of the categories in that school. */
    private static Map<String, Object> sameSchool(Call call, User user) {
        List<Feed> feeds = new ArrayList<>();
        if (!user.schoolId.isEmpty()) {
            for (Feed feed : shown(call, user)) {
                if (user.schoolId.equals(call.store.users.get(feed.userId).schoolId)) {
                    feeds.add(feed);
                }
            }
        }
        return Items.schoolPage(call, user.schoolId, feeds);
    }

    /** A JSON array of ids as the app sends it (["2","5"]), or null. */
    private static List<String> list(String json) {
        return json == null ? null : new Gson().<List<String>>fromJson(json, new TypeToken<List<String>>() {
        }.getType());
    }
}
