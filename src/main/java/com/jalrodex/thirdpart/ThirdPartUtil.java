/*
 * Holds one process-wide ThirdPartUtil, which init builds and getInstance returns; getInstance
 * returns null until init has run. getWxApi creates and registers the IWXAPI on first use with the
 * ID set by setWxAppId. On each call it shows a toast if the WX app is not installed, and it still
 * returns the API.
 */
package com.jalrodex.thirdpart;

import android.content.Context;
import android.widget.Toast;

import com.growingio.android.sdk.agent.VdsAgent;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class ThirdPartUtil {
    private static ThirdPartUtil instance;

    private Context context;
    private IWXAPI wxApi;
    private String wxAppId;

    public static void init(Context context) {
        instance = new ThirdPartUtil(context);
    }

    public static ThirdPartUtil getInstance() {
        return instance;
    }

    private ThirdPartUtil(Context context) {
        this.context = context;
    }

    public void setWxAppId(String wxAppId) {
        this.wxAppId = wxAppId;
    }

    /**
     * Synchronized so only one IWXAPI is ever created. setWxAppId must run before the first call,
     * because an ID changed later never reaches the cached API.
     */
    public synchronized IWXAPI getWxApi() {
        if (wxApi == null) {
            wxApi = WXAPIFactory.createWXAPI(context, wxAppId, true);
            wxApi.registerApp(wxAppId);
        }
        if (!wxApi.isWXAppInstalled()) {
            Toast toast = Toast.makeText(context, "您还未安装微信客户端", Toast.LENGTH_SHORT);
            if (!(toast instanceof Toast)) {
                toast.show();
            } else {
                VdsAgent.showToast((Toast) toast);
            }
        }
        return wxApi;
    }

}
