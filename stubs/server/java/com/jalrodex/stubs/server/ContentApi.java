package com.jalrodex.stubs.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The video page (feed, comments, likes, danmaku, visibility, delete, report, "show less"),
 * following and blocking its publisher, watering it, and the category and topic feed lists.
 * Likes, comments, mentions, follows and watering leave a notice for the one they concern.
 */
public class ContentApi implements Api {

    private static final Pattern MENTION = Pattern.compile("@([^@#\\s]+)");

    @Override
    public void register(Server server) {
        server.route("/feed_content", new Server.Handler() {
            @Override
            public Object handle(Call call) {
                User me = call.userOrNull();
                Feed feed = feed(call, me);
                User publisher = call.store.users.get(feed.userId);
                boolean mine = me != null && me.userId.equals(feed.userId);
                List<Map<String, Object>> barrages = new ArrayList<>();
                for (Barrage barrage : feed.barrages) {
                    // the app sends and matches whole seconds
                    barrages.add(Json.obj("content", barrage.content, "playbackTime", String.valueOf(barrage.playbackTime / 1000)));
                }
                List<Map<String, Object>> visibility = new ArrayList<>();
                for (JsonElement choice : call.store.data.publishConfig.getAsJsonArray("visibility")) {
                    JsonObject value = choice.getAsJsonObject();
                    visibility.add(Json.obj("name", value.get("name").getAsString(), "value", value.get("value").getAsInt(),
                            "isDefault", value.get("value").getAsInt() == feed.visible));
                }
                List<Map<String, Object>> adverts = new ArrayList<>();
                for (Data.Advert advert : call.store.data.adverts) {
                    // an app link goes on as it is, but for the server paths in its values, which become full URLs
                    adverts.add(Json.obj("image", call.abs(advert.image),
                            "alink", call.abs(advert.alink).replace("=/", "=" + call.abs("/"))));
                }
                String shareUrl = call.abs(call.store.data.inviteShare.get("shareUrl").getAsString());
                return Json.obj(
                        "publisher", Json.obj("userId", publisher.userId, "name", publisher.name, "avatar", call.abs(publisher.avatar),
                                "link", Links.user(publisher.userId)),
                        "feed", Json.obj("feedId", feed.feedId, "title", feed.title, "content", feed.content, "cover", call.abs(feed.cover),
                                "video", feed.video.isEmpty() ? "" : call.abs("/files/" + feed.video), "showTime", Json.time(feed.time),
                                "videoAr", feed.videoAr, "videoType", feed.videoType),
                        "comments", comments(call, me, feed),
                        "barrages", barrages,
                        "isLiked", me != null && Store.has(call.store.likes, me.userId, feed.feedId),
                        "likeCount", likers(call, feed).size(),
                        "likeLink", Links.link("feedLike", "feedId", feed.feedId),
                        "followStatus", mine ? 0 : me != null && Store.has(call.store.follows, me.userId, feed.userId) ? 2 : 1,
                        "pubPower", mine ? 1 : 0,
                        "visibility", visibility,
                        "share", Json.obj("shareTitle", feed.title, "shareDesc", feed.content, "shareUrl", shareUrl,
                                "shareImg", call.abs(feed.cover), "sinaDesc", feed.title + " " + shareUrl),
                        "adverts", Json.obj("list", adverts));
            }
        });
        server.route("/feed_content/comments", new Server.Handler() {
            @Override
            public Object handle(Call call) {
                User me = call.userOrNull();
                return comments(call, me, feed(call, me));
            }
        });
        server.route("/feed_content/comment", new Server.Handler() {
            @Override
            public Object handle(Call call) {
                User me = call.user();
                return comment(call, me, feed(call, me), null);
            }
        });
        server.route("/feed_content/reply", new Server.Handler() {
            @Override
            public Object handle(Call call) {
                User me = call.user();
                Feed feed = feed(call, me);
                return comment(call, me, feed, comment(feed, call.need("commentId", "评论不存在")));
            }
        });
        server.route("/feed_content/like", new Server.Handler() {
            @Override
            public Object handle(Call call) {
                User me = call.user();
                Feed feed = feed(call, me);
                if (add(call.store.likes, me.userId, feed.feedId)) {
                    notice(call, Notice.LIKE, feed.userId, me, feed.feedId, "", "", 0);
                }
                return Json.obj("likeCount", String.valueOf(likers(call, feed).size()));
            }
        });
        server.route("/feed_content/unlike", new Server.Handler() {
            @Override
            public Object handle(Call call) {
                User me = call.user();
                Feed feed = feed(call, me);
                remove(call.store.likes, me.userId, feed.feedId);
                return Json.obj("likeCount", String.valueOf(likers(call, feed).size()));
            }
        });
        server.route("/feed_content/likes", new Server.Handler() {
            @Override
            public Object handle(Call call) {
                // later pages send only wp, which carries the feed
                String feedId = call.param("feedId", call.wpScope());
                Feed feed = call.store.feeds.get(feedId == null ? "" : feedId);
                if (feed == null || !call.store.canSee(call.userOrNull(), feed)) {
                    throw new ApiException(Server.BAD_INPUT, "视频不存在");
                }
                List<Map<String, Object>> rows = new ArrayList<>();
                for (User liker : likers(call, feed)) {
                    rows.add(Items.user(call, liker));
                }
                Call.Page<Map<String, Object>> page = call.page(rows, feed.feedId);
                return page.result("list", page.items);
            }
        });
        server.route("/feed_content/delete", new Server.Handler() {
            @Override
            public Object handle(Call call) {
                User me = call.user();
                Feed feed = feed(call, me);
                if ("2".equals(call.param("type"))) {
                    Comment comment = comment(feed, call.need("commentId", "评论不存在"));
                    if (!me.userId.equals(comment.userId) && !me.userId.equals(feed.userId)) {
                        throw new ApiException(Server.BAD_INPUT, "只能删除自己的评论");
                    }
                    feed.comments.remove(comment);
                } else {
                    mine(me, feed);
                    call.store.feeds.remove(feed.feedId);
                }
                return Json.obj();
            }
        });
        server.route("/feed_content/visibility", new Server.Handler() {
            @Override
            public Object handle(Call call) {
                User me = call.user();
                Feed feed = feed(call, me);
                mine(me, feed);
                int visible = call.intParam("visibility", 0);
                if (visible < 1 || visible > 3) {
                    throw new ApiException(Server.BAD_INPUT, "请选择谁可以看");
                }
                feed.visible = visible;
                return Json.obj();
            }
        });
        server.route("/feed_content/barrage", new Server.Handler() {
            @Override
            public Object handle(Call call) {
                User me = call.user();
                Feed feed = feed(call, me);
                Barrage barrage = new Barrage();
                barrage.userId = me.userId;
                barrage.time = System.currentTimeMillis();
                barrage.content = call.need("content", "弹幕内容不能为空");
                barrage.playbackTime = call.intParam("playbackTime", 0) * 1000L;
                feed.barrages.add(barrage);
                return Json.obj();
            }
        });
        server.route("/feed_report", new Server.Handler() {
            @Override
            public Object handle(Call call) {
                User me = call.user();
                Feed feed = feed(call, me);
                // type 2: one of the feed's comments
                Comment comment = "2".equals(call.param("type")) ? comment(feed, call.need("commentId", "评论不存在")) : null;
                Report report = call.store.report(comment == null ? Report.FEED : Report.COMMENT, me.userId, "");
                report.feedId = feed.feedId;
                report.commentId = comment == null ? "" : comment.commentId;
                return Json.obj();
            }
        });
        server.route("/feed_reduce", new Server.Handler() {
            @Override
            public Object handle(Call call) {
                User me = call.user();
                Feed feed = feed(call, me);
                add(call.store.reduces, me.userId, feed.feedId);
                return Json.obj();
            }
        });
        server.route("/user_friends/follow", new Server.Handler() {
            @Override
            public Object handle(Call call) {
                User me = call.user();
                User other = other(call, "followed", me, "不能关注自己");
                if (add(call.store.follows, me.userId, other.userId)) {
                    notice(call, Notice.FANS, other.userId, me, "", "", "", 0);
                }
                return Json.obj();
            }
        });
        server.route("/user_friends/unfollow", new Server.Handler() {
            @Override
            public Object handle(Call call) {
                User me = call.user();
                remove(call.store.follows, me.userId, other(call, "followed", me, "不能取消关注自己").userId);
                return Json.obj();
            }
        });
        server.route("/user_friends/block", new Server.Handler() {
            @Override
            public Object handle(Call call) {
                User me = call.user();
                add(call.store.blocks, me.userId, other(call, "userId", me, "不能拉黑自己").userId);
                return Json.obj();
            }
        });
        server.route("/reward_reward/balance", new Server.Handler() {
            @Override
            public Object handle(Call call) {
                User me = call.user();
                List<Map<String, Object>> rows = new ArrayList<>();
                for (Data.WaterChoice choice : call.store.data.wateringAmounts) {
                    rows.add(Json.obj("amount", choice.amount, "image", call.abs(choice.image)));
                }
                return Json.obj("balance", me.water, "tip", call.store.data.wateringTip, "list", rows);
            }
        });
        server.route("/reward_reward/watering", new Server.Handler() {
            @Override
            public Object handle(Call call) {
                User me = call.user();
                Feed feed = feed(call, me);
                int amount = call.intParam("amount", 0);
                if (amount < 1) {
                    throw new ApiException(Server.BAD_INPUT, "请选择要赠送的水果");
                }
                // too little water: no isFirst, rest is what is missing (the app offers to buy it)
                if (me.water < amount) {
                    return Json.obj("amount", String.valueOf(amount), "rest", amount - me.water);
                }
                boolean first = true;
                for (Reward reward : call.store.rewards) {
                    first &= !reward.fromId.equals(me.userId);
                }
                Reward reward = new Reward();
                reward.fromId = me.userId;
                reward.toId = feed.userId;
                reward.feedId = feed.feedId;
                reward.time = System.currentTimeMillis();
                reward.amount = amount;
                call.store.rewards.add(reward);
                me.water -= amount;
                call.store.users.get(feed.userId).jelly += amount;
                notice(call, Notice.WATER, feed.userId, me, feed.feedId, "", "", amount);
                return Json.obj("amount", String.valueOf(amount), "rest", me.water, "isFirst", first ? "1" : "0");
            }
        });
        server.route("/search_category/feed", new Server.Handler() {
            @Override
            public Object handle(Call call) {
                Data.Category category = call.store.category(call.intParam("categoryId", -1));
                if (category == null) {
                    throw new ApiException(Server.BAD_INPUT, "分类不存在");
                }
                String schoolId = call.param("schoolId");
                List<Map<String, Object>> rows = new ArrayList<>();
                for (Feed feed : feeds(call, schoolId)) {
                    // category 0 is "全部"
                    if (category.categoryId == 0 || feed.categoryId == category.categoryId) {
                        rows.add(Items.feed(call, feed));
                    }
                }
                Call.Page<Map<String, Object>> page = call.page(rows);
                return Json.obj("title", category.name, "feeds", page.items, "isEnd", page.isEnd, "wp", page.wp);
            }
        });
        server.route("/search_topic/search", new Server.Handler() {
            @Override
            public Object handle(Call call) {
                String keyword = call.param("keyword", "");
                List<Map<String, Object>> rows = new ArrayList<>();
                for (Feed feed : feeds(call, call.param("schoolId"))) {
                    if (feed.title.contains(keyword) || feed.content.contains(keyword)) {
                        rows.add(Items.feed(call, feed));
                    }
                }
                Call.Page<Map<String, Object>> page = call.page(rows);
                return Json.obj("title", keyword, "list", page.items, "isEnd", page.isEnd, "wp", page.wp);
            }
        });
    }

