package com.jalrodex.stubs.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Finding people (by name, among the phone's contacts, among Weibo friends), the invite
 * share, a school's page, and my school.
 */
public class SearchApi implements Api {

    @Override
    public void register(Server server) {
        server.route("/search_user/search", new Server.Handler() {
            @Override
            public Object handle(Call call) {
                String keyword = call.need("keyword", "请输入搜索内容").trim().toLowerCase();
                User viewer = call.userOrNull();
                List<User> found = new ArrayList<>();
                for (User user : call.store.users.values()) {
                    if (user.name.toLowerCase().contains(keyword)) {
                        found.add(user);
                    }
                }
                Call.Page<User> page = call.page(found);
                List<Object> rows = new ArrayList<>();
                for (User user : page.items) {
                    rows.add(row(call, viewer, user));
                }
                return page.result("list", rows);
            }
        });
        server.route("/search_user/contacts", new Server.Handler() {
            @Override
            public Object handle(Call call) {
                User viewer = call.user();
                List<Object> rows = new ArrayList<>();
                for (JsonElement contact : list(call, "contacts")) {
                    User user = call.store.userByPhone(null, phone(contact.getAsJsonObject().get("phone")));
                    if (user != null) {
                        rows.add(contactRow(call, viewer, user, contact));
                    }
                }
                return Json.obj("list", rows);
            }
        });
        server.route("/search_user/weibo", new Server.Handler() {
            @Override
            public Object handle(Call call) {
                User viewer = call.user();
                List<Object> rows = new ArrayList<>();
                for (JsonElement friend : list(call, "weibo")) {
                    JsonElement openId = friend.getAsJsonObject().get("openId");
                    User user = openId == null ? null : call.store.userByOpenId("weibo", openId.getAsString());
                    if (user != null) {
                        rows.add(contactRow(call, viewer, user, friend));
                    }
                }
                return Json.obj("list", rows);
            }
        });
        server.route("/search_share", new Server.Handler() {
            @Override
            public Object handle(Call call) {
                Map<String, Object> share = Json.obj();
                for (Map.Entry<String, JsonElement> entry : call.store.data.inviteShare.entrySet()) {
                    share.put(entry.getKey(), call.abs(entry.getValue().getAsString()));
                }
                return Json.obj("share", share);
            }
        });
        server.route("/school/feed", new Server.Handler() {
            @Override
            public Object handle(Call call) {
                String schoolId = call.need("schoolId", "学校不存在");
                Data.School school = call.store.school(schoolId);
                if (school == null) {
                    throw new ApiException(Server.BAD_INPUT, "学校不存在");
                }
                User viewer = call.userOrNull();
                List<Feed> feeds = new ArrayList<>();
                for (Feed feed : call.store.newestFeeds()) {
                    User publisher = call.store.users.get(feed.userId);
                    if (publisher != null && schoolId.equals(publisher.schoolId) && call.store.canSee(viewer, feed)) {
                        feeds.add(feed);
                    }
                }
                Map<String, Object> result = Items.schoolPage(call, schoolId, feeds);
                result.put("title", school.name);
                return result;
            }
        });
        server.route("/school/record", new Server.Handler() {
            @Override
            public Object handle(Call call) {
                call.store.report(Report.SCHOOL, call.user().userId, call.need("name", "请填写学校名称"));
                return Json.obj();
            }
        });
        server.route("/user_me/school", new Server.Handler() {
            @Override
            public Object handle(Call call) {
                User user = call.user();
                Data.School school = call.store.school(user.schoolId);
                String studentName = "";
                for (Data.StudentType type : call.store.data.studentTypes) {
                    if (type.type == user.studentType) {
                        studentName = type.name;
                    }
                }
                return Json.obj("schoolId", user.schoolId, "name", school == null ? "" : school.name,
                        "studentType", user.studentType == 0 ? "" : String.valueOf(user.studentType),
                        "studentName", studentName, "year", user.schoolYear);
            }
        });
        server.route("/user_me/changeschool", new Server.Handler() {
            @Override
            public Object handle(Call call) {
                User user = call.user();
                int studentType = call.intParam("studentType", 0);
                if (studentType == 0) {
                    throw new ApiException(Server.BAD_INPUT, "请选择身份");
                }
                Data.School school = call.store.school(call.need("schoolId", "请选择学校"));
                if (school == null || school.studentType != studentType) {
                    throw new ApiException(Server.BAD_INPUT, "请重新选择学校");
                }
                user.schoolYear = call.need("schoolYear", "请选择入学年份");
                user.schoolId = school.schoolId;
                user.studentType = studentType;
                return Json.obj();
            }
        });
    }

    /** A user in the search list, with whether the viewer follows them (0 self, 1 not, 2 following) */
    private static Map<String, Object> row(Call call, User viewer, User user) {
        Map<String, Object> row = Items.user(call, user);
        row.put("followStatus", viewer == null ? 1 : viewer.userId.equals(user.userId) ? 0
                : Store.has(call.store.follows, viewer.userId, user.userId) ? 2 : 1);
        return row;
    }

    /** A contact or Weibo friend who has an account, with the name the phone or Weibo knows them by */
    private static Map<String, Object> contactRow(Call call, User viewer, User user, JsonElement contact) {
        Map<String, Object> row = row(call, viewer, user);
        JsonElement name = contact.getAsJsonObject().get("name");
        row.put("contactName", name == null || name.isJsonNull() ? "" : name.getAsString());
        return row;
    }

    /** The JSON list the app sends in one param: [{name, phone}] or [{name, openId}] */
    private static Iterable<JsonElement> list(Call call, String name) {
        String json = call.need(name, "没有可查找的好友");
        try {
            return new JsonParser().parse(json).getAsJsonArray();
        } catch (RuntimeException e) {
            throw new ApiException(Server.BAD_INPUT, "没有可查找的好友");
        }
    }

    /** A contact's number as users sign up with it: digits only, without the +86 / 86 prefix */
    private static String phone(JsonElement phone) {
        String digits = phone == null || phone.isJsonNull() ? "" : phone.getAsString().replaceAll("[^0-9]", "");
        return digits.length() > 11 && digits.startsWith("86") ? digits.substring(2) : digits;
    }
}
