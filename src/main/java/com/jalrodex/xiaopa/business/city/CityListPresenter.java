/*
 * Fetches the area-code list with a GET through networkRequest and forwards the outcome to the
 * view: success goes to onLoadSuccess with isRefresh always true, and failure goes to onError with
 * the code and message.
 */
package com.jalrodex.xiaopa.business.city;

import com.jalrodex.common.ivew.BaseMvpView;
import com.jalrodex.common.network.NetworkCallback;
import com.jalrodex.common.presenter.BasePresenter;

public class CityListPresenter extends BasePresenter<BaseMvpView<CityListBean>> {

    public void loadData() {
        String url = "http://api.example/utils_areacode";
        networkRequest.get(url, null, true, new NetworkCallback<CityListBean>() {
            @Override
            protected void onSuccess(CityListBean response) {
                getView().onLoadSuccess(response, true);
            }

            @Override
            protected void onFail(int errorCode, String errorMessage) {
                getView().onError(errorCode, errorMessage);
            }
        });
    }
}
