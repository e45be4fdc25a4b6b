/*
 * Runs the tag screen's three requests and passes the results to its view. loadTag fetches the
 * default tags. searchTag fetches the first page for a keyword, and searchTagMore fetches the next
 * page from the same endpoint. Each search success saves the response's end flag and wp, and the
 * next searchTagMore sends that wp back, so load-more depends on an earlier successful search.
 */
package com.jalrodex.xiaopa.business.release.tag;

import com.jalrodex.common.network.NetworkCallback;
import com.jalrodex.common.presenter.BasePresenter;

import java.util.HashMap;

public class ReleaseTagPresenter extends BasePresenter<IReleaseTagView> {

    /**
     * 加载标签列表
     */
    public void loadTag() {
        networkRequest.get("https://api.app.example/feed_publish/tags", null, true, new NetworkCallback<ReleaseTagBean>() {
            @Override
            protected void onSuccess(ReleaseTagBean response) {
                hideProgress();
                getView().onLoadTagSuc(response);
            }

            @Override
            protected void onFail(int code, String message) {
                // On failure only the progress indicator is hidden; the view gets no callback.
                hideProgress();
            }
        });
    }

    /**
     * 搜索标签
     */
    public void searchTag(String text) {
        HashMap<String, String> params = new HashMap<>();
        params.put("keyword", text);
        networkRequest.get("https://api.app.example/search_tag/search", params, true, new NetworkCallback<ReleaseTagBean.TagListBean>() {
            @Override
            protected void onSuccess(ReleaseTagBean.TagListBean response) {
                hideProgress();
                // Passing true tells the view to replace its list rather than append to it.
                getView().onSearchSuc(response, true);
                // Overwrites the paging state, so a new search restarts paging from this response.
                isEnd = response.isIsEnd();
                wp = response.getWp();
            }

            @Override
            protected void onFail(int code, String message) {
                hideProgress();
            }
        });
    }

    /**
     * 搜索标签-加载更多
     */
    public void searchTagMore(String text) {
        // Sends the keyword with the wp of the last page, so the next page comes back.
        HashMap<String, String> params = new HashMap<>();
        params.put("keyword", text);
        params.put("wp", wp);
        networkRequest.get("https://api.app.example/search_tag/search", params, true, new NetworkCallback<ReleaseTagBean.TagListBean>() {
            @Override
            protected void onSuccess(ReleaseTagBean.TagListBean response) {
                hideProgress();
                getView().onSearchSuc(response, false);
                isEnd = response.isIsEnd();
                // Advancing wp after each appended page lets repeated pull-ups move forward
                // through the results.
                wp = response.getWp();
            }

            @Override
            protected void onFail(int code, String message) {
                hideProgress();
            }
        });
    }

}