    /** The call's feed, if the user (null: logged out) may see it. */
    private static Feed feed(Call call, User me) {
        Feed feed = call.store.feeds.get(call.need("feedId", "视频不存在"));
        if (feed == null || !call.store.canSee(me, feed)) {
            throw new ApiException(Server.BAD_INPUT, "视频不存在");
        }
        return feed;
    }

    private static void mine(User me, Feed feed) {
        if (!me.userId.equals(feed.userId)) {
            throw new ApiException(Server.BAD_INPUT, "只能管理自己的视频");
        }
    }

    private static Comment comment(Feed feed, String commentId) {
        for (Comment comment : feed.comments) {
            if (comment.commentId.equals(commentId)) {
                return comment;
            }
        }
        throw new ApiException(Server.BAD_INPUT, "评论不存在");
    }

    /** The user the param names, who is not me. */
    private static User other(Call call, String param, User me, String meMessage) {
        User other = call.userParam(param);
        if (other.userId.equals(me.userId)) {
            throw new ApiException(Server.BAD_INPUT, meMessage);
        }
        return other;
    }

    /** Adds the relation unless it is there; true when added. */
    private static boolean add(List<Relation> relations, String userId, String otherId) {
        if (Store.has(relations, userId, otherId)) {
            return false;
        }
        relations.add(new Relation(userId, otherId, System.currentTimeMillis()));
        return true;
    }

