/*
 * Sends the profile page's server requests and reports each result to the attached IKidDetailView.
 * Every call has the same shape: build query parameters, issue the request through the inherited
 * networkRequest, then call hideProgress in either callback before handing the view the result or
 * the error code and message. The two overview requests share paging state on the presenter: each
 * success stores isEnd and wp from the response, and requestKidDetailMore sends that wp back.
 * requestAttention turns a follow status into an endpoint and reports the opposite status on
 * success.
 */
package com.jalrodex.xiaopa.main.detail;

import com.jalrodex.common.bean.UploadImageBean;
import com.jalrodex.common.network.NetworkCallback;
import com.jalrodex.common.network.UrlName;
import com.jalrodex.common.presenter.BasePresenter;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class KidDetailPresenter extends BasePresenter<IKidDetailView> {
    /**
     * First page: sends only userId, then stores isEnd and wp for requestKidDetailMore.
     */
    public void requestKidDetail(final String userId) {
        HashMap<String, String> params = new HashMap<>();
        params.put("userId", userId);
        networkRequest.get("https://api.kids.example/user_user/overview", params, true, new NetworkCallback<KidDetailBean>() {

            @Override
            protected void onSuccess(KidDetailBean response) {
                hideProgress();
                KidDetailPresenter.this.isEnd = response.isIsEnd();
                KidDetailPresenter.this.wp = response.getWp();
                // true marks a first page. requestKidDetailMore passes false to the same view
                // callback.
                getView().onLoadSuccess(response, true);
            }

            @Override
            protected void onFail(int code, String message) {
                hideProgress();
                getView().onError(code, message);
            }
        });
    }

    /**
     * Further page: adds the wp stored by the previous overview response, so it relies on an
     * earlier overview success having set wp.
     */
    public void requestKidDetailMore(final String userId) {
        HashMap<String, String> params = new HashMap<>();
        params.put("userId", userId);
        params.put("wp", wp);
        networkRequest.get("https://api.kids.example/user_user/overview", params, true, new NetworkCallback<KidDetailBean>() {

            @Override
            protected void onSuccess(KidDetailBean response) {
                hideProgress();
                KidDetailPresenter.this.isEnd = response.isIsEnd();
                KidDetailPresenter.this.wp = response.getWp();
                getView().onLoadSuccess(response, false);
            }

            @Override
            protected void onFail(int code, String message) {
                hideProgress();
                getView().onError(code, message);
            }
        });
    }

    /**
     * Uploads the file at imgPath as an image with no extra parameters and passes the returned URL
     * to the view.
     */
    public void upLoadImg(String imgPath) {
        networkRequest.postImage(UrlName.UPLOAD_IMAGE, null, new File(imgPath), true, new NetworkCallback<UploadImageBean>() {
            @Override
            protected void onSuccess(UploadImageBean response) {
                hideProgress();
                String imgUrl = response.getUrl();
                getView().onUploadImageSuc(imgUrl);
            }

            @Override
            protected void onFail(int code, String err) {
                hideProgress();
                getView().onError(code, err);
            }
        });
    }

    /**
     * Status 1 picks the follow endpoint and status 2 the unfollow endpoint, matching
     * STATE_FOLLOWED_NOT and STATE_FOLLOWED_HAVE in KidDetailAdapter. The target user is sent as
     * "followed".
     */
    public void requestAttention(final int followStatus, String userId) {
        String attentionUrl = "";
        if (followStatus == 1) {
            attentionUrl = "https://api.kids.example/user_friends/follow";
        } else if (followStatus == 2) {
            attentionUrl = "https://api.kids.example/user_friends/unfollow";
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("followed", userId);
        networkRequest.get(attentionUrl, params, true, new NetworkCallback() {

            @Override
            protected void onSuccess(Object response) {
                hideProgress();
                // Success reports the flipped status: following from 1 yields 2, and unfollowing
                // from 2 yields 1.
                if (followStatus == 1) {
                    getView().getAttentionStatusSuc(2);
                } else if (followStatus == 2) {
                    getView().getAttentionStatusSuc(1);
                }
            }

            @Override
            protected void onFail(int code, String message) {
                hideProgress();
                getView().onError(code, message);
            }
        });
    }

    /**
     * Sends the new background value as a query parameter. On success the view only gets
     * changeBgSuc, with no data from the response.
     */
    public void requestChangeBg(String background) {
        HashMap<String, String> params = new HashMap<>();
        params.put("background", background);
        networkRequest.get("https://api.kids.example/user_me/changebackground", params, true, new NetworkCallback() {

            @Override
            protected void onSuccess(Object response) {
                hideProgress();
                getView().changeBgSuc();
            }

            @Override
            protected void onFail(int code, String message) {
                hideProgress();
                getView().onError(code, message);
            }
        });
    }

    /**
     * Blocks the given user through the block endpoint and tells the view on success.
     */
    public void defriend(String userId) {
        Map<String, String> params = new HashMap<>();
        params.put("userId", userId);
        networkRequest.get("https://api.kids.example/user_friends/block", params, true, new NetworkCallback<Object>() {

            @Override
            public void onSuccess(Object response) {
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
     * Reports the given user through the report endpoint, with the same callback shape as
     * defriend.
     */
    public void complain(String userId) {
        Map<String, String> params = new HashMap<>();
        params.put("userId", userId);
        networkRequest.get("https://api.kids.example/user_report", params, true, new NetworkCallback<Object>() {
            @Override
            public void onSuccess(Object response) {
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
}
