/*
 * Sends feed-content requests for one video feed through the inherited networkRequest and reports
 * each outcome to the view: a method-specific success callback, or onError with the server code
 * and message on failure. Each call builds a string map of parameters, issues a GET with the third
 * argument true, and returns at once, so results only arrive later in the callback. Comment paging
 * uses the inherited isEnd and wp fields. loadData sets them from the first page's comments
 * section, and loadDataMore sends the stored wp as its cursor and replaces both from the page it
 * receives. Every callback calls hideProgress first except those of loadDataMore,
 * requestWateringBalance and requestBuyWater.
 */
package com.jalrodex.xiaopa.business.content.videocontent;

import android.text.TextUtils;

import com.jalrodex.common.network.NetworkCallback;
import com.jalrodex.common.presenter.BasePresenter;

import java.util.HashMap;
import java.util.Map;

public class KidContentPresenter extends BasePresenter<IKidContentView> {

    /**
     * Loads the feed together with its first comment page and always passes true as the refresh
     * flag to the view.
     */
    public void loadData(String feedID) {
        HashMap<String, String> params = new HashMap<>();
        params.put("feedId", feedID);
        networkRequest.get("http://api.service.example/feed_content/", params, true, new NetworkCallback<KidContentBean>() {
            @Override
            protected void onSuccess(KidContentBean response) {
                hideProgress();
                // The view is told before isEnd and wp change, so code run inside onLoadSuccess
                // still sees the previous page's paging values.
                getView().onLoadSuccess(response, true);
                isEnd = response.getComments().isIsEnd();
                wp = response.getComments().getWp();
            }

            @Override
            protected void onFail(int code, String message) {
                hideProgress();
                getView().onError(code, message);
            }
        });
    }

    /**
     * Fetches the comment page after the cursor wp, which comes from the latest successful
     * loadData or loadDataMore. Each success replaces isEnd and wp, so repeated calls walk forward
     * page by page. A failure leaves both unchanged, so the next call asks for the same page
     * again.
     */
    public void loadDataMore(String feedID) {
        Map<String, String> params = new HashMap<>();
        params.put("wp", wp);
        params.put("feedId", feedID);
        networkRequest.get("http://api.service.example/feed_content/comments", params, true, new NetworkCallback<KidContentBean.CommentsBean>() {
            @Override
            protected void onSuccess(KidContentBean.CommentsBean response) {
                getView().onLoadMoreComment(response);
                isEnd = response.isIsEnd();
                wp = response.getWp();
            }

            @Override
            protected void onFail(int code, String message) {
                getView().onError(code, message);
            }
        });
    }

    /**
     * Likes the feed and hands the returned LikeCountBean to onLoveSuc.
     */
    public void setLove(String feedId) {
        Map<String, String> params = new HashMap<>();
        params.put("feedId", feedId);
        networkRequest.get("http://api.service.example/feed_content/like", params, true, new NetworkCallback<LikeCountBean>() {
            @Override
            public void onSuccess(LikeCountBean data) {
                hideProgress();
                getView().onLoveSuc(data);
            }

            @Override
            public void onFail(int code, String message) {
                hideProgress();
                getView().onError(code, message);
            }
        });
    }

    /**
     * Mirrors setLove on the unlike endpoint and reports through onUnLoveSuc.
     */
    public void setUnLove(String feedId) {
        Map<String, String> params = new HashMap<>();
        params.put("feedId", feedId);
        networkRequest.get("http://api.service.example/feed_content/unlike", params, true, new NetworkCallback<LikeCountBean>() {
            @Override
            public void onSuccess(LikeCountBean data) {
                hideProgress();
                getView().onUnLoveSuc(data);
            }

            @Override
            public void onFail(int code, String message) {
                hideProgress();
                getView().onError(code, message);
            }
        });
    }

    /**
     * isFav is the current follow state and chooses the opposite action: true sends unfollow and
     * false sends follow. The target user goes in the "followed" parameter. The view receives the
     * new state, so isFav=true ends in onFollowSuc(false).
     */
    public void setFollow(String babyId, boolean isFav) {
        Map<String, String> params = new HashMap<>();
        params.put("followed", babyId);
        networkRequest.get(isFav ? "http://api.service.example/user_friends/unfollow" : "http://api.service.example/user_friends/follow", params, true, new NetworkCallback<Object>() {
            @Override
            public void onSuccess(Object data) {
                hideProgress();
                getView().onFollowSuc(!isFav);
            }

            @Override
            public void onFail(int code, String message) {
                hideProgress();
                getView().onError(code, message);
            }
        });
    }

    /**
     * Type "2" deletes one comment and is the only type that sends commentId. Any other type
     * deletes the whole feed and ignores commentId; this includes null, since TextUtils.equals is
     * null-safe. Example: delete("2", f, c) sends type, feedId and commentId, then reports
     * onDeleteCommentSuc(c).
     */
    public void delete(final String type, String feedId, final String commentId) {
        Map<String, String> params = new HashMap<>();
        params.put("type", type);
        params.put("feedId", feedId);
        if (TextUtils.equals(type, "2")) {
            params.put("commentId", commentId);
        }
        networkRequest.get("http://api.service.example/feed_content/delete", params, true, new NetworkCallback<Object>() {
            @Override
            public void onSuccess(Object data) {
                hideProgress();
                if (TextUtils.equals(type, "2")) {
                    // 删除评论
                    getView().onDeleteCommentSuc(commentId);
                } else {
                    // 删除视频
                    getView().onDeleteSuc();
                }
            }

            @Override
            public void onFail(int code, String message) {
                hideProgress();
                getView().onError(code, message);
            }
        });
    }

