/*
 * Sends the chosen privacy code to the settings endpoint as a GET query and routes the result back
 * to the attached view. Both callbacks hide the progress indicator before calling the view.
 */
package com.jalrodex.xiaopa.business.menu.setting.privacysettting;

import com.jalrodex.common.network.NetworkCallback;
import com.jalrodex.common.presenter.BasePresenter;

import java.util.HashMap;

public class PrivacySettingPresenter extends BasePresenter<IPrivacySettingView> {

    public void requestPrivacyPosition(String privacy) {
        HashMap<String,String> params = new HashMap<String,String>();
        // Single query parameter keyed "privacy", holding the code string, such as "1".
        params.put("privacy",privacy);
        networkRequest.get("http://apps.settings-host.example/setting", params, true, new NetworkCallback() {
            @Override
            protected void onSuccess(Object data) {
                hideProgress();
                // The activity ignores the response data and the hasNext flag; any success simply
                // closes it.
                getView().onLoadSuccess(data, true);
            }

            @Override
            protected void onFail(int code, String message) {
                hideProgress();
                getView().onError(code,message);
            }
        });
    }


}
