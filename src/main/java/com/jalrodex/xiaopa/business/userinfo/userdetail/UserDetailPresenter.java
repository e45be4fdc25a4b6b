/*
 * Sends the network requests behind the user profile screen and reports each result to the
 * attached IUserDetailView. The two overview requests page through one endpoint: the first sends
 * only the user id, the second also sends the wp cursor saved from the previous response. Both
 * store the response's wp and end flag so the next page request continues from there. Every
 * callback hides the progress indicator before passing the success data, or the error code and
 * message, to the view.
 */
package com.jalrodex.xiaopa.business.userinfo.userdetail;

import com.jalrodex.common.bean.UploadImageBean;
import com.jalrodex.common.network.NetworkCallback;
import com.jalrodex.common.network.UrlName;
import com.jalrodex.common.presenter.BasePresenter;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class UserDetailPresenter extends BasePresenter<IUserDetailView> {

    /**
     * Loads the first page and reports it with true, marking it as a fresh load rather than an
     * appended page.
     */
    public void requestKidDetail(String uid) {
        HashMap<String, String> params = new HashMap<>();
        params.put("userId", uid);
        networkRequest.get("http://api.app.example/user_user/overview", params, true, new NetworkCallback<UserDetailBean>() {
            @Override
            protected void onSuccess(UserDetailBean bean) {
                hideProgress();
                isEnd = bean.isIsEnd();
                wp = bean.getWp();
                getView().onLoadSuccess(bean, true);
            }

            @Override
            protected void onFail(int code, String message) {
                hideProgress();
                getView().onError(code, message);
            }
        });
    }

    /**
     * Needs an earlier response to have set wp; the page is reported with false to mark it as
     * appended.
     */
    public void requestKidDetailMore(String uid) {
        HashMap<String, String> params = new HashMap<>();
        params.put("userId", uid);
        params.put("wp", wp);
        networkRequest.get("http://api.app.example/user_user/overview", params, true, new NetworkCallback<UserDetailBean>() {
            @Override
            protected void onSuccess(UserDetailBean bean) {
                hideProgress();
                isEnd = bean.isIsEnd();
                wp = bean.getWp();
                getView().onLoadSuccess(bean, false);
            }

            @Override
            protected void onFail(int code, String message) {
                hideProgress();
                getView().onError(code, message);
            }
        });
    }

    /**
     * Uploads the local file at imgPath and hands the returned URL to the view; saving it as the
     * background is a separate call to requestChangeBg.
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
            protected void onFail(int code, String message) {

                hideProgress();
                getView().onError(code, message);
            }
        });
    }

    /**
     * followStatus is the current state: 1 (not followed) sends a follow request and 2 (followed)
     * sends an unfollow request.
     */
    public void requestAttention(final int followStatus, final String userId) {
        String attentionUrl = "";
        if (followStatus == 1) {
            attentionUrl = "http://api.app.example/user_friends/follow";
        } else if (followStatus == 2) {
            attentionUrl = "http://api.app.example/user_friends/unfollow";
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("followed", userId);
        networkRequest.get(attentionUrl, params, true, new NetworkCallback() {

            @Override
            protected void onSuccess(Object response) {
                hideProgress();
                if (followStatus == 1) {//关注成功
                    // Reports the new state: after following it is 2, after unfollowing it is 1,
                    // matching the adapter's follow state codes.
                    getView().getAttentionStatusSuc(2);
                } else if (followStatus == 2) {//取消成功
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
     * Saves an already uploaded image URL as the logged-in user's background.
     */
    public void requestChangeBg(String imgUrl) {
        HashMap<String, String> map = new HashMap<>();
        map.put("background", imgUrl);
        networkRequest.get("http://api.app.example/user_me/changebackground", map, true, new NetworkCallback() {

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
        networkRequest.get("http://api.app.example/user_friends/block", params, true, new NetworkCallback<Object>() {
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
     * Reports the given user through the report endpoint and tells the view on success.
     */
    public void complain(String userId) {
        Map<String, String> params = new HashMap<>();
        params.put("userId", userId);
        networkRequest.get("http://api.app.example/user_report", params, true, new NetworkCallback<Object>() {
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
