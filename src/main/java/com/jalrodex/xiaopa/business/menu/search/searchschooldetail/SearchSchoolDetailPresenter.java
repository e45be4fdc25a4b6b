/*
 * Fetches a school's feed pages from one GET endpoint and hands each result to the view. The
 * first-page request sends only schoolId, and the follow-up request also sends the wp stored from
 * the previous response. Each success therefore stores wp and isEnd before passing the bean to
 * onLoadSuccess, with true for a fresh page and false for an appended one. Failures go to onError.
 */
package com.jalrodex.xiaopa.business.menu.search.searchschooldetail;

import com.jalrodex.common.network.NetworkCallback;
import com.jalrodex.common.presenter.BasePresenter;

import java.util.HashMap;

public class SearchSchoolDetailPresenter extends BasePresenter<ISearchSchoolDetailView> {
    public static final String SEARCH_SCHOOL_DETAIL = "http://apps.feed-host.example/school/feed";

    public void requestSearchSchoolDetail(String schoolId) {
        HashMap<String, String> params = new HashMap<>();
        params.put("schoolId", schoolId);

        networkRequest.get(SEARCH_SCHOOL_DETAIL, params, true, new NetworkCallback<SearchSchoolDetailBean>() {
            @Override
            protected void onSuccess(SearchSchoolDetailBean bean) {
                // Only the first-page callbacks hide the progress indicator; the paging callbacks
                // below do not.
                hideProgress();
                // isEnd and wp are inherited presenter state, read by the activity and by the next
                // paging request.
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

    public void requestSearchSchoolDetailMore(String schoolId) {
        HashMap<String, String> params = new HashMap<>();
        params.put("schoolId", schoolId);
        // wp is the value stored by the last successful response.
        params.put("wp", wp);

        networkRequest.get(SEARCH_SCHOOL_DETAIL, params, true, new NetworkCallback<SearchSchoolDetailBean>() {
            @Override
            protected void onSuccess(SearchSchoolDetailBean bean) {
                isEnd = bean.isIsEnd();
                wp = bean.getWp();
                getView().onLoadSuccess(bean, false);
            }

            @Override
            protected void onFail(int code, String message) {
                getView().onError(code, message);
            }
        });
    }

}
