/*
 * View contract for the liked-feeds screen, typed to UserLikeBean results.
 */
package com.jalrodex.xiaopa.business.userinfo.userrelativeinfo.likes;

import com.jalrodex.common.ivew.BaseMvpView;

public interface IUserLikeView extends BaseMvpView<UserLikeBean> {
}
