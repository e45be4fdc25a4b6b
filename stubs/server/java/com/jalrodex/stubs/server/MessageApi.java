package com.jalrodex.stubs.server;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The message centre: unread counts, the notice lists (what others did to me, announcements),
 * my fans, and private messages. A list marks the notices it shows read; an announcement is read
 * when its detail opens.
 */
public class MessageApi implements Api {

    @Override
    public void register(Server server) {
        server.route("/notify_dashboard", new Server.Handler() {
            @Override
            public Object handle(Call call) {
                User me = call.user();
                return Json.obj("at", unread(call, me, Notice.AT), "comments", unread(call, me, Notice.COMMENT),
                        "likes", unread(call, me, Notice.LIKE), "fans", unread(call, me, Notice.FANS),
                        "announcement", unread(call, me, Notice.SYSTEM), "reward", unread(call, me, Notice.WATER));
            }
        });
        server.route("/notify_dashboard/at", new Server.Handler() {
            @Override
            public Object handle(Call call) {
                Call.Page<Notice> page = call.page(notices(call, call.user(), Notice.AT));
                List<Object> rows = new ArrayList<>();
                for (Notice notice : page.items) {
                    Feed feed = call.store.feeds.get(notice.feedId);
                    User from = call.store.users.get(notice.fromUserId);
                    rows.add(Json.obj("avatar", call.abs(from.avatar), "content", from.name + " @了你", "desc", text(notice, feed),
                            "img", call.abs(feed.cover), "time", Json.time(notice.time), "link", Links.feed(feed.feedId),
                            "userLink", Links.user(from.userId)));
                    notice.unread = false;
                }
                return page.result("list", rows);
            }
        });
        server.route("/notify_dashboard/comments", new Server.Handler() {
            @Override
            public Object handle(Call call) {
                return feedNotices(call, Notice.COMMENT);
            }
        });
        server.route("/notify_dashboard/likes", new Server.Handler() {
            @Override
            public Object handle(Call call) {
                return feedNotices(call, Notice.LIKE);
            }
        });
        server.route("/notify_dashboard/reward", new Server.Handler() {
            @Override
            public Object handle(Call call) {
                Call.Page<Notice> page = call.page(notices(call, call.user(), Notice.WATER));
                List<Object> rows = new ArrayList<>();
                for (Notice notice : page.items) {
                    Feed feed = call.store.feeds.get(notice.feedId);
                    User from = call.store.users.get(notice.fromUserId);
                    rows.add(Json.obj("name", from.name, "avatar", call.abs(from.avatar), "amount", String.valueOf(notice.amount),
                            "cover", call.abs(feed.cover), "time", Json.time(notice.time), "alink", Links.feed(feed.feedId),
                            "userLink", Links.user(from.userId)));
                    notice.unread = false;
                }
                return page.result("list", rows);
            }
        });
        server.route("/notify_dashboard/announcement", new Server.Handler() {
            @Override
            public Object handle(Call call) {
                Call.Page<Notice> page = call.page(notices(call, call.user(), Notice.SYSTEM));
                List<Object> rows = new ArrayList<>();
                for (Notice notice : page.items) {
                    rows.add(Json.obj("avatar", call.abs(notice.avatar), "publisher", notice.publisher, "content", notice.title,
                            "time", Json.time(notice.time), "unread", notice.unread,
                            "link", Links.link("notificationDetail", "notifyId", notice.noticeId)));
                }
                return page.result("notifies", rows);
            }
        });
        server.route("/notify_Announcement", new Server.Handler() {
            @Override
            public Object handle(Call call) {
                User me = call.user();
                String notifyId = call.need("notifyId", "通知不存在");
                for (Notice notice : call.store.notices) {
                    if (notice.noticeId.equals(notifyId) && notice.toUserId.equals(me.userId) && Notice.SYSTEM.equals(notice.type)) {
                        notice.unread = false;
                        return Json.obj("title", notice.title, "content", notice.content, "date", Json.day(notice.time));
                    }
                }
                throw new ApiException(Server.BAD_INPUT, "通知不存在");
            }
        });
        server.route("/notify_dashboard/fans", new Server.Handler() {
            @Override
            public Object handle(Call call) {
                // without userId: my own fans, which also reads my new-fan notices
                String userId = call.param("userId");
                User owner = userId == null ? call.user() : call.userParam("userId");
                List<Relation> fans = new ArrayList<>();
                for (Relation relation : call.store.follows) {
                    if (relation.otherId.equals(owner.userId)) {
                        fans.add(0, relation);
                    }
                }
                Call.Page<Relation> page = call.page(fans, owner.userId);
                List<Object> rows = new ArrayList<>();
                for (Relation relation : page.items) {
                    User fan = call.store.users.get(relation.userId);
                    rows.add(Json.obj("userId", fan.userId, "avatar", call.abs(fan.avatar), "name", fan.name,
                            "time", Json.time(relation.time), "link", Links.user(fan.userId),
                            "content", Store.has(call.store.follows, owner.userId, fan.userId) ? "互相关注" : "回关"));
                }
                if (userId == null) {
                    for (Notice notice : notices(call, owner, Notice.FANS)) {
                        notice.unread = false;
                    }
                }
                return page.result("list", rows);
            }
        });
        server.route("/notify_message", new Server.Handler() {
            @Override
            public Object handle(Call call) {
                User me = call.user();
                // the newest message of each conversation, newest conversation first
                Map<String, Message> last = new LinkedHashMap<>();
                Map<String, Integer> unread = new LinkedHashMap<>();
                for (int i = call.store.messages.size() - 1; i >= 0; i--) {
                    Message message = call.store.messages.get(i);
                    String other = message.fromId.equals(me.userId) ? message.toId : message.toId.equals(me.userId) ? message.fromId : null;
                    if (other == null) {
                        continue;
                    }
                    if (!last.containsKey(other)) {
                        last.put(other, message);
                        unread.put(other, 0);
                    }
                    if (message.unread && message.toId.equals(me.userId)) {
                        unread.put(other, unread.get(other) + 1);
                    }
                }
                List<Object> rows = new ArrayList<>();
                for (String other : last.keySet()) {
                    User user = call.store.users.get(other);
                    rows.add(Json.obj("avatar", call.abs(user.avatar), "name", user.name, "content", last.get(other).content,
                            "time", Json.time(last.get(other).time), "count", String.valueOf(unread.get(other)),
                            "link", Links.chat(other)));
                }
                Call.Page<Object> page = call.page(rows);
                return page.result("list", page.items);
            }
        });
        server.route("/notify_message/chatting", new Server.Handler() {
            @Override
            public Object handle(Call call) {
                User me = call.user();
                User other = call.userParam("userId");
                // newest first for paging backwards; each page is shown oldest first
                List<Message> messages = new ArrayList<>();
                for (Message message : call.store.messages) {
                    if (message.fromId.equals(me.userId) && message.toId.equals(other.userId)
                            || message.fromId.equals(other.userId) && message.toId.equals(me.userId)) {
                        messages.add(0, message);
                        if (message.toId.equals(me.userId)) {
                            message.unread = false;
                        }
                    }
                }
                Call.Page<Message> page = call.page(messages);
                Collections.reverse(page.items);
                List<Object> rows = new ArrayList<>();
                for (Message message : page.items) {
                    rows.add(Json.obj("content", message.content, "time", Json.time(message.time),
                            "position", message.fromId.equals(me.userId) ? "right" : "left", "link", Links.user(message.fromId)));
                }
                Map<String, Object> result = page.result("list", rows);
                result.put("user", Json.obj("userId", other.userId, "name", other.name, "avatar", call.abs(other.avatar)));
                result.put("me", Json.obj("avatar", call.abs(me.avatar)));
                return result;
            }
        });
        server.route("/notify_message/send", new Server.Handler() {
            @Override
            public Object handle(Call call) {
                User me = call.user();
                String content = call.need("message", "发送信息不能为空");
                User other = call.userParam("userId");
                // the receiver's private-message setting: 1 only self, 2 whom they follow, 3 everyone
                if (Store.has(call.store.blocks, other.userId, me.userId) || other.letter == 1 && !other.userId.equals(me.userId)
                        || other.letter == 2 && !Store.has(call.store.follows, other.userId, me.userId)) {
                    throw new ApiException(Server.BAD_INPUT, "对方设置了私信权限，无法发送");
                }
                Message message = new Message();
                message.messageId = call.store.newId();
                message.fromId = me.userId;
                message.toId = other.userId;
                message.time = System.currentTimeMillis();
                message.content = content;
                call.store.messages.add(message);
                return Json.obj();
            }
        });
    }

