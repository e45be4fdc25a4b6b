package com.jalrodex.stubs.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * A user's page and liked feeds, whom a user follows, editing one's profile and background,
 * reporting a user, and the discover filters (student types and categories).
 */
public class ProfileApi implements Api {

    @Override
    public void register(Server server) {
        server.route("/user_user/overview", new Server.Handler() {
            @Override
            public Object handle(Call call) {
                User user = call.userParam("userId");
                User viewer = call.userOrNull();
                List<Feed> feeds = new ArrayList<>();
                for (Feed feed : call.store.newestFeeds()) {
                    if (feed.userId.equals(user.userId) && call.store.canSee(viewer, feed)) {
                        feeds.add(feed);
                    }
                }
                int fans = 0;
                int follows = 0;
                for (Relation relation : call.store.follows) {
                    fans += relation.otherId.equals(user.userId) ? 1 : 0;
                    follows += relation.userId.equals(user.userId) ? 1 : 0;
                }
                Call.Page<Feed> page = call.page(feeds);
                Map<String, Object> result = page.result("list", Items.feeds(call, page.items));
                int isSelf = isSelf(viewer, user);
                result.put("isSelf", isSelf);
                // 0: one's own page offers no follow; 2 followed, 1 not
                result.put("followStatus", isSelf == 1 ? 0 : viewer != null && Store.has(call.store.follows, viewer.userId, user.userId) ? 2 : 1);
                result.put("background", call.abs(user.background));
                result.put("feedCount", feeds.size());
                result.put("likeCount", likedFeeds(call, user, viewer).size());
                result.put("fansCount", fans);
                result.put("followCount", follows);
                Data.School school = call.store.school(user.schoolId);
                result.put("user", Json.obj("userId", user.userId, "name", user.name, "image", call.abs(user.avatar),
                        "schoolName", school == null ? "" : school.name, "schoolYear", user.schoolYear, "signature", user.signature));
                return result;
            }
        });
        server.route("/user_user/likes", new Server.Handler() {
            @Override
            public Object handle(Call call) {
                User user = call.userParam("userId");
                User viewer = call.userOrNull();
                Call.Page<Feed> page = call.page(likedFeeds(call, user, viewer));
                Map<String, Object> result = page.result("feeds", Items.feeds(call, page.items));
                result.put("isSelf", isSelf(viewer, user));
                return result;
            }
        });
        server.route("/user_friends", new Server.Handler() {
            @Override
            public Object handle(Call call) {
                // without userId (settings' "my follows"): one's own
                User user = call.param("userId") == null ? call.user() : call.userParam("userId");
                List<Object> users = new ArrayList<>();
                for (int i = call.store.follows.size() - 1; i >= 0; i--) {
                    Relation relation = call.store.follows.get(i);
                    User other = call.store.users.get(relation.otherId);
                    if (relation.userId.equals(user.userId) && other != null) {
                        users.add(Items.user(call, other));
                    }
                }
                return Json.obj("isSelf", isSelf(call.userOrNull(), user), "users", users);
            }
        });
        server.route("/user_me/changeinfo", new Server.Handler() {
            @Override
            public Object handle(Call call) {
                User user = call.user();
                user.name = call.need("name", "请输入姓名");
                user.avatar = call.param("avatar", user.avatar);
                user.gender = "2".equals(call.param("gender")) ? "2" : "1".equals(call.param("gender")) ? "1" : user.gender;
                user.signature = call.param("signature", "");
                return Json.obj();
            }
        });
        server.route("/user_me/changebackground", new Server.Handler() {
            @Override
            public Object handle(Call call) {
                call.user().background = call.need("background", "请选择图片");
                return Json.obj();
            }
        });
        server.route("/user_report", new Server.Handler() {
            @Override
            public Object handle(Call call) {
                String userId = call.user().userId;
                String otherId = call.userParam("userId").userId;
                call.store.report(Report.USER, userId, "").otherId = otherId;
                return Json.obj();
            }
        });
        server.route("/config/student_type", new Server.Handler() {
            @Override
            public Object handle(Call call) {
                // the chosen ones come back as isDefault; none chosen means "全部" (type 5, category 0)
                Set<String> types = ids(call.param("studentTypes"));
                if (call.param("studentType") != null) {
                    types.add(call.param("studentType"));
                }
                Set<String> categories = ids(call.param("categories"));
                List<Object> list = new ArrayList<>();
                for (Data.StudentType type : call.store.data.studentTypes) {
                    list.add(Json.obj("type", type.type, "name", type.name,
                            "isDefault", types.isEmpty() ? type.type == 5 : types.contains(String.valueOf(type.type))));
                }
                List<Object> categoryList = new ArrayList<>();
                for (Data.Category category : call.store.data.categories) {
                    categoryList.add(Json.obj("categoryId", category.categoryId, "name", category.name, "isDefault",
                            categories.isEmpty() ? category.categoryId == 0 : categories.contains(String.valueOf(category.categoryId))));
                }
                return Json.obj("list", list, "categories", categoryList);
            }
        });
    }

    private static int isSelf(User viewer, User user) {
        return viewer != null && viewer.userId.equals(user.userId) ? 1 : 0;
    }

    /** The feeds the user liked that the viewer may see, the last liked first. */
    private static List<Feed> likedFeeds(Call call, User user, User viewer) {
        List<Feed> feeds = new ArrayList<>();
        for (int i = call.store.likes.size() - 1; i >= 0; i--) {
            Relation like = call.store.likes.get(i);
            Feed feed = call.store.feeds.get(like.otherId);
            if (like.userId.equals(user.userId) && feed != null && call.store.canSee(viewer, feed)) {
                feeds.add(feed);
            }
        }
        return feeds;
    }

    /** The ids of a JSON array param such as ["2","5"] (none when missing or not an array). */
    private static Set<String> ids(String json) {
        Set<String> ids = new HashSet<>();
        try {
            JsonElement array = json == null ? null : new JsonParser().parse(json);
            if (array != null && array.isJsonArray()) {
                for (JsonElement id : array.getAsJsonArray()) {
                    ids.add(id.getAsString());
                }
            }
        } catch (JsonParseException | IllegalStateException | UnsupportedOperationException e) {
            // not a list: nothing chosen
        }
        return ids;
    }
}
