/*
 * Shows a web page in a QbSdk WebView, with a Share button in the bar that opens
 * ShareDialogFragment. onCreate reads the page URL, the four share fields and an optional title
 * from query parameters. It adds the HttpConnection sign to the URL when one exists and loads the
 * page. Links with the jalrodex scheme go to UriDispatcher and are not loaded in the view. Back
 * steps through the WebView history first. onReq and onResp only log the IWXAPI callbacks.
 */
package com.jalrodex.share2;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.smtt.sdk.QbSdk;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.jalrodex.common.activity.BaseActivity;
import com.jalrodex.common.network.HttpConnection;
import com.jalrodex.common.route.UriDispatcher;

public class WebShareViewActivity extends BaseActivity implements IWXAPIEventHandler {

    private final String TAG = "WebShareViewActivity";
    private WebView webView;
    private String title;
    private String url;

    private String shareUrl;
    private String shareDesc;
    private String shareTitle;
    private String shareImage;

    private String sign;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_web_share_view;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set ahead of super.onCreate, so it is in place before any WebView is looked up below.
        QbSdk.allowThirdPartyAppDownload(true);
        super.onCreate(savedInstanceState);

        Log.i(TAG,"onCreate");
        // Default title; activityTitle replaces it when given, and each non-empty page title the
        // WebView reports replaces it after that.
        setTitle("分享好友");
        TextView tvShare = (TextView) findViewById(R.id.tv_right);
        tvShare.setVisibility(View.VISIBLE);
        tvShare.setText("分享");
        // The listener reads the share fields when clicked, so it sees the values assigned just
        // below.
        tvShare.setOnClickListener(onClickListener);

        // The share fields are handed to ShareDialogFragment as they are, with no check here.
        url = getQueryParameter("url");
        shareUrl = getQueryParameter("shareUrl");
        shareDesc = getQueryParameter("shareDesc");
        shareTitle = getQueryParameter("shareTitle");
        shareImage = getQueryParameter("shareImage");
        title = getQueryParameter("activityTitle");
        if (!TextUtils.isEmpty(title)) {
            setTitle(title);
        }

        sign = HttpConnection.getInstance().getSign();

        Log.i(TAG,shareUrl+";"+shareDesc+";"+shareTitle+";"+shareImage);
        webView = (WebView) findViewById(R.id.web_share_view);

        if(TextUtils.isEmpty(sign)) {
            webView.loadUrl(url);
        } else {
            webView.loadUrl(url+"?sign="+sign);
        }


        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);

        // Because it runs after onCreate, a reported page title overrides activityTitle.
        WebChromeClient webChromeClient =new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                if (!TextUtils.isEmpty(title)) {
                    setTitle(title);
                }
            }
        };

        // When the view is a WebView, VdsAgent registers the client in place of a direct
        // setWebChromeClient call.
        if (!(webView instanceof WebView)) {
            webView.setWebChromeClient(webChromeClient);
        } else {
            VdsAgent.setWebChromeClient((WebView) webView, webChromeClient);
        }

        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                boolean ret;
                if(!TextUtils.isEmpty(url)&&"jalrodex".equals(Uri.parse(url).getScheme())) {
                    UriDispatcher.getInstance().dispatch(WebShareViewActivity.this,url);
                    ret =true;
                } else {
                    ret = super.shouldOverrideUrlLoading(view,url);
                }
                return ret;
            }
        });
    }

    @Override
    public void onReq(BaseReq baseReq) {
        Log.i("微信分析","WXPayEntryActivity onReq="+baseReq);
    }

    /**
     * Maps the error code to a label and only logs it; the user sees nothing.
     */
    @Override
    public void onResp(BaseResp resp) {
        String result = null;
        switch (resp.errCode) {
            case BaseResp.ErrCode.ERR_OK:
                result = "errcode_success";
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                result = "errcode_cancel";
                break;
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                result = "errcode_deny";
                break;
            default:
                result = "errcode_unknown";
                break;
        }
        Log.i(TAG,"--------"+"onResp(BaseResp resp)"+"="+result);
    }

    /**
     * Back pages through the web history while there is any, and only then closes the activity.
     */
    @Override
    public void onBackPressed() {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Opens the share dialog with the title, image, link and description taken from the query.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        @Instrumented
        public void onClick(View view) {
            VdsAgent.onClick(this, view);
            ShareDialogFragment.show(getSupportFragmentManager(), shareTitle, shareImage, shareUrl, shareDesc);
        }
    };
}
