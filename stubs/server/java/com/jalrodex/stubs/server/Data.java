package com.jalrodex.stubs.server;

import com.google.gson.JsonObject;

import java.util.List;
import java.util.Map;

/**
 * The reference data, read from stubs/server/data/reference.json (image and page paths in it are
 * /files/ paths: Call.abs makes them full URLs).
 */
public class Data {

    public List<StudentType> studentTypes;   // identities; type 5 is the channel filter's "全部"
    public List<Category> categories;        // video categories; categoryId 0 is the filter's "全部"
    public List<School> schools;
    public List<AreaGroup> areaCodes;        // countries by capital letter, as /utils_areacode answers
    public List<String> topicTags;           // default publish tags, "#tag#"
    public JsonObject publishConfig;         // {enableImport, length, bitRate, visibility:[{name, value, isDefault}]}
    public List<MallItem> mallItems;         // water packages: the first six are tiles, the rest "more"
    public List<String> mallTips;
    public int giftWater;                    // water of the daily gift
    public List<WaterChoice> wateringAmounts; // the six choices of the watering dialog
    public String wateringTip;
    public Orchard orchard;
    public Map<String, String> links;        // aboutLink, protocolLink, reviewLink (web pages)
    public List<Announcement> announcements; // every new user gets these as system notices
    public List<Advert> adverts;             // shown on the video page
    public JsonObject inviteShare;           // {shareTitle, shareDesc, shareImg, shareUrl}
    public int danmakuLoop;                  // times the danmaku repeat
    public List<User> users;                 // seed users
    public List<Feed> feeds;                 // seed feeds, newest first (an hour apart, before the server started)

    public static class StudentType {
        public int type;
        public String name;
    }

    public static class Category {
        public int categoryId;
        public String name;
        public String icon;
        public String image;
    }

    public static class School {
        public String schoolId;
        public String name;
        public int studentType;
    }

    public static class AreaGroup {
        public String capital;
        public List<Country> list;
    }

    public static class Country {
        public String name;
        public String en_name;
        public String countryCode;
    }

    public static class MallItem {
        public String itemId;
        public int amount;
        public String price;
    }

    public static class WaterChoice {
        public int amount;
        public String image;
    }

    public static class Orchard {
        public int jellyPerYuan;             // jelly sold for one yuan
        public String ruleLink;
        public List<String> warnings;
    }

    public static class Announcement {
        public String title;
        public String content;
        public String publisher;
        public String avatar;
    }

    public static class Advert {
        public String image;
        public String alink;
    }
}
