package com.jalrodex.stubs.server;

import java.util.HashMap;
import java.util.Map;

/**
 * An account. Seed users in the data file use these field names.
 */
public class User {

    public String userId;
    public long time;                    // signed up at (ms)
    public String phone = "";
    public String countryCode = "86";    // without "+"
    public String name = "";
    // images: an upload's URL or a /files/ path, never empty (the app loads them unguarded)
    public String avatar = "/files/avatar.png";
    public String background = "/files/background.png";
    public String gender = "1";          // "1" male, "2" female
    public String signature = "";
    public String schoolId = "";
    public String schoolYear = "";       // e.g. "2016"
    public int studentType;              // Data.studentTypes type (identity)
    public Map<String, String> openIds = new HashMap<>();  // third-party type ("qq", "wechat", "weibo") -> openId
    public String pushToken = "";        // Getui client id
    public int water;                    // water balance: bought or gifted, given away by watering
    public int jelly;                    // jelly balance: water received grows as jelly, sold for cash
    public String alipayName = "";       // bound Alipay account for withdrawals ("" = none)
    public String alipayAccount = "";
    public String giftDay = "";          // Json.day of the last daily gift claimed
    public int comment = 3;              // who may comment my feeds: 1 me, 2 families (me and whom I follow), 3 everyone
    public int letter = 3;               // who may send me private messages: 1 families, 2 families and mine, 3 everyone
    public int message = 0;              // who may leave me messages: 0 everyone, 1 me, 2 families
    public int privacy = 3;              // who may see my school and position: 1 me, 2 families, 3 everyone
}
