/*
 * Plain holder of a user's name and openId, as public fields.
 */
package com.jalrodex.xiaopa.business.menu.search.user;

public class WeiboInfo {
    /**
     * 用户名称
     */
    public String name;
    public String openId;
}
