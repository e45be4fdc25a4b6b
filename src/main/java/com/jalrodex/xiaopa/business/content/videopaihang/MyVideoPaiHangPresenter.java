/*
 * Pages through the video reward ranking from one endpoint. requestVideoPaiHang sends no
 * parameters and reports with refresh true. requestVideoPaiHangMore sends the stored wp cursor and
 * reports with refresh false. Both save isEnd and wp from the response before notifying the view.
 */
package com.jalrodex.xiaopa.business.content.videopaihang;

import com.jalrodex.common.network.NetworkCallback;
import com.jalrodex.common.presenter.BasePresenter;

import java.util.HashMap;

public class MyVideoPaiHangPresenter extends BasePresenter<IMyVideoPaiHangView> {

    public void requestVideoPaiHang() {
        networkRequest.get("http://api.service.example/reward_rank/feed", null, true, new NetworkCallback<PaiHangInfoBean>() {
            @Override
            protected void onSuccess(PaiHangInfoBean PaiHangInfoBeans) {
                // Saved first, so any isEnd() check the view makes after this page already
                // reflects the new page.
                isEnd = PaiHangInfoBeans.isIsEnd();
                wp = PaiHangInfoBeans.getWp();
                getView().onLoadSuccess(PaiHangInfoBeans, true);
            }

            @Override
            protected void onFail(int code, String message) {
                getView().onError(code, message);
            }
        });
    }

    public void requestVideoPaiHangMore() {
        HashMap<String ,String> params = new HashMap<>();
        // wp is the cursor saved by the previous successful response. A failed request leaves it
        // unchanged, so the same page is requested next time.
        params.put("wp",wp);
        networkRequest.get("http://api.service.example/reward_rank/feed", params, true, new NetworkCallback<PaiHangInfoBean>() {
            @Override
            protected void onSuccess(PaiHangInfoBean PaiHangInfoBeans) {
                isEnd = PaiHangInfoBeans.isIsEnd();
                wp = PaiHangInfoBeans.getWp();
                getView().onLoadSuccess(PaiHangInfoBeans, false);
            }

            @Override
            protected void onFail(int code, String message) {
                getView().onError(code, message);
            }
        });
    }
}
