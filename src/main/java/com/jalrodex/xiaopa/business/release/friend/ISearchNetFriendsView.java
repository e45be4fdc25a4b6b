/*
 * View contract that receives search result pages and errors from SearchNetFriendsPresenter.
 */
package com.jalrodex.xiaopa.business.release.friend;

import com.jalrodex.common.ivew.BaseMvpView;

public interface ISearchNetFriendsView extends BaseMvpView<SearchNetFriendsBean> {
}
