/*
 * Fetches the settings screen data and submits a third-party account binding, both as GET requests
 * through the inherited networkRequest. Each callback calls hideProgress first and then hands the
 * result or error to the view. A successful fetch goes to onLoadSuccess with the parsed
 * SettingHomeBean. A successful binding only signals bindSuccess.
 */
package com.jalrodex.xiaopa.business.menu.setting.settinghome;

import android.text.TextUtils;

import com.jalrodex.common.network.NetworkCallback;
import com.jalrodex.common.presenter.BasePresenter;

import java.util.HashMap;

public class SettingHomePresenter extends BasePresenter<ISettingHomeView> {

    public void requestSettingInfo() {
        String url = "https://api.server.example/setting/info";
        networkRequest.get(url, null, true, new NetworkCallback<SettingHomeBean>() {
            @Override
            protected void onSuccess(SettingHomeBean result) {
                hideProgress();
                getView().onLoadSuccess(result, true);
            }

            @Override
            protected void onFail(int errorCode, String message) {
                hideProgress();
                getView().onError(errorCode, message);
            }
        });
    }

    /**
     * 绑定第三方账号
     *
     * @param weiBoID     微博userID
     * @param weChatID   微信的userID
     * @param qqID  qq的userID
     */
    public void requestBindThirdPart(String weiBoID, String weChatID, String qqID) {
        String url = "https://api.server.example/setting";
        HashMap<String, String> params = new HashMap<>();
        // Only the first non-empty ID is sent. For example, weiBoID "", weChatID "abc" and qqID
        // "q1" give {wechatId: abc}. If all three are empty, the request still goes out with an
        // empty map.
        if(!TextUtils.isEmpty(weiBoID))
        {
            params.put("weiboId",weiBoID);
        }
        else if(!TextUtils.isEmpty(weChatID))
        {
            params.put("wechatId",weChatID);
        }
        else if(!TextUtils.isEmpty(qqID))
        {
            params.put("qqId",qqID);
        }

        // The raw NetworkCallback makes the result an Object that is ignored, so the view learns
        // only that binding succeeded.
        networkRequest.get(url, params, true, new NetworkCallback() {
            @Override
            protected void onSuccess(Object result) {
                hideProgress();
                getView().bindSuccess();
            }

            @Override
            protected void onFail(int errorCode, String message) {
                hideProgress();
                getView().onError(errorCode, message);
            }
        });
    }

}
