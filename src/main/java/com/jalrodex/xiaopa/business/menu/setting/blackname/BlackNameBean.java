package com.jalrodex.xiaopa.business.menu.setting.blackname;

import com.jalrodex.xiaopa.business.menu.search.user.SearchUserBean;

/**
 * 黑名单一页:用户列表、翻页游标 wp 和是否最后一页（与搜索用户的一页同一形状）
 */
public class BlackNameBean extends SearchUserBean {
}