    /** The comment and like lists: who, what, on which video. */
    private static Object feedNotices(Call call, String type) {
        Call.Page<Notice> page = call.page(notices(call, call.user(), type));
        List<Object> rows = new ArrayList<>();
        for (Notice notice : page.items) {
            Feed feed = call.store.feeds.get(notice.feedId);
            User from = call.store.users.get(notice.fromUserId);
            rows.add(Json.obj("avatar", call.abs(from.avatar), "name", from.name,
                    "content", Notice.LIKE.equals(type) ? "赞了你的视频" : text(notice, feed), "img", call.abs(feed.cover),
                    "time", Json.time(notice.time), "alink", Links.feed(feed.feedId), "userLink", Links.user(from.userId)));
            notice.unread = false;
        }
        return page.result("list", rows);
    }

    /** Whether the message centre lists the notice: not one on a video since deleted. */
    static boolean listed(Call call, Notice notice) {
        return Notice.SYSTEM.equals(notice.type) || Notice.FANS.equals(notice.type) || call.store.feeds.containsKey(notice.feedId);
    }

    /** My notices of the type that the message centre lists, newest first. */
    private static List<Notice> notices(Call call, User me, String type) {
        List<Notice> list = new ArrayList<>();
        for (Notice notice : call.store.notices) {
            if (notice.toUserId.equals(me.userId) && type.equals(notice.type) && listed(call, notice)) {
                list.add(notice);
            }
        }
        Collections.sort(list, new Comparator<Notice>() {
            @Override
            public int compare(Notice a, Notice b) {
                return Long.compare(b.time, a.time);
            }
        });
        return list;
    }

    private static int unread(Call call, User me, String type) {
        int count = 0;
        for (Notice notice : notices(call, me, type)) {
            if (notice.unread) {
                count++;
            }
        }
        return count;
    }

    /** The notice's text, else the comment it names, else the video's content. */
    private static String text(Notice notice, Feed feed) {
        if (!notice.content.isEmpty()) {
            return notice.content;
        }
        for (Comment comment : feed.comments) {
            if (comment.commentId.equals(notice.commentId)) {
                return comment.content;
            }
        }
        return feed.content;
    }
}
