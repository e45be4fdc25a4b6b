package com.jalrodex.xiaopa.business.userinfo.userrelativeinfo.likes;

import com.jalrodex.xiaopa.business.main.home.discover.HomeDiscoverBean;

/**
 * Result of /user_user/likes: one page of the feeds a user liked (FeedsBean is the home list's item).
 */
public class UserLikeBean extends HomeDiscoverBean {

    /**
     * Adds only isSelf. Everything else is inherited from HomeDiscoverBean.
     */
    private int isSelf;

    public int getIsSelf() {
        return isSelf;
    }
}
