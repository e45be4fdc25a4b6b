/*
 * Fetches the country-code list with a GET and forwards the outcome to the attached view. Success
 * goes to onLoadSuccess with isRefresh set to true, so the activity rebuilds its list. Failure
 * goes to onError with the code and message.
 */
package com.jalrodex.xiaopa.city_only;

import com.jalrodex.common.ivew.BaseMvpView;
import com.jalrodex.common.network.NetworkCallback;
import com.jalrodex.common.presenter.BasePresenter;

public class CityListPresenter extends BasePresenter<BaseMvpView<CityListBean>> {

    public void loadData(){
        networkRequest.get("http://api.app.example/utils_areacode", null, true, new NetworkCallback<CityListBean>() {
            @Override
            protected void onSuccess(CityListBean response) {
                getView().onLoadSuccess(response, true);
            }

            @Override
            protected void onFail(int code, String message) {
                getView().onError(code, message);
            }
        });
    }
}