    private static void remove(List<Relation> relations, String userId, String otherId) {
        Iterator<Relation> it = relations.iterator();
        while (it.hasNext()) {
            Relation relation = it.next();
            if (relation.userId.equals(userId) && relation.otherId.equals(otherId)) {
                it.remove();
            }
        }
    }

    /** Who liked the feed, latest first. */
    private static List<User> likers(Call call, Feed feed) {
        List<User> users = new ArrayList<>();
        for (Relation like : call.store.likes) {
            if (like.otherId.equals(feed.feedId)) {
                users.add(0, call.store.users.get(like.userId));
            }
        }
        return users;
    }

    /** Feeds the caller may see, newest first; with a school, only its pupils' feeds. */
    private static List<Feed> feeds(Call call, String schoolId) {
        User me = call.userOrNull();
        List<Feed> feeds = new ArrayList<>();
        for (Feed feed : call.store.newestFeeds()) {
            if (call.store.canSee(me, feed) && (schoolId == null || schoolId.equals(call.store.users.get(feed.userId).schoolId))) {
                feeds.add(feed);
            }
        }
        return feeds;
    }

    /**
     * The comments object: a page of rows (newest first), every comment's text for the danmaku
     * loop, and whether I may comment (the publisher's comment setting: 3 everyone, 2 the
     * publisher and whom they follow, 1 the publisher).
     */
    private static Map<String, Object> comments(Call call, User me, Feed feed) {
        List<Map<String, Object>> rows = new ArrayList<>();
        List<Map<String, Object>> all = new ArrayList<>();
        for (Comment comment : feed.comments) {
            rows.add(row(call, feed, comment));
            all.add(Json.obj("content", comment.content));
        }
        Collections.reverse(rows);
        Call.Page<Map<String, Object>> page = call.page(rows);
        return Json.obj("list", page.items, "isEnd", page.isEnd, "wp", page.wp, "listAll", all,
                "commentStatus", me == null || mayComment(call, me, feed) ? 0 : 1,
                "icon", me == null ? "" : call.abs(me.avatar), "loop", call.store.data.danmakuLoop);
    }

