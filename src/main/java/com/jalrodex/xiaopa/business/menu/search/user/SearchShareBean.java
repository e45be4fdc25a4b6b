package com.jalrodex.xiaopa.business.menu.search.user;

import com.jalrodex.xiaopa.business.release.release.ReleaseShareBean;

/**
 * 邀请好友的分享内容（与发布成功后的分享同一形状）
 */
public class SearchShareBean extends ReleaseShareBean {
}
