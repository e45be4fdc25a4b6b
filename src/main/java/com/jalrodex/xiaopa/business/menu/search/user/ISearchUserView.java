/*
 * User-search view contract: takes search pages with a refresh flag, follow results, and share
 * payloads for WeChat or QQ.
 */
package com.jalrodex.xiaopa.business.menu.search.user;

import com.jalrodex.common.ivew.BaseMvpView;

public interface ISearchUserView extends BaseMvpView<SearchUserBean> {
    void onSearchSuc(SearchUserBean bean, boolean isRefresh);

    void getAttentionStatusSuc();

    void onSetFollowSuc(boolean isFollowing);

    void onShareToWechat(SearchShareBean bean);

    void onShareToQQ(SearchShareBean bean);
}
