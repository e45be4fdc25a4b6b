package com.jalrodex.xiaopa.business.menu.msg.msghome;

import com.jalrodex.common.network.NetworkCallback;
import com.jalrodex.common.presenter.BasePresenter;
import com.jalrodex.xiaopa.util.commonutils.UrlData;

public class MsgPresenter extends BasePresenter<IMsgView> {

    public void requestMsgHome() {
        networkRequest.get(UrlData.MSG_HOME_URL, null, true, new NetworkCallback<MsgBean>() {
            @Override
            protected void onSuccess(MsgBean bean) {
                hideProgress();
                getView().onLoadSuccess(bean, true);
            }

            @Override
            protected void onFail(int code, String msg) {
                hideProgress();
                getView().onError(code, msg);
            }
        });
    }
}
