package com.jalrodex.stubs.server;

import java.security.SecureRandom;
import java.util.Map;

/**
 * Sign up and log in by phone and SMS code, third-party login and binding, the push token.
 */
public class UserApi implements Api {

    private final SecureRandom random = new SecureRandom();

    @Override
    public void register(Server server) {
        server.route("/user_user/code", new Server.Handler() {
            @Override
            public Object handle(Call call) {
                String phone = call.need("phone", "请输入手机号");
                String code = String.valueOf(100000 + random.nextInt(900000));
                call.store.smsCodes.put(phone, code);
                // stands in for the SMS gateway
                System.out.println("[sms] +" + call.param("countryCode", "86") + " " + phone + " 验证码 " + code);
                return Json.obj();
            }
        });
        server.route("/user_user/check", new Server.Handler() {
            @Override
            public Object handle(Call call) {
                String phone = checkCode(call);
                return Json.obj("isReg", call.store.userByPhone(call.param("countryCode"), phone) == null ? 0 : 1);
            }
        });
        server.route("/user_user/register", new Server.Handler() {
            @Override
            public Object handle(Call call) {
                String phone = checkCode(call);
                if (call.store.userByPhone(call.param("countryCode", "86"), phone) != null) {
                    throw new ApiException(Server.BAD_INPUT, "该手机号已注册，请直接登录");
                }
                return login(call, newUser(call, phone));
            }
        });
        server.route("/user_user/login", new Server.Handler() {
            @Override
            public Object handle(Call call) {
                User user = call.store.userByPhone(call.param("countryCode", "86"), checkCode(call));
                if (user == null) {
                    throw new ApiException(Server.NOT_REGISTERED, "该手机号尚未注册");
                }
                return login(call, user);
            }
        });
        server.route("/user_user/quick", new Server.Handler() {
            @Override
            public Object handle(Call call) {
                User user = call.store.userByOpenId(call.need("type", "登录失败"), call.need("openId", "登录失败"));
                if (user == null) {
                    throw new ApiException(Server.NOT_REGISTERED, "请先绑定手机号");
                }
                return login(call, user);
            }
        });
        server.route("/user_user/bind", new Server.Handler() {
            @Override
            public Object handle(Call call) {
                String phone = checkCode(call);
                String type = call.need("type", "绑定失败");
                String openId = call.need("openId", "绑定失败");
                User user = call.store.userByPhone(call.param("countryCode", "86"), phone);
                if (user == null) {
                    user = newUser(call, phone);
                }
                user.openIds.put(type, openId);
                return login(call, user);
            }
        });
        server.route("/user_user/setpushtoken", new Server.Handler() {
            @Override
            public Object handle(Call call) {
                call.user().pushToken = call.need("cid", "缺少推送id");
                return Json.obj();
            }
        });
    }

    /** The call's phone, when its code is the one last sent there. */
    static String checkCode(Call call) {
        String phone = call.need("phone", "请输入手机号");
        String code = call.need("code", "请输入验证码");
        if (!code.equals(call.store.smsCode(phone))) {
            throw new ApiException(Server.BAD_INPUT, "验证码错误");
        }
        return phone;
    }

    private static User newUser(Call call, String phone) {
        User user = new User();
        user.phone = phone;
        user.countryCode = call.param("countryCode", "86");
        user.name = call.need("name", "请输入昵称");
        user.avatar = call.param("avatar", user.avatar);
        user.gender = call.param("gender", "1");
        user.schoolId = call.param("schoolId", "");
        user.schoolYear = call.param("schoolYear", "");
        user.studentType = call.intParam("studentType", 0);
        return call.store.addUser(user);
    }

    /** LoginBean: the user and a new sign */
    private static Map<String, Object> login(Call call, User user) {
        return Json.obj("user", Json.obj("userId", user.userId, "sign", call.store.signIn(user)));
    }
}
