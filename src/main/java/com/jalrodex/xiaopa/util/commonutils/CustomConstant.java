package com.jalrodex.xiaopa.util.commonutils;

/**
 * 常量
 */
public class CustomConstant {

    /**
     * 微博好友列表从第一页(游标0)开始取
     */
    public static final int SINA_FRIENDS_CURSOR = 0;
}
