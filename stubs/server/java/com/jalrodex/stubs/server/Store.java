package com.jalrodex.stubs.server;

import com.google.gson.Gson;

import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Everything the server knows: the reference data and, in memory, what users do. Handlers run
 * holding its lock; code outside a handler synchronizes on it too.
 */
public class Store {

    public final Data data;
    public final File files;                                         // uploaded files, served at /files/<name>
    public final Map<String, User> users = new LinkedHashMap<>();     // by userId
    public final Map<String, String> sessions = new HashMap<>();      // sign -> userId
    public final Map<String, String> smsCodes = new HashMap<>();      // phone -> the SMS code last sent to it
    public final Map<String, String> uploadTokens = new HashMap<>();  // video upload token -> userId
    public final Map<String, Feed> feeds = new LinkedHashMap<>();     // by feedId
    public final List<Relation> follows = new ArrayList<>();          // userId follows user otherId
    public final List<Relation> blocks = new ArrayList<>();           // userId blocked user otherId
    public final List<Relation> likes = new ArrayList<>();            // userId likes feed otherId
    public final List<Relation> reduces = new ArrayList<>();          // userId wants less of feed otherId
    public final List<Notice> notices = new ArrayList<>();
    public final List<Message> messages = new ArrayList<>();
    public final List<Reward> rewards = new ArrayList<>();
    public final List<Order> orders = new ArrayList<>();
    public final List<Withdrawal> withdrawals = new ArrayList<>();
    public final List<Report> reports = new ArrayList<>();
    private long lastId = 10000;

    Store() throws IOException {
        try (Reader reader = new InputStreamReader(Store.class.getResourceAsStream("/stubs-server/reference.json"), StandardCharsets.UTF_8)) {
            data = new Gson().fromJson(reader, Data.class);
        }
        files = Files.createTempDirectory("stubs-server").toFile();
        long now = System.currentTimeMillis();
        for (User user : data.users) {
            user.time = now;
            users.put(user.userId, user);
        }
        for (int i = data.feeds.size() - 1; i >= 0; i--) {
            Feed feed = data.feeds.get(i);
            feed.time = now - (i + 1) * 3600000L;
            feeds.put(feed.feedId, feed);
        }
    }

    /** A new id for anything (users, feeds, comments, notices, orders, ...) */
    public String newId() {
        return String.valueOf(++lastId);
    }

    /** The SMS code last sent to the phone, or null. */
    public synchronized String smsCode(String phone) {
        return smsCodes.get(phone);
    }

    /** The user of the phone number (countryCode null: in any country), or null. */
    public User userByPhone(String countryCode, String phone) {
        for (User user : users.values()) {
            if (user.phone.equals(phone) && (countryCode == null || user.countryCode.equals(countryCode))) {
                return user;
            }
        }
        return null;
    }

    public User userByOpenId(String type, String openId) {
        for (User user : users.values()) {
            if (openId.equals(user.openIds.get(type))) {
                return user;
            }
        }
        return null;
    }

    /** Adds a new user, who gets the announcements as system notices. */
    public User addUser(User user) {
        user.userId = newId();
        user.time = System.currentTimeMillis();
        users.put(user.userId, user);
        for (Data.Announcement announcement : data.announcements) {
            Notice notice = new Notice();
            notice.noticeId = newId();
            notice.type = Notice.SYSTEM;
            notice.toUserId = user.userId;
            notice.time = user.time;
            notice.title = announcement.title;
            notice.content = announcement.content;
            notice.publisher = announcement.publisher;
            notice.avatar = announcement.avatar;
            notices.add(notice);
        }
        return user;
    }

    /** A new session: the sign the app sends with every call. */
    public String signIn(User user) {
        String sign = UUID.randomUUID().toString().replace("-", "");
        sessions.put(sign, user.userId);
        return sign;
    }

    /** Files a report (type Report.*) from the user; the caller adds what it is about. */
    public Report report(String type, String userId, String content) {
        Report report = new Report();
        report.type = type;
        report.userId = userId;
        report.time = System.currentTimeMillis();
        report.content = content;
        reports.add(report);
        return report;
    }

    public static boolean has(List<Relation> relations, String userId, String otherId) {
        for (Relation relation : relations) {
            if (relation.userId.equals(userId) && relation.otherId.equals(otherId)) {
                return true;
            }
        }
        return false;
    }

    /** Whether the viewer (null: logged out) may see the feed, by its visibility. */
    public boolean canSee(User viewer, Feed feed) {
        return feed.visible == 3 || viewer != null && (viewer.userId.equals(feed.userId)
                || feed.visible == 2 && has(follows, feed.userId, viewer.userId));
    }

    /** All feeds, newest first. */
    public List<Feed> newestFeeds() {
        List<Feed> list = new ArrayList<>(feeds.values());
        Collections.sort(list, new Comparator<Feed>() {
            @Override
            public int compare(Feed a, Feed b) {
                return Long.compare(b.time, a.time);
            }
        });
        return list;
    }

    public Data.Category category(int categoryId) {
        for (Data.Category category : data.categories) {
            if (category.categoryId == categoryId) {
                return category;
            }
        }
        return null;
    }

    public Data.School school(String schoolId) {
        for (Data.School school : data.schools) {
            if (school.schoolId.equals(schoolId)) {
                return school;
            }
        }
        return null;
    }
}
