package com.jalrodex.stubs.server;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The list rows many calls share.
 */
public final class Items {

    private Items() {
    }

    /** A feed in a feed list (api.md §1.8 "Feed item"; profile lists read the cover as image). */
    public static Map<String, Object> feed(Call call, Feed feed) {
        User publisher = call.store.users.get(feed.userId);
        Data.Category category = call.store.category(feed.categoryId);
        String link = Links.feed(feed.feedId);
        return Json.obj("feedId", feed.feedId, "alink", link, "link", link, "userLink", Links.user(feed.userId),
                "cover", call.abs(feed.cover), "image", call.abs(feed.cover), "avatar", call.abs(publisher.avatar),
                "name", publisher.name, "title", feed.title, "content", feed.content, "showTime", Json.time(feed.time),
                "fileSize", feed.fileSize, "ar", feed.ar, "showLock", feed.visible == 1 ? 1 : 0,
                "category", category == null ? null : Json.obj("image", call.abs(category.image)));
    }

    /** The feed items of the feeds. */
    public static List<Object> feeds(Call call, List<Feed> feeds) {
        List<Object> rows = new ArrayList<>();
        for (Feed feed : feeds) {
            rows.add(feed(call, feed));
        }
        return rows;
    }

    /** A page of a school's feeds under the header of its categories (no header without a school). */
    public static Map<String, Object> schoolPage(Call call, String schoolId, List<Feed> feeds) {
        Call.Page<Feed> page = call.page(feeds);
        List<Object> categories = new ArrayList<>();
        List<String> icons = new ArrayList<>();
        if (!schoolId.isEmpty()) {
            for (Data.Category category : call.store.data.categories) {
                if (category.categoryId != 0) {
                    categories.add(Json.obj("icon", call.abs(category.icon), "title", category.name,
                            "link", Links.link("categoryDetail", "categoryId", String.valueOf(category.categoryId), "schoolId", schoolId)));
                    icons.add(call.abs(category.icon));
                }
            }
        }
        Map<String, Object> result = page.result("feeds", feeds(call, page.items));
        result.put("feedCategories", categories);
        result.put("icons", icons);
        return result;
    }

    /** A user in a user list. */
    public static Map<String, Object> user(Call call, User user) {
        Data.School school = call.store.school(user.schoolId);
        return Json.obj("userId", user.userId, "name", user.name, "avatar", call.abs(user.avatar), "link", Links.user(user.userId),
                "schoolName", school == null ? "" : school.name, "schoolYear", user.schoolYear);
    }
}
