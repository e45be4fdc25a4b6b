/*
 * Sends network requests for the focus feed, an upload token and publishing, and reports each
 * result to the attached IHomeFocusView. requestFocus loads the first page and requestFocusMore
 * the next one. Both store the response's isEnd flag and wp cursor in inherited presenter fields,
 * and the more-request sends that stored wp back, so it must follow a successful first load.
 * onLoadSuccess is told whether a page is the first (true) or an appended one (false). The feed
 * and publish callbacks hide the progress indicator on success and on failure; the token request
 * does not touch it.
 */
package com.jalrodex.xiaopa.business.home.focus;

import com.jalrodex.common.network.NetworkCallback;
import com.jalrodex.common.presenter.BasePresenter;
import com.jalrodex.xiaopa.business.home.discover.HomeDiscoverBean;
import com.jalrodex.xiaopa.business.release.release.ReleaseShareBean;
import com.jalrodex.xiaopa.business.release.uploadvideo.QiniuTokenBean;

import java.util.HashMap;

public class HomeFocusPresenter extends BasePresenter<IHomeFocusView> {

    public void requestFocus(String type) {
        HashMap<String, String> params = new HashMap<>();
        params.put("type", type);
        networkRequest.get("https://api.app.example", params, true, new NetworkCallback<HomeDiscoverBean>() {
            @Override
            protected void onSuccess(HomeDiscoverBean o) {
                hideProgress();
                isEnd = o.isIsEnd();
                wp = o.getWp();
                // true marks this as a first page, which the view receives as a fresh result.
                getView().onLoadSuccess(o, true);
            }

            @Override
            protected void onFail(int i, String s) {
                hideProgress();
                getView().onError(i, s);
            }
        });
    }

    public void requestFocusMore(String type) {

        HashMap<String, String> params = new HashMap<>();
        params.put("type", type);
        // The cursor saved from the previous feed response selects which page comes next.
        params.put("wp", wp);
        networkRequest.get("https://api.app.example", params, true, new NetworkCallback<HomeDiscoverBean>() {
            @Override
            protected void onSuccess(HomeDiscoverBean bean) {
                hideProgress();
                isEnd = bean.isIsEnd();
                wp = bean.getWp();
                // false marks this as a following page for the view to append.
                getView().onLoadSuccess(bean, false);
            }

            @Override
            protected void onFail(int i, String s) {
                hideProgress();
                getView().onError(i, s);
            }
        });
    }

    /**
     * Fetches an upload token with no parameters and passes the parsed QiniuTokenBean, or the
     * error code and message, to the view.
     */
    public void downLoadToken(){
        networkRequest.get("https://api.app.example/utils_qiniu/gettoken", null, true,new NetworkCallback<QiniuTokenBean>() {

            @Override
            protected void onSuccess(QiniuTokenBean response) {
                getView().onLoadTokenSuc(response);
            }

            @Override
            protected void onFail(int i, String s) {
                getView().onLoadTokenFail(i, s);
            }
        });
    }
    /**
     * 发布
     */
    public void release(String cover, String video, String content, String visible, String title, String categoryId){
        // All six values are sent as parameters of a GET request under their own names.
        HashMap<String,String> params = new HashMap<>();
        params.put("cover", cover);
        params.put("video", video);
        params.put("content", content);
        params.put("visible", visible);
        params.put("title", title);
        params.put("categoryId", categoryId);
        networkRequest.get("https://api.app.example/feed_publish/publish", params,true,new NetworkCallback<ReleaseShareBean>() {

            @Override
            protected void onSuccess(ReleaseShareBean response) {
                hideProgress();
                getView().onReleaseSuc(response);
            }

            @Override
            protected void onFail(int i, String s) {
                hideProgress();
                getView().onReleaseFail(i,s);
            }
        });
    }
}
