package com.jalrodex.stubs.server;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Settings: the settings page, each setting, third-party binding, feedback, changing the phone,
 * the block list.
 */
public class SettingApi implements Api {

    /** /setting keys of third-party ids -> the openIds type */
    private static final String[][] THIRD_PARTS = {{"weiboId", "weibo"}, {"wechatId", "wechat"}, {"qqId", "qq"}};

    private final SecureRandom random = new SecureRandom();
    /** users whose old phone passed /user_phone/validate, until they change it */
    private final Set<String> validated = new HashSet<>();

    @Override
    public void register(Server server) {
        server.route("/setting/info", new Server.Handler() {
            @Override
            public Object handle(Call call) {
                User user = call.user();
                Map<String, String> links = call.store.data.links;
                return Json.obj("phone", user.phone, "qqId", openId(user, "qq"), "weiboId", openId(user, "weibo"),
                        "wechatId", openId(user, "wechat"), "aboutLink", call.abs(links.get("aboutLink")),
                        "protocolLink", call.abs(links.get("protocolLink")), "reviewLink", call.abs(links.get("reviewLink")),
                        "comment", user.comment, "letter", user.letter, "message", user.message, "privacy", user.privacy);
            }
        });
        server.route("/setting", new Server.Handler() {
            @Override
            public Object handle(Call call) {
                User user = call.user();
                for (String[] part : THIRD_PARTS) {
                    String openId = call.param(part[0]);
                    if (openId == null) {
                        continue;
                    }
                    if (openId.equals("-1")) {
                        user.openIds.remove(part[1]);
                    } else {
                        User owner = call.store.userByOpenId(part[1], openId);
                        if (owner != null && owner != user) {
                            throw new ApiException(Server.BAD_INPUT, "该账号已绑定其他用户");
                        }
                        user.openIds.put(part[1], openId);
                    }
                    return Json.obj();
                }
                if (call.param("comment") != null) {
                    user.comment = level(call, "comment", 1, 3);
                } else if (call.param("letter") != null) {
                    user.letter = level(call, "letter", 1, 3);
                } else if (call.param("message") != null) {
                    user.message = level(call, "message", 0, 2);
                } else {
                    user.privacy = level(call, "privacy", 1, 3);
                }
                return Json.obj();
            }
        });
        server.route("/support", new Server.Handler() {
            @Override
            public Object handle(Call call) {
                call.store.report(Report.SUPPORT, call.user().userId, call.need("content", "建议内容不能为空"));
                return Json.obj();
            }
        });
        server.route("/user_phone", new Server.Handler() {
            @Override
            public Object handle(Call call) {
                User user = call.user();
                return Json.obj("phone", user.phone, "countryCode", user.countryCode, "countryName", countryName(call, user.countryCode));
            }
        });
        server.route("/user_phone/code", new Server.Handler() {
            @Override
            public Object handle(Call call) {
                User user = call.user();
                String phone = call.need("phone", "请输入手机号");
                String countryCode = call.param("countryCode", "86");
                checkFree(call, user, countryCode, phone);
                String code = String.valueOf(100000 + random.nextInt(900000));
                call.store.smsCodes.put(phone, code);
                // stands in for the SMS gateway
                System.out.println("[sms] +" + countryCode + " " + phone + " 验证码 " + code);
                return Json.obj();
            }
        });
        server.route("/user_phone/validate", new Server.Handler() {
            @Override
            public Object handle(Call call) {
                User user = call.user();
                if (!user.phone.equals(UserApi.checkCode(call))) {
                    throw new ApiException(Server.BAD_INPUT, "手机号不是当前绑定的手机号");
                }
                validated.add(user.userId);
                return Json.obj();
            }
        });
        server.route("/user_phone/change", new Server.Handler() {
            @Override
            public Object handle(Call call) {
                User user = call.user();
                if (!validated.contains(user.userId)) {
                    throw new ApiException(Server.BAD_INPUT, "请先验证原手机号");
                }
                String phone = UserApi.checkCode(call);
                String countryCode = call.param("countryCode", "86");
                checkFree(call, user, countryCode, phone);
                user.phone = phone;
                user.countryCode = countryCode;
                validated.remove(user.userId);
                return Json.obj();
            }
        });
        server.route("/user_friends/blocked", new Server.Handler() {
            @Override
            public Object handle(Call call) {
                User user = call.user();
                List<User> blocked = new ArrayList<>();
                for (Relation relation : call.store.blocks) {
                    if (relation.userId.equals(user.userId)) {
                        blocked.add(0, call.store.users.get(relation.otherId));
                    }
                }
                Call.Page<User> page = call.page(blocked);
                List<Map<String, Object>> rows = new ArrayList<>();
                for (User other : page.items) {
                    rows.add(Items.user(call, other));
                }
                return page.result("list", rows);
            }
        });
        server.route("/user_friends/unblock", new Server.Handler() {
            @Override
            public Object handle(Call call) {
                User user = call.user();
                String userId = call.need("userId", "用户不存在");
                for (Iterator<Relation> it = call.store.blocks.iterator(); it.hasNext(); ) {
                    Relation relation = it.next();
                    if (relation.userId.equals(user.userId) && relation.otherId.equals(userId)) {
                        it.remove();
                    }
                }
                return Json.obj();
            }
        });
    }

    private static String openId(User user, String type) {
        String openId = user.openIds.get(type);
        return openId == null ? "" : openId;
    }

    /** The setting's value, when it is a level from min to max (a missing one fails too). */
    private static int level(Call call, String name, int min, int max) {
        int value = call.intParam(name, min - 1);
        if (value < min || value > max) {
            throw new ApiException(Server.BAD_INPUT, "设置失败");
        }
        return value;
    }

    /** Fails when the phone is another user's. */
    private static void checkFree(Call call, User user, String countryCode, String phone) {
        User owner = call.store.userByPhone(countryCode, phone);
        if (owner != null && owner != user) {
            throw new ApiException(Server.BAD_INPUT, "该手机号已注册");
        }
    }

    private static String countryName(Call call, String countryCode) {
        for (Data.AreaGroup group : call.store.data.areaCodes) {
            for (Data.Country country : group.list) {
                if (country.countryCode.equals(countryCode)) {
                    return country.name;
                }
            }
        }
        return "";
    }
}
