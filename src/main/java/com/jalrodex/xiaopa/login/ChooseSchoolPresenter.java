/*
 * Sends school searches to a fixed endpoint. The first-page search shows progress and sends the
 * keyword plus an optional studentType. The next-page search also sends wp, the paging value saved
 * from the previous response. Each success stores isEnd and wp in inherited fields and then calls
 * the view, with true for a first page and false for a next page.
 */
package com.jalrodex.xiaopa.login;

import android.text.TextUtils;

import com.jalrodex.common.network.NetworkCallback;
import com.jalrodex.common.presenter.BasePresenter;

import java.util.HashMap;

public class ChooseSchoolPresenter extends BasePresenter<IChooseSchoolView> {
    public void requestSchoolSearch(String keyWord,String studentType){
        showFirstProgress();
        HashMap<String, String> params = new HashMap<>();
        params.put("keyword",keyWord);
        // An empty or null type is left out of the query rather than sent blank.
        if(!TextUtils.isEmpty(studentType)){
            params.put("studentType",studentType);
        }
        networkRequest.get("http://apps.school-service.example/school/search", params, true, new NetworkCallback<ChooseSchoolBean>() {
            @Override
            protected void onSuccess(ChooseSchoolBean o) {
                hideProgress();
                // Stored before the view is called, so the activity's next pull-up check sees the
                // new end flag.
                isEnd = o.isIsEnd();
                wp = o.getWp();
                getView().onLoadSuccess(o, true);
            }

            @Override
            protected void onFail(int i, String s) {
                hideProgress();
                getView().onError(i, s);
            }
        });
    }

    public void requestSchoolSearchMore(String keyWord,String studentType){
        HashMap<String, String> params = new HashMap<>();
        params.put("keyword",keyWord);
        if(!TextUtils.isEmpty(studentType)){
            params.put("studentType",studentType);
        }
        // Relies on wp from an earlier response, so this call only makes sense after
        // requestSchoolSearch has succeeded.
        params.put("wp",wp);
        networkRequest.get("http://apps.school-service.example/school/search", params, true, new NetworkCallback<ChooseSchoolBean>() {
            @Override
            protected void onSuccess(ChooseSchoolBean o) {
                hideProgress();
                isEnd = o.isIsEnd();
                wp = o.getWp();
                getView().onLoadSuccess(o, false);
            }

            @Override
            protected void onFail(int i, String s) {
                hideProgress();
                getView().onError(i, s);
            }
        });
    }
}
