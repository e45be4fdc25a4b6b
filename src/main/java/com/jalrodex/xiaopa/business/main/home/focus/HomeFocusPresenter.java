/*
 * Sends the feed list requests for one tab type, plus the upload token and publish requests, and
 * passes each result to the attached IHomeFocusView. requestFocus loads the first page and
 * requestFocusMore the next; both store isEnd and wp from the response in inherited presenter
 * fields. wp is the cursor sent with the following more request, so a first page should have
 * succeeded before requestFocusMore is called. The list and publish calls hide the progress
 * indicator on success and on failure, but the token call does not.
 */
package com.jalrodex.xiaopa.business.main.home.focus;

import com.jalrodex.common.network.NetworkCallback;
import com.jalrodex.common.presenter.BasePresenter;
import com.jalrodex.xiaopa.business.main.home.discover.HomeDiscoverBean;
import com.jalrodex.xiaopa.business.release.release.ReleaseShareBean;
import com.jalrodex.xiaopa.business.release.uploadvideo.QiniuTokenBean;

import java.util.HashMap;

public class HomeFocusPresenter extends BasePresenter<IHomeFocusView> {


    public void requestFocus(String type) {
        HashMap<String, String> params = new HashMap<>();
        params.put("type", type);
        networkRequest.get("http://api.sample.example", params, true, new NetworkCallback<HomeDiscoverBean>() {
            @Override
            protected void onSuccess(HomeDiscoverBean bean) {
                hideProgress();
                // isEnd and wp are inherited state; the stored wp is the value requestFocusMore
                // sends next.
                isEnd = bean.isIsEnd();
                wp = bean.getWp();
                // true here, and false in requestFocusMore, tells the view whether this is a first
                // page or a following one.
                getView().onLoadSuccess(bean, true);
            }

            @Override
            protected void onFail(int code, String msg) {
                hideProgress();
                getView().onError(code, msg);
            }
        });
    }

    /**
     * 上拉加载更多
     * 关注
     * 推荐
     * 最新
     */
    public void requestFocusMore(String type) {
        HashMap<String, String> params = new HashMap<>();
        params.put("type", type);
        // Sends the cursor saved by the last successful list response.
        params.put("wp", wp);
        networkRequest.get("http://api.sample.example", params, true, new NetworkCallback<HomeDiscoverBean>() {
            @Override
            protected void onSuccess(HomeDiscoverBean bean) {
                hideProgress();
                isEnd = bean.isIsEnd();
                wp = bean.getWp();
                getView().onLoadSuccess(bean, false);
            }

            @Override
            protected void onFail(int code, String msg) {
                hideProgress();
                getView().onError(code, msg);
            }
        });
    }

    public void downLoadToken() {
        // Sends no parameters and passes the token response straight to the view.
        networkRequest.get("http://api.sample.example/utils_qiniu/gettoken", null, true, new NetworkCallback<QiniuTokenBean>() {
            @Override
            protected void onSuccess(QiniuTokenBean response) {
                getView().onLoadTokenSuc(response);
            }

            @Override
            protected void onFail(int code, String msg) {
                getView().onLoadTokenFail(code, msg);
            }
        });
    }

    public void release(String cover, String video, String content, String visible, String title, String categoryId) {
        HashMap<String, String> params = new HashMap<>();
        params.put("cover", cover);
        params.put("video", video);
        params.put("content", content);
        params.put("visible", visible);
        params.put("title", title);
        // categoryId is optional and is left out of the query when null; every other value is sent
        // as given.
        if (categoryId != null) {
            params.put("categoryId", categoryId);
        }

        // Sends all fields as query parameters of a GET request.
        networkRequest.get("http://api.sample.example/feed_publish/publish", params, true, new NetworkCallback<ReleaseShareBean>() {
            @Override
            protected void onSuccess(ReleaseShareBean response) {
                hideProgress();
                getView().onReleaseSuc(response);
            }

            @Override
            protected void onFail(int code, String msg) {
                hideProgress();
                getView().onReleaseFail(code, msg);
            }
        });
    }
}
