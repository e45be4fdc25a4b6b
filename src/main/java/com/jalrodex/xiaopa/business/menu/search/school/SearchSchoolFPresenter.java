/*
 * Issues the school search requests for the fragment and keeps paging state between them. search
 * fetches the first page and searchMore fetches the next one. Both store the response's end flag
 * and wp value in the inherited fields, and wp is sent back on the following searchMore, so pages
 * must be requested in order after a first search. Failures reach the view's onError, and
 * requestAttention reports success through getAttentionStatusSuc.
 */
package com.jalrodex.xiaopa.business.menu.search.school;

import com.jalrodex.common.network.NetworkCallback;
import com.jalrodex.common.presenter.BasePresenter;

import java.util.HashMap;
import java.util.Map;

public class SearchSchoolFPresenter extends BasePresenter<ISearchSchoolFView> {

    public void search(String keyWord){
        Map<String, String> params = new HashMap<>();
        params.put("keyword",keyWord);
        networkRequest.get("http://apps.example/school/search", params, true, new NetworkCallback<SearchSchoolFBean>() {

            @Override
            public void onSuccess(SearchSchoolFBean response) {
                hideProgress();
                // Resets paging from the first page; isRefresh true tells the view to replace its
                // list.
                isEnd = response.isIsEnd();
                wp = response.getWp();
                getView().onSearchSuc(response,true);
            }

            @Override
            public void onFail(int code, String message) {

                hideProgress();
                getView().onError(code,message);
            }

        });
    }

    public void searchMore(String keyWord){
        Map<String, String> params = new HashMap<>();
        params.put("keyword",keyWord);
        // wp is the value the previous successful response returned, which ties this request to
        // the page after it.
        params.put("wp",wp);
        networkRequest.get("http://apps.example/school/search", params, true, new NetworkCallback<SearchSchoolFBean>() {

            @Override
            public void onSuccess(SearchSchoolFBean response) {
                hideProgress();
                isEnd = response.isIsEnd();
                wp = response.getWp();
                getView().onSearchSuc(response,false);
            }

            @Override
            public void onFail(int code, String message) {

                hideProgress();
                getView().onError(code,message);
            }

        });
    }


    public void requestAttention(String attentionUrl,String userId) {
        HashMap<String,String> params = new HashMap<>();
        // The passed id is sent as babyId. The response body is ignored, and only success or
        // failure is reported.
        params.put("babyId",userId);
        networkRequest.get(attentionUrl, params, true, new NetworkCallback() {
            @Override
            protected void onSuccess(Object o) {
                hideProgress();
                getView().getAttentionStatusSuc();
            }

            @Override
            protected void onFail(int i, String s) {
                hideProgress();
                getView().onError(i,s);
            }
        });
    }

}
