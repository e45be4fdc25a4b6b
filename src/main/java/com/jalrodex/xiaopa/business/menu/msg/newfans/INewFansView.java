/*
 * Callbacks from the presenter to the screen: list results come through the base view, plus follow
 * success or failure.
 */
package com.jalrodex.xiaopa.business.menu.msg.newfans;

import com.jalrodex.common.ivew.BaseMvpView;

public interface INewFansView extends BaseMvpView<NewFansBean> {
    void payAttentionSuc();

    void payAttentionFail();
}
