/*
 * Sends the user search requests for SearchUserFragment: first-page search, paging, follow changes
 * and loading of share info. Both search and searchMore store the response's isEnd flag and wp
 * value, so searchMore depends on an earlier search. Each result or failure is passed back to the
 * view.
 */
package com.jalrodex.xiaopa.business.menu.search.user;

import android.text.TextUtils;

import com.jalrodex.common.network.NetworkCallback;
import com.jalrodex.common.presenter.BasePresenter;

import java.util.HashMap;
import java.util.Map;

public class SearchUserPresenter extends BasePresenter<ISearchUserView> {
    /**
     * First page: sends only the keyword, so paging starts over, and reports the result with
     * isRefresh true.
     */
    public void search(String keyWord) {
        Map<String, String> params = new HashMap<>();
        params.put("keyword", keyWord);
        networkRequest.get("http://apps.service.example/search_user/search", params, true, new NetworkCallback<SearchUserBean>() {
            @Override
            public void onSuccess(SearchUserBean response) {
                hideProgress();
                isEnd = response.isIsEnd();
                wp = response.getWp();
                getView().onSearchSuc(response, true);
            }

            @Override
            public void onFail(int code, String msg) {
                hideProgress();
                getView().onError(code, msg);
            }
        });
    }

    /**
     * Sends the wp value saved from the previous response, so each call fetches the page after the
     * last one. Results are reported with isRefresh false, so the view appends them.
     */
    public void searchMore(String keyWord) {
        Map<String, String> params = new HashMap<>();
        params.put("keyword", keyWord);
        params.put("wp", wp);
        networkRequest.get("http://apps.service.example/search_user/search", params, true, new NetworkCallback<SearchUserBean>() {
            @Override
            public void onSuccess(SearchUserBean response) {
                hideProgress();
                isEnd = response.isIsEnd();
                wp = response.getWp();
                getView().onSearchSuc(response, false);
            }

            @Override
            public void onFail(int code, String msg) {
                hideProgress();
                getView().onError(code, msg);
            }
        });
    }

    /**
     * The caller chooses the follow or unfollow URL. On success the view refreshes through
     * getAttentionStatusSuc.
     */
    public void requestAttention(String attentionUrl, String userId) {
        HashMap<String, String> paramsMap = new HashMap<>();
        paramsMap.put("followed", userId);
        networkRequest.get(attentionUrl, paramsMap, true, new NetworkCallback() {
            @Override
            protected void onSuccess(Object response) {
                hideProgress();
                getView().getAttentionStatusSuc();

            }

            @Override
            protected void onFail(int code, String msg) {
                hideProgress();
                getView().onError(code, msg);
            }
        });

    }

    /**
     * 加载分享信息
     * @param type wechat 或 qq
     */

    public void loadShareInfo(  final String type) {
        networkRequest.get("http://apps.service.example/search_share", null, true, new NetworkCallback<SearchShareBean>() {

            @Override
            protected void onSuccess(SearchShareBean response) {
                hideProgress();
                // Any type other than "wechat", including "qq", is routed to onShareToQQ.
                if (TextUtils.equals(type, "wechat")) {
                    getView().onShareToWechat(response);
                } else {
                    getView().onShareToQQ(response);
                }


            }

            @Override
            protected void onFail(int code, String msg) {
                // A failed share load only hides the progress indicator. The view gets no
                // callback.
                hideProgress();

            }
        });
    }

}
