package com.jalrodex.stubs.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

/**
 * Publishing: the new feed (with its @mentions as notices), the topic tags, the visibility choices
 * and the friends one may mention.
 */
public class PublishApi implements Api {

    private static final Pattern TOPIC = Pattern.compile("#[^#\\s]+#");
    private static final Pattern MENTION = Pattern.compile("@([^@#\\s]+)");

    @Override
    public void register(Server server) {
        server.route("/feed_publish/publish", new Server.Handler() {
            @Override
            public Object handle(Call call) throws Exception {
                User me = call.user();
                String title = call.need("title", "请填写标题").trim();
                if (title.length() > 30) {
                    throw new ApiException(Server.BAD_INPUT, "视频标题不能大于30个字");
                }
                String cover = call.need("cover", "请先编辑封面");
                File video = new File(call.store.files, call.need("video", "视频上传失败，请重新上传"));
                if (!video.isFile()) {
                    throw new ApiException(Server.BAD_INPUT, "视频不存在，请重新上传");
                }
                Feed feed = new Feed();
                feed.feedId = call.store.newId();
                feed.userId = me.userId;
                feed.time = System.currentTimeMillis();
                feed.title = title;
                feed.content = call.param("content", "");
                feed.cover = cover;
                feed.video = video.getName();
                feed.categoryId = call.intParam("categoryId", 0);
                feed.visible = call.intParam("visible", 3);
                feed.fileSize = String.format("%.1fM", video.length() / 1024.0 / 1024.0);
                BufferedImage image = cover.contains("/files/")
                        ? ImageIO.read(new File(call.store.files, cover.substring(cover.lastIndexOf('/') + 1))) : null;
                if (image != null) {
                    feed.ar = (double) image.getWidth() / image.getHeight();
                }
                call.store.feeds.put(feed.feedId, feed);
                mention(call, me, feed);
                JsonObject invite = call.store.data.inviteShare;
                return Json.obj("share", Json.obj("shareTitle", feed.title,
                        "shareDesc", feed.content.isEmpty() ? invite.get("shareDesc").getAsString() : feed.content,
                        "shareImg", call.abs(feed.cover), "shareUrl", call.abs(invite.get("shareUrl").getAsString())));
            }
        });
        server.route("/feed_publish/tags", new Server.Handler() {
            @Override
            public Object handle(Call call) {
                return Json.obj("tags", call.store.data.topicTags);
            }
        });
        server.route("/search_tag/search", new Server.Handler() {
            @Override
            public Object handle(Call call) {
                // the default tags and every topic of the feeds, those holding the keyword
                Set<String> tags = new LinkedHashSet<>(call.store.data.topicTags);
                for (Feed feed : call.store.newestFeeds()) {
                    Matcher topic = TOPIC.matcher(feed.content);
                    while (topic.find()) {
                        tags.add(topic.group());
                    }
                }
                String keyword = call.param("keyword", "");
                List<Map<String, Object>> rows = new ArrayList<>();
                for (String tag : tags) {
                    if (tag.contains(keyword)) {
                        rows.add(Json.obj("title", tag));
                    }
                }
                Call.Page<Map<String, Object>> page = call.page(rows);
                return page.result("list", page.items);
            }
        });
        server.route("/feed_publish/visible", new Server.Handler() {
            @Override
            public Object handle(Call call) {
                List<Map<String, Object>> rows = new ArrayList<>();
                for (JsonElement choice : call.store.data.publishConfig.getAsJsonArray("visibility")) {
                    JsonObject visibility = choice.getAsJsonObject();
                    rows.add(Json.obj("id", visibility.get("value").getAsInt(), "title", visibility.get("name").getAsString()));
                }
                return Json.obj("visible", rows);
            }
        });
        server.route("/user_friends/friends", new Server.Handler() {
            @Override
            public Object handle(Call call) {
                // whom I follow
                User me = call.user();
                List<Map<String, Object>> rows = new ArrayList<>();
                for (Relation follow : call.store.follows) {
                    User friend = call.store.users.get(follow.otherId);
                    if (follow.userId.equals(me.userId) && friend != null) {
                        rows.add(Json.obj("userId", friend.userId, "name", friend.name, "avatar", call.abs(friend.avatar)));
                    }
                }
                return Json.obj("list", rows);
            }
        });
    }

    /** Each user named by an @name in the feed's content gets a mention notice. */
    private static void mention(Call call, User me, Feed feed) {
        Set<String> names = new LinkedHashSet<>();
        Matcher mention = MENTION.matcher(feed.content);
        while (mention.find()) {
            names.add(mention.group(1));
        }
        for (User user : call.store.users.values()) {
            if (names.contains(user.name) && !user.userId.equals(me.userId)) {
                Notice notice = new Notice();
                notice.noticeId = call.store.newId();
                notice.type = Notice.AT;
                notice.toUserId = user.userId;
                notice.fromUserId = me.userId;
                notice.time = feed.time;
                notice.feedId = feed.feedId;
                notice.content = feed.content;
                call.store.notices.add(notice);
            }
        }
    }
}
