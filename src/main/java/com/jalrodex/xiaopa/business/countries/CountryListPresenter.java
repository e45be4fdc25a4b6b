/*
 * Loads the country and area-code list with a single GET request. A successful result goes to the
 * view's onLoadSuccess with isRefresh set to true, which CityListActivity requires before it
 * rebuilds its list. A failure forwards its code and message to onError.
 */
package com.jalrodex.xiaopa.business.countries;

import com.jalrodex.common.ivew.BaseMvpView;
import com.jalrodex.common.network.NetworkCallback;
import com.jalrodex.common.presenter.BasePresenter;

public class CountryListPresenter extends BasePresenter<BaseMvpView<CountryListBean>> {
    public void loadData() {
        String url = "http://apps.service.example/utils_areacode";
        networkRequest.get(url, null, true, new NetworkCallback<CountryListBean>() {
            @Override
            protected void onSuccess(CountryListBean response) {
                getView().onLoadSuccess(response, true);
            }

            @Override
            protected void onFail(int code, String message) {
                getView().onError(code, message);
            }
        });
    }
}