    /**
     * Reports the feed, or with type "2" one of its comments, using the same parameter rule as
     * delete. The response body is ignored and only onComplainSuc fires.
     */
    public void complain(String type, String feedId, String commentId) {
        Map<String, String> params = new HashMap<>();
        params.put("type", type);
        params.put("feedId", feedId);
        if (TextUtils.equals(type, "2")) {
            params.put("commentId", commentId);
        }
        networkRequest.get("http://api.service.example/feed_report", params, true, new NetworkCallback<Object>() {
            @Override
            public void onSuccess(Object data) {
                hideProgress();
                getView().onComplainSuc();
            }

            @Override
            public void onFail(int code, String message) {
                hideProgress();
                getView().onError(code, message);
            }
        });
    }

    /**
     * Sends only the feed id to feed_reduce and signals onReduceSuc, ignoring the response body.
     */
    public void reduce(String feedId) {
        Map<String, String> params = new HashMap<>();
        params.put("feedId", feedId);
        networkRequest.get("http://api.service.example/feed_reduce", params, true, new NetworkCallback<Object>() {
            @Override
            public void onSuccess(Object data) {
                hideProgress();
                getView().onReduceSuc();
            }

            @Override
            public void onFail(int code, String message) {
                hideProgress();
                getView().onError(code, message);
            }
        });
    }

    /**
     * Blocks a user by id through user_friends/block and ignores the response body.
     */
    public void defriend(String userId) {
        Map<String, String> params = new HashMap<>();
        params.put("userId", userId);
        networkRequest.get("http://api.service.example/user_friends/block", params, true, new NetworkCallback<Object>() {
            @Override
            public void onSuccess(Object data) {
                hideProgress();
                getView().onDefriendSuc();
            }

            @Override
            public void onFail(int code, String message) {
                hideProgress();
                getView().onError(code, message);
            }
        });
    }

    /**
     * Posts a top-level comment. The response is parsed as an entry of the comment-list type and
     * passed to onCommentSuc.
     */
    public void comment(String feedId, String content) {
        Map<String, String> params = new HashMap<>();
        params.put("feedId", feedId);
        params.put("content", content);
        networkRequest.get("http://api.service.example/feed_content/comment", params, true, new NetworkCallback<KidContentBean.CommentsBean.ListBean>() {
            @Override
            public void onSuccess(KidContentBean.CommentsBean.ListBean data) {
                hideProgress();
                getView().onCommentSuc(data);
            }

            @Override
            public void onFail(int code, String message) {
                hideProgress();
                getView().onError(code, message);
            }
        });
    }

    /**
     * Works like comment, but commentId names the comment being answered and the result goes to
     * onReplySuc.
     */
    public void reply(String feedId, String commentId, String content) {
        Map<String, String> params = new HashMap<>();
        params.put("feedId", feedId);
        params.put("commentId", commentId);
        params.put("content", content);
        networkRequest.get("http://api.service.example/feed_content/reply", params, true, new NetworkCallback<KidContentBean.CommentsBean.ListBean>() {
            @Override
            public void onSuccess(KidContentBean.CommentsBean.ListBean data) {
                hideProgress();
                getView().onReplySuc(data);
            }

            @Override
            public void onFail(int code, String message) {
                hideProgress();
                getView().onError(code, message);
            }
        });
    }

    /**
     * On success the view receives the visibility value that was requested, not one read from the
     * response, which is ignored.
     */
    public void setVisibility(String feedId, final String visibility) {
        Map<String, String> params = new HashMap<>();
        params.put("feedId", feedId);
        params.put("visibility", visibility);
        networkRequest.get("http://api.service.example/feed_content/visibility", params, true, new NetworkCallback<Object>() {
            @Override
            public void onSuccess(Object data) {
                hideProgress();
                getView().onSetVisibleSuc(visibility);
            }

            @Override
            public void onFail(int code, String message) {
                hideProgress();
                getView().onError(code, message);
            }
        });
    }

    /**
     * Sends no parameters (a null map) and passes the balance to onWateringBalance without hiding
     * progress.
     */
    public void requestWateringBalance() {
        networkRequest.get("http://api.service.example/reward_reward/balance", null, true, new NetworkCallback<WaterBalanceBean>() {

            @Override
            protected void onSuccess(WaterBalanceBean data) {
                getView().onWateringBalance(data);
            }

            @Override
            protected void onFail(int code, String message) {
                getView().onError(code, message);
            }
        });
    }

    /**
     * payCount is sent as the "amount" parameter, alongside userId and feedId.
     */
    public void requestBuyWater(String userID,String payCount,String feedId) {
        HashMap<String, String> params = new HashMap<>();
        params.put("userId",userID);
        params.put("amount",payCount);
        params.put("feedId",feedId);
        networkRequest.get("http://api.service.example/reward_reward/watering", params, true, new NetworkCallback<BuyWaterInfoBean>() {

            @Override
            protected void onSuccess(BuyWaterInfoBean data) {
                getView().onBuyWaterSuc(data);
            }

            @Override
            protected void onFail(int code, String message) {
                getView().onError(code, message);
            }
        });
    }

    /**
     * Uses a raw NetworkCallback, so onSuccess gets an untyped Object, which is ignored.
     * playbackTime is forwarded as given.
     */
    public void requestSendDanmu(String feedId, String content, String playbackTime) {
        HashMap<String, String> params = new HashMap<>();
        params.put("feedId",feedId);
        params.put("content",content);
        params.put("playbackTime",playbackTime);
        networkRequest.get("http://api.service.example/feed_content/barrage", params, true, new NetworkCallback() {

            @Override
            protected void onSuccess(Object data) {
                hideProgress();
                getView().onSendDanmuSuc();
            }

            @Override
            protected void onFail(int code, String message) {
                hideProgress();
                getView().onError(code, message);
            }
        });
    }
}
