package com.jalrodex.stubs.server;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Water and the orchard: who watered whom, the jelly balance and its cash value, the Alipay
 * account, withdrawals, the water packages, orders, purchase history and the daily gift.
 * Watering itself (water to a publisher's jelly) is ContentApi's.
 */
public class RewardApi implements Api {

    @Override
    public void register(Server server) {
        server.route("/reward_rank", new Server.Handler() {
            @Override
            public Object handle(Call call) {
                User me = call.user();
                String userId = call.param("userId", me.userId);
                final Map<String, Integer> given = new LinkedHashMap<>();
                for (Reward reward : call.store.rewards) {
                    if (reward.toId.equals(userId)) {
                        given.put(reward.fromId, total(given, reward.fromId) + reward.amount);
                    }
                }
                Call.Page<String> page = call.page(mostFirst(given));
                List<Object> rows = new ArrayList<>();
                for (String giverId : page.items) {
                    Map<String, Object> row = Items.user(call, call.store.users.get(giverId));
                    row.put("desc", "送了" + given.get(giverId) + "滴水");
                    rows.add(row);
                }
                Map<String, Object> result = page.result("list", rows);
                result.put("isSelf", userId.equals(me.userId) ? 1 : 0);
                return result;
            }
        });
        server.route("/reward_rank/feed", new Server.Handler() {
            @Override
            public Object handle(Call call) {
                User me = call.user();
                Map<String, Integer> received = new LinkedHashMap<>();
                for (Reward reward : call.store.rewards) {
                    if (reward.toId.equals(me.userId) && call.store.feeds.containsKey(reward.feedId)) {
                        received.put(reward.feedId, total(received, reward.feedId) + reward.amount);
                    }
                }
                Call.Page<String> page = call.page(mostFirst(received));
                List<Object> rows = new ArrayList<>();
                for (String feedId : page.items) {
                    Feed feed = call.store.feeds.get(feedId);
                    rows.add(Json.obj("alink", Links.feed(feedId), "cover", call.abs(feed.cover), "title", feed.title,
                            "amount", received.get(feedId)));
                }
                return page.result("list", rows);
            }
        });
        server.route("/reward_orchard", new Server.Handler() {
            @Override
            public Object handle(Call call) {
                User me = call.user();
                Data.Orchard orchard = call.store.data.orchard;
                return Json.obj("balance", me.jelly, "exchange", (double) me.jelly / orchard.jellyPerYuan,
                        "radio", 1.0 / orchard.jellyPerYuan, "ruleLink", call.abs(orchard.ruleLink), "status", status(me),
                        "isBind", bound(me), "content", orchard.warnings);
            }
        });
        // may I sell jelly? (the screen itself checks there is some to sell)
        server.route("/reward_gold/check", new Server.Handler() {
            @Override
            public Object handle(Call call) {
                call.user();
                return Json.obj();
            }
        });
        server.route("/reward_orchard/account", new Server.Handler() {
            @Override
            public Object handle(Call call) {
                User me = call.user();
                // no one reviews accounts here: a bound account is approved and may be changed
                return Json.obj("name", me.alipayName, "account", me.alipayAccount, "status", status(me), "canBind", 1,
                        "isBind", bound(me));
            }
        });
        server.route("/reward_orchard/bind", new Server.Handler() {
            @Override
            public Object handle(Call call) {
                User me = call.user();
                String name = call.need("name", "请填写姓名");
                me.alipayAccount = call.need("account", "请填写账号");
                me.alipayName = name;
                return Json.obj();
            }
        });
        server.route("/reward_orchard/withdraw", new Server.Handler() {
            @Override
            public Object handle(Call call) {
                User me = call.user();
                if (!bound(me)) {
                    throw new ApiException(Server.BAD_INPUT, "请先绑定支付宝账号");
                }
                int amount = call.intParam("amount", 0);
                if (amount <= 0) {
                    throw new ApiException(Server.BAD_INPUT, "请填写要提现的果冻数");
                }
                if (amount > me.jelly) {
                    throw new ApiException(Server.BAD_INPUT, "您的提现果冻不足");
                }
                me.jelly -= amount;
                Withdrawal withdrawal = new Withdrawal();
                withdrawal.userId = me.userId;
                withdrawal.time = System.currentTimeMillis();
                withdrawal.amount = String.format("%.2f元", (double) amount / call.store.data.orchard.jellyPerYuan);
                withdrawal.account = me.alipayAccount;
                withdrawal.status = "审核中";
                call.store.withdrawals.add(withdrawal);
                return Json.obj();
            }
        });
        server.route("/mall_withdraw", new Server.Handler() {
            @Override
            public Object handle(Call call) {
                User me = call.user();
                List<Object> rows = new ArrayList<>();
                for (int i = call.store.withdrawals.size() - 1; i >= 0; i--) {
                    Withdrawal withdrawal = call.store.withdrawals.get(i);
                    if (withdrawal.userId.equals(me.userId)) {
                        rows.add(Json.obj("time", Json.time(withdrawal.time), "amount", withdrawal.amount, "account", withdrawal.account,
                                "completed", withdrawal.completed ? "1" : "0", "status", withdrawal.status));
                    }
                }
                return Json.obj("list", rows);
            }
        });
        server.route("/mall_item", new Server.Handler() {
            @Override
            public Object handle(Call call) {
                User me = call.user();
                List<Data.MallItem> items = call.store.data.mallItems;
                return Json.obj("balance", String.valueOf(me.water), "isReceive", today().equals(me.giftDay) ? 1 : 0,
                        "tip", call.store.data.mallTips, "list", new ArrayList<>(items.subList(0, 6)),
                        "listmore", new ArrayList<>(items.subList(6, items.size())));
            }
        });
        // an order waits unpaid until the payment provider reports it paid (paid below)
        server.route("/mall_order/generate", new Server.Handler() {
            @Override
            public Object handle(Call call) {
                User me = call.user();
                String itemId = call.need("itemId", "请选择要买水滴的数量");
                for (Data.MallItem item : call.store.data.mallItems) {
                    if (item.itemId.equals(itemId)) {
                        Order order = new Order();
                        order.payId = call.store.newId();
                        order.userId = me.userId;
                        order.itemId = itemId;
                        order.time = System.currentTimeMillis();
                        order.amount = item.amount;
                        order.price = item.price;
                        call.store.orders.add(order);
                        return Json.obj("payId", order.payId);
                    }
                }
                throw new ApiException(Server.BAD_INPUT, "没有这个套餐");
            }
        });
        server.route("/mall_order/history", new Server.Handler() {
            @Override
            public Object handle(Call call) {
                User me = call.user();
                List<Order> paid = new ArrayList<>();
                for (int i = call.store.orders.size() - 1; i >= 0; i--) {
                    Order order = call.store.orders.get(i);
                    if (order.paid && order.userId.equals(me.userId)) {
                        paid.add(order);
                    }
                }
                Call.Page<Order> page = call.page(paid);
                List<Object> rows = new ArrayList<>();
                for (Order order : page.items) {
                    rows.add(Json.obj("time", Json.time(order.time), "price", order.price + "元", "amount", order.amount + "滴水"));
                }
                return page.result("list", rows);
            }
        });
        server.route("/gift/water", new Server.Handler() {
            @Override
            public Object handle(Call call) {
                User me = call.user();
                if (today().equals(me.giftDay)) {
                    throw new ApiException(Server.BAD_INPUT, "今天的赠水已经领过了");
                }
                me.giftDay = today();
                me.water += call.store.data.giftWater;
                return Json.obj("count", String.valueOf(call.store.data.giftWater));
            }
        });
    }

    /**
     * The payment provider's report that an order is paid: its water goes to the buyer, once.
     * Nothing in the app calls it (the cashier stand-in never pays); a test does, as the provider.
     */
    public static void paid(Store store, String payId) {
        synchronized (store) {
            for (Order order : store.orders) {
                if (order.payId.equals(payId) && !order.paid) {
                    order.paid = true;
                    store.users.get(order.userId).water += order.amount;
                }
            }
        }
    }

    private static boolean bound(User user) {
        return !user.alipayAccount.isEmpty();
    }

    private static String status(User user) {
        return bound(user) ? "已通过" : "未绑定";
    }

    private static String today() {
        return Json.day(System.currentTimeMillis());
    }

    private static int total(Map<String, Integer> totals, String key) {
        Integer total = totals.get(key);
        return total == null ? 0 : total;
    }

    /** The keys, by their totals, most first. */
    private static List<String> mostFirst(final Map<String, Integer> totals) {
        List<String> keys = new ArrayList<>(totals.keySet());
        Collections.sort(keys, new Comparator<String>() {
            @Override
            public int compare(String a, String b) {
                return totals.get(b) - totals.get(a);
            }
        });
        return keys;
    }
}
