/*
 * Runs the school search as paged GET requests. requestSchoolSearch starts from the first page,
 * and requestSchoolSearchMore sends the wp value saved from the last response to get the next
 * page. Both save the new wp and end flag from each response before telling the view, with refresh
 * true for a fresh search and false for a further page. Because this paging state is shared, a
 * further page only makes sense after a first search with the same keyword and type.
 */
package com.jalrodex.xiaopa.business.login.chooseschool;

import android.text.TextUtils;

import com.jalrodex.common.network.NetworkCallback;
import com.jalrodex.common.presenter.BasePresenter;

import java.util.HashMap;

public class ChooseSchoolPresenter extends BasePresenter<IChooseSchoolView> {
    public void requestSchoolSearch(String keyWord,String studentType) {
        HashMap<String, String> params = new HashMap<>();
        params.put("keyword", keyWord);
        // studentType is sent only when it is non-empty, so a null or empty type leaves the
        // parameter out.
        if(!TextUtils.isEmpty(studentType)) {
            params.put("studentType", studentType);
        }
        networkRequest.get("http://api.app.example/school/search", params, true, new NetworkCallback<ChooseSchoolBean>() {
            @Override
            protected void onSuccess(ChooseSchoolBean bean) {
                hideProgress();
                // Paging state is updated before the view is told, so a pull-up triggered by this
                // result already sees the new end flag and token.
                isEnd = bean.isIsEnd();
                wp = bean.getWp();
                getView().onLoadSuccess(bean, true);
            }

            @Override
            protected void onFail(int error, String msg) {
                hideProgress();
                getView().onError(error, msg);
            }
        });
    }

    public void requestSchoolSearchMore(String keyWord,String studentType) {
        HashMap<String, String> params = new HashMap<>();
        params.put("keyword", keyWord);
        if(!TextUtils.isEmpty(studentType)) {
            params.put("studentType", studentType);
        }
        // position token returned by the previous page
        params.put("wp", wp);
        networkRequest.get("http://api.app.example/school/search", params, true, new NetworkCallback<ChooseSchoolBean>() {
            @Override
            protected void onSuccess(ChooseSchoolBean bean) {
                hideProgress();
                isEnd = bean.isIsEnd();
                wp = bean.getWp();
                getView().onLoadSuccess(bean, false);
            }

            @Override
            protected void onFail(int error, String msg) {
                hideProgress();
                getView().onError(error, msg);
            }
        });
    }
}
