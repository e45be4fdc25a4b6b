/*
 * Fetches pages of search results from the search endpoint and hands them to the view. loadData
 * requests the first page and marks the reply as a refresh. loadDataMore sends the same query plus
 * the wp value from the last reply and marks the reply as an append. Each success stores isEnd and
 * wp on the presenter, so loadData must succeed before loadDataMore has a page marker to send.
 */
package com.jalrodex.xiaopa.business.content.tag;

import android.text.TextUtils;

import com.jalrodex.common.ivew.BaseMvpView;
import com.jalrodex.common.network.NetworkCallback;
import com.jalrodex.common.presenter.BasePresenter;

import java.util.HashMap;
import java.util.Map;

public class FeedListPresenter extends BasePresenter<BaseMvpView<FeedListBean>> {
    public void loadData(String keyword,String schoolId) {
        Map<String,String> params = new HashMap<>();
        params.put("keyword",keyword);
        // schoolId is sent only when it is non-empty, while the keyword is always put, even if
        // null.
        if(!TextUtils.isEmpty(schoolId)){
            params.put("schoolId",schoolId);
        }
        networkRequest.get("http://apps.feedhost.example/search_topic/search",params,true,new NetworkCallback<FeedListBean>(){

            @Override
            public void onSuccess(FeedListBean response) {
                // Only the first-page path hides the progress indicator.
                hideProgress();
                isEnd = response.isIsEnd();
                wp = response.getWp();
                getView().onLoadSuccess(response,true);
            }

            @Override
            public void onFail(int code, String message) {
                hideProgress();
                getView().onError(code,message);
            }
        });
    }

    public void loadDataMore(String keyWord,String schoolId) {
        Map<String,String> params = new HashMap<>();
        params.put("keyword",keyWord);
        if(!TextUtils.isEmpty(schoolId)){
            params.put("schoolId",schoolId);
        }
        // Continues from the marker stored by the last successful reply.
        params.put("wp",wp);
        networkRequest.get("http://apps.feedhost.example/search_topic/search",params,true,new NetworkCallback<FeedListBean>(){

            @Override
            public void onSuccess(FeedListBean response) {
                // The end flag and marker are updated before the view appends, so the next pull-up
                // sees the new state.
                isEnd = response.isIsEnd();
                wp = response.getWp();
                getView().onLoadSuccess(response,false);
            }

            @Override
            public void onFail(int code, String message) {
                getView().onError(code,message);
            }
        });
    }
}
