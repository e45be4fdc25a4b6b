/*
 * View contract receiving NewCommentBean results through the onLoadSuccess and onError callbacks
 * inherited from BaseMvpView.
 */
package com.jalrodex.xiaopa.business.menu.msg.newcomment;

import com.jalrodex.common.ivew.BaseMvpView;

public interface INewCommentView extends BaseMvpView<NewCommentBean> {
}
