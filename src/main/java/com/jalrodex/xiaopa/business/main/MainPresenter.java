/*
 * Issues the main screen's network requests and hands each parsed result to the matching IMainView
 * callback, with failures going to onError. The discover feed is paged: requestUnLogin loads the
 * first page and records isEnd and wp from the response, and requestUnLoginMore sends that stored
 * wp back to fetch the next one. Because of this, the first call must come before the second.
 * isEnd and wp are inherited fields, so every request this presenter makes shares them.
 */
package com.jalrodex.xiaopa.business.main;

import com.jalrodex.common.network.NetworkCallback;
import com.jalrodex.common.presenter.BasePresenter;
import com.jalrodex.xiaopa.business.main.home.discover.HomeDiscoverBean;
import com.jalrodex.xiaopa.business.menu.school.SchoolInfoBean;
import com.jalrodex.xiaopa.business.release.choosevideotype.ReleaseConfigBean;

import java.util.HashMap;
import java.util.Map;

public class MainPresenter extends BasePresenter<IMainView> {

    /**
     * isDefault is sent as the "type" query value; for example requestUnLogin("1") requests with
     * type=1 and no wp.
     */
    public void requestUnLogin(String isDefault) {
        showFirstProgress();

        Map<String,String> params = new HashMap<>();
        params.put("type",isDefault);

        this.networkRequest.get("http://api.example", params, true, new NetworkCallback<HomeDiscoverBean>() {
            @Override
            protected void onSuccess(HomeDiscoverBean bean) {
                hideProgress();

                // Stored before the view is told, so a later requestUnLoginMore call sends this
                // page's wp as its query value.
                isEnd = bean.isIsEnd();
                wp = bean.getWp();
                // true here and false in requestUnLoginMore tell the view whether the bean is a
                // first page or a later one.
                getView().onLoadSuccess(bean,true);
            }

            @Override
            protected void onFail(int code, String error) {
                hideProgress();
                getView().onError(code, error);
            }
        });
    }

    public void requestUnLoginMore(String isDefault) {
        showFirstProgress();

        Map<String,String> params = new HashMap<>();
        params.put("type",isDefault);
        // wp comes from the previous successful response; if no page has loaded yet, whatever the
        // inherited field holds is sent.
        params.put("wp", wp);

        this.networkRequest.get("http://api.example", params, true, new NetworkCallback<HomeDiscoverBean>() {
            @Override
            protected void onSuccess(HomeDiscoverBean bean) {
                hideProgress();

                // Overwritten by each page, so the next call continues after this one.
                isEnd = bean.isIsEnd();
                wp = bean.getWp();
                getView().onLoadSuccess(bean,false);
            }

            @Override
            protected void onFail(int code, String error) {
                hideProgress();
                getView().onError(code, error);
            }
        });
    }

    public void requestMyInfo() {
        // There are no query parameters, so null is passed instead of a map.
        this.networkRequest.get("http://api.example/user_me", null, true, new NetworkCallback<MineBean>() {
            @Override
            protected void onSuccess(MineBean bean) {
                hideProgress();
                getView().requestUserInfoSuc(bean);
            }

            @Override
            protected void onFail(int code, String error) {
                hideProgress();
                getView().onError(code, error);
            }
        });
    }

    public void loadReleaseConfig() {
        // Unlike the other requests here, this one neither shows nor hides a progress indicator.
        this.networkRequest.get("http://api.example/config/index_publish", null, false, new NetworkCallback<ReleaseConfigBean>() {
            @Override
            protected void onSuccess(ReleaseConfigBean response) {
                getView().onLoadConfigSuc(response);
            }

            @Override
            protected void onFail(int code, String error) {
                getView().onError(code, error);
            }
        });
    }

    /**
     * 学校信息（同 SchoolPresenter.requestSchoolInfo）
     */
    public void requestSchoolInfo() {
        this.networkRequest.get("http://api.example/user_me/school", null, true, new NetworkCallback<SchoolInfoBean>() {
            @Override
            protected void onSuccess(SchoolInfoBean bean) {
                hideProgress();
                getView().onSchoolInfoSuc(bean);
            }

            @Override
            protected void onFail(int code, String error) {
                hideProgress();
                getView().onError(code, error);
            }
        });
    }
}
