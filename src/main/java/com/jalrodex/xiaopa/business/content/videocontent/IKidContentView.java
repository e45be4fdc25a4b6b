/*
 * Callbacks a presenter uses to report results back to the kid content screen: deletes, comments,
 * replies, danmu, likes, follows and visibility changes. It also reports the WaterBalanceBean that
 * DialogWateringFragment.show takes and the result of buying water.
 */
package com.jalrodex.xiaopa.business.content.videocontent;

import com.jalrodex.common.ivew.BaseMvpView;

public interface IKidContentView extends BaseMvpView {
    void onDeleteSuc();

    void onDefriendSuc();

    void onComplainSuc();

    void onDeleteCommentSuc(String msg);

    void onSendDanmuSuc();

    void onLoveSuc(LikeCountBean bean);

    void onUnLoveSuc(LikeCountBean bean);

    void onFollowSuc(boolean isFollow);

    void onReduceSuc();

    void onSetVisibleSuc(String visibleType);

    void onCommentSuc(KidContentBean.CommentsBean.ListBean bean);

    void onReplySuc(KidContentBean.CommentsBean.ListBean listBean);

    void onLoadMoreComment(KidContentBean.CommentsBean commentsBean);

    void onWateringBalance(WaterBalanceBean bean);

    void onBuyWaterSuc(BuyWaterInfoBean bean);
}