    private static boolean mayComment(Call call, User me, Feed feed) {
        int setting = call.store.users.get(feed.userId).comment;
        return me.userId.equals(feed.userId) || setting == 3 || setting == 2 && Store.has(call.store.follows, feed.userId, me.userId);
    }

    private static Map<String, Object> row(Call call, Feed feed, Comment comment) {
        User user = call.store.users.get(comment.userId);
        String replyName = "";
        for (Comment answered : feed.comments) {
            if (answered.commentId.equals(comment.replyTo)) {
                replyName = call.store.users.get(answered.userId).name;
            }
        }
        return Json.obj("commentId", comment.commentId, "userId", user.userId, "name", user.name, "avatar", call.abs(user.avatar),
                "link", Links.user(user.userId), "content", comment.content, "replyName", replyName, "time", Json.time(comment.time));
    }

    /** A new comment on the feed, or a reply to one; the feed's publisher (or the one answered) and those it mentions hear of it. */
    private static Map<String, Object> comment(Call call, User me, Feed feed, Comment answered) {
        if (!mayComment(call, me, feed)) {
            throw new ApiException(Server.BAD_INPUT, "仅发布者和其关注的人可以评论");
        }
        Comment comment = new Comment();
        comment.commentId = call.store.newId();
        comment.userId = me.userId;
        comment.time = System.currentTimeMillis();
        comment.content = call.need("content", "请输入评论内容");
        comment.replyTo = answered == null ? "" : answered.commentId;
        feed.comments.add(comment);
        notice(call, Notice.COMMENT, answered == null ? feed.userId : answered.userId, me, feed.feedId, comment.commentId, comment.content, 0);
        Matcher mention = MENTION.matcher(comment.content);
        while (mention.find()) {
            for (User user : call.store.users.values()) {
                if (user.name.equals(mention.group(1))) {
                    notice(call, Notice.AT, user.userId, me, feed.feedId, comment.commentId, comment.content, 0);
                }
            }
        }
        return row(call, feed, comment);
    }

    /** A notice for the user, unless they did it themselves. */
    private static void notice(Call call, String type, String toUserId, User from, String feedId, String commentId, String content, int amount) {
        if (toUserId.equals(from.userId)) {
            return;
        }
        Notice notice = new Notice();
        notice.noticeId = call.store.newId();
        notice.type = type;
        notice.toUserId = toUserId;
        notice.fromUserId = from.userId;
        notice.time = System.currentTimeMillis();
        notice.feedId = feedId;
        notice.commentId = commentId;
        notice.content = content;
        notice.amount = amount;
        call.store.notices.add(notice);
    }
}
