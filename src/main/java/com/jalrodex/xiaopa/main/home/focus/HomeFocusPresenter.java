/*
 * Issues GET requests through the inherited networkRequest and passes the results to an
 * IHomeFocusView. requestFocus loads the first page and stores the response's isEnd flag and wp
 * cursor in inherited fields. requestFocusMore sends that stored wp back, so it only pages
 * correctly after a successful first load. Both report through onLoadSuccess, with true for a
 * first page and false for an appended one. downLoadToken fetches an upload token, and release
 * submits a publish form; each reports to its own view callbacks.
 */
package com.jalrodex.xiaopa.main.home.focus;

import com.jalrodex.common.network.NetworkCallback;
import com.jalrodex.common.presenter.BasePresenter;
import com.jalrodex.xiaopa.main.HomeHotBean;
import com.jalrodex.xiaopa.release.QiniuTokenBean;
import com.jalrodex.xiaopa.release.ReleaseShareBean;

import java.util.HashMap;

public class HomeFocusPresenter extends BasePresenter<IHomeFocusView> {

    public void requestFocus(String type){
        showFirstProgress();

        HashMap<String, String> params = new HashMap<>();
        params.put("type", type);

        networkRequest.get("http://apps.app.example", params, true, new NetworkCallback<HomeHotBean>() {
            @Override
            protected void onSuccess(HomeHotBean o) {
                hideProgress();
                // Records the paging state from this response; the next requestFocusMore reads wp
                // as its cursor.
                isEnd = o.isIsEnd();
                wp = o.getWp();
                getView().onLoadSuccess(o,true);
            }

            @Override
            protected void onFail(int i, String s) {
                hideProgress();
                getView().onError(i,s);
            }
        });
    }

    public void requestFocusMore(String type){
        // Uses the same progress display as the first load, and both outcomes hide it.
        showFirstProgress();

        HashMap<String, String> params = new HashMap<>();
        params.put("type", type);
        // Sends the wp from the latest successful response; a failed page leaves the previous
        // cursor in place, so a retry asks for the same page.
        params.put("wp", wp);

        networkRequest.get("http://apps.app.example", params, true, new NetworkCallback<HomeHotBean>() {
            @Override
            protected void onSuccess(HomeHotBean o) {
                hideProgress();
                isEnd = o.isIsEnd();
                wp = o.getWp();
                getView().onLoadSuccess(o,false);
            }

            @Override
            protected void onFail(int i, String s) {
                hideProgress();
                getView().onError(i,s);
            }
        });
    }

    public void downLoadToken() {

        // Sends no parameters and touches no progress display.
        networkRequest.get("http://apps.app.example/utils_qiniu/gettoken", null, true, new NetworkCallback<QiniuTokenBean>() {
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
     * All five values go out as request parameters. Either outcome hides progress, which clears
     * any progress the caller showed before calling.
     */
    public void release(String cover, String video, String content, String visible, String title) {

        HashMap<String, String> params = new HashMap<>();
        params.put("cover", cover);
        params.put("video", video);
        params.put("content", content);
        params.put("visible", visible);
        params.put("title", title);
        networkRequest.get("http://apps.app.example/feed_publish/publish", params, true, new NetworkCallback<ReleaseShareBean>() {
            @Override
            protected void onSuccess(ReleaseShareBean response) {
                hideProgress();
                getView().onReleaseSuc(response);
            }

            @Override
            protected void onFail(int i, String s) {
                hideProgress();
                getView().onReleaseFail(i, s);
            }
        });
    }
}
