/*
 * View contract whose onLoadSuccess and onError receive the outcome of the friends request.
 */
package com.jalrodex.xiaopa.business.release.friend;

import com.jalrodex.common.ivew.BaseMvpView;

public interface IChooseFriendsView extends BaseMvpView<ChooseFriendsBean> {
}
