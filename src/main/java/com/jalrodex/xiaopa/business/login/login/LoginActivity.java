/*
 * Signs the user in with phone and verification code or through WeChat, QQ or Weibo, sends each
 * request through LoginPresenter and handles the onLoginSuc and onError callbacks. The third-party
 * flows finish outside this screen: Weibo and QQ come back through onActivityResult into their
 * listeners, WeChat through a WXEntryEvent on the event bus, and each ends in quickLogin.
 * thirdpartType is the mode flag, null for phone login and set for third-party login, and onError
 * reads it to decide whether code 1005 opens registration or phone binding.
 */
package com.jalrodex.xiaopa.business.login.login;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.jalrodex.common.activity.BaseMvpActivity;
import com.jalrodex.common.bean.LoginBean;
import com.jalrodex.common.eventBus.LoginEvent;
import com.jalrodex.common.network.HttpConnection;
import com.jalrodex.common.route.UriDispatcher;
import com.jalrodex.common.util.Preferences;
import com.jalrodex.common.util.XMToast;
import com.jalrodex.thirdpart.ThirdPartUtil;
import com.jalrodex.xiaopa.R;
import com.jalrodex.xiaopa.business.countries.CityListActivity;
import com.jalrodex.xiaopa.business.countries.CountryOnlySelectedEvent;
import com.jalrodex.xiaopa.business.login.quick_login.qq_login.QQLoginResult;
import com.jalrodex.xiaopa.business.login.quick_login.wechat_login.WXEntryEvent;
import com.jalrodex.xiaopa.business.login.quick_login.wechat_login.WXLoginUserBean;
import com.jalrodex.xiaopa.util.commonutils.UserConfig;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.exception.WeiboException;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 登录：手机号+验证码，或微信、QQ、微博快捷登录。手机号未注册去注册，三方账号未绑定去绑定手机
 */
public class LoginActivity extends BaseMvpActivity<ILoginView, LoginPresenter> implements ILoginView, View.OnClickListener {

    /**
     * 服务器：手机号未注册 / 三方账号未绑定
     */
    private static final int CODE_NOT_REGISTER = 1005;
    /**
     * 30,000 ms lockout with a 1,000 ms tick; the label uses integer division, so 29,998 ms left
     * shows as 29s.
     */
    private final int TIME_COUNT_MAX = 30 * 1000;
    private final int TIME_COUNT_PER = 1 * 1000;

    private TextView tvAreaCode;
    private EditText etPhone;
    private EditText etCode;
    private TextView tvRequestVerify;
    private CountDownTimer countDownTimer;

    private String phone;
    private String code;
    /**
     * Starts as 86 and changes only through the country event; checkPhone's length rule applies
     * only while it is 86.
     */
    private String countryCode = "86";

    // 三方登录，为空时是手机号登录
    private String thirdpartType;
    /**
     * Saved by quickLogin so onError can put it in the bind link.
     */
    private String openId;

    private Tencent tencentQQ;
    private SsoHandler ssoHandler;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login;
    }

    @NonNull
    @Override
    public LoginPresenter createPresenter() {
        return new LoginPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("登录");
        // Needed for both @Subscribe methods; the matching unregister is in onDestroy.
        EventBus.getDefault().register(this);
        tvAreaCode = (TextView) findViewById(R.id.tv_area_code);
        tvAreaCode.setOnClickListener(this);
        etPhone = (EditText) findViewById(R.id.et_phone_number);
        etCode = (EditText) findViewById(R.id.et_verify);
        tvRequestVerify = (TextView) findViewById(R.id.tv_request_verify);
        tvRequestVerify.setOnClickListener(this);
        findViewById(R.id.tv_login).setOnClickListener(this);
        findViewById(R.id.tv_login_wechat).setOnClickListener(this);
        findViewById(R.id.tv_login_qq).setOnClickListener(this);
        findViewById(R.id.tv_login_weibo).setOnClickListener(this);

        // Built once and reused for every request; it relabels the button on each tick and
        // re-enables it when done.
        countDownTimer = new CountDownTimer(TIME_COUNT_MAX, TIME_COUNT_PER) {
            @Override
            public void onTick(long millisUntilFinished) {
                tvRequestVerify.setEnabled(false);
                tvRequestVerify.setText("剩余" + millisUntilFinished / 1000 + "s");
            }

            @Override
            public void onFinish() {
                tvRequestVerify.setEnabled(true);
                tvRequestVerify.setText("重新验证");
            }
        };
        ssoHandler = new SsoHandler(this, new AuthInfo(this, "YOUR_WEIBO_APP_KEY", "http://www.app.example/", ""));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops pending ticks so they do not touch views after the screen is gone.
        countDownTimer.cancel();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_area_code:
                startActivity(new Intent(this, CityListActivity.class));
                break;
            case R.id.tv_request_verify:
                // checkPhone also stores the trimmed number in phone, which the register link
                // reads later.
                if (!checkPhone()) {
                    return;
                }
                presenter.requestVerify(phone, countryCode);
                // The countdown starts as soon as the request is sent; onRequestVerifySuc does
                // nothing more.
                countDownTimer.start();
                break;
            case R.id.tv_login:
                if (!checkPhone()) {
                    return;
                }
                if (TextUtils.isEmpty(etCode.getText())) {
                    XMToast.makeText("请先输入验证码", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Kept in a field so a 1005 error can pass the code on to registration.
                code = etCode.getText().toString().trim();
                // Resets any earlier third-party attempt so a 1005 reply leads to register, not
                // bind.
                thirdpartType = null;
                presenter.login(phone, code, countryCode);
                break;
            case R.id.tv_login_wechat:
                // 未安装微信时 getWxApi 已提示
                IWXAPI wxApi = ThirdPartUtil.getInstance().getWxApi();
                // Only sends the auth request when WeChat is installed; the result comes back
                // later as a WXEntryEvent.
                if (wxApi.isWXAppInstalled()) {
                    SendAuth.Req req = new SendAuth.Req();
                    req.scope = "snsapi_userinfo";
                    req.state = "czbj_wx_login";
                    wxApi.sendReq(req);
                }
                break;
            case R.id.tv_login_qq:
                // A new instance on each tap; any valid session is logged out first, so the login
                // starts fresh.
                tencentQQ = Tencent.createInstance("YOUR_QQ_APP_ID", this);
                if (tencentQQ.isSessionValid()) {
                    tencentQQ.logout(this);
                }
                tencentQQ.login(this, "all", qqLoginListener);
                break;
            case R.id.tv_login_weibo:
                // The result arrives through onActivityResult, which passes it to
                // authorizeCallBack and then weiboAuthListener.
                ssoHandler.authorize(weiboAuthListener);
                break;
        }
    }

    /**
     * Empty input fails first; with 86 only an 11-digit number passes, e.g. 10 digits fails, while
     * other codes take any length.
     */
    private boolean checkPhone() {
        if (TextUtils.isEmpty(etPhone.getText())) {
            XMToast.makeText("请先输入手机号", Toast.LENGTH_SHORT).show();
            return false;
        }
        phone = etPhone.getText().toString().trim();
        if ("86".equals(countryCode) && phone.length() != 11) {
            XMToast.makeText("手机号码格式错误", Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    /**
     * Both fields must be set before the request, because onError reads them to build the bind
     * link.
     */
    private void quickLogin(String type, String openId) {
        thirdpartType = type;
        this.openId = openId;
        presenter.login3Way(type, openId);
    }

    @Override
    public void onRequestVerifySuc(Object response) {
    }

    /**
     * The tip is shown only when present; the user id and sign are stored and set on
     * HttpConnection before the event is posted and the main screen opens.
     */
    @Override
    public void onLoginSuc(LoginBean response) {
        if (!TextUtils.isEmpty(response.getTip())) {
            XMToast.makeText(response.getTip(), Toast.LENGTH_LONG).show();
        }
        UserConfig.setUserInfo(response.getUser().getUserId(), response.getUser().getSign());
        HttpConnection.getInstance().setSign(response.getUser().getSign());
        EventBus.getDefault().post(new LoginEvent(response));

        Intent intent = UriDispatcher.getInstance().getUriIntent(this, Uri.parse("jalrodex://main"));
        // Clearing the task means Back from the main screen does not return to login.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    @Override
    public void onLoadSuccess(Object data, boolean isRefresh) {
    }

    @Override
    public void onError(int errorCode, String message) {
        // Any code other than 1005 shows only the server message, and shows nothing if that is
        // empty.
        if (errorCode != CODE_NOT_REGISTER) {
            if (!TextUtils.isEmpty(message)) {
                XMToast.makeText(message, Toast.LENGTH_SHORT).show();
            }
            return;
        }
        Uri.Builder link;
        if (TextUtils.isEmpty(thirdpartType)) {
            // 手机号未注册：带着验证码去注册
            link = Uri.parse("jalrodex://register").buildUpon()
                    .appendQueryParameter("phone", phone)
                    .appendQueryParameter("code", code)
                    .appendQueryParameter("countryCode", countryCode);
        } else {
            // 三方账号未绑定：去绑定手机，昵称头像留给注册页填写
            link = Uri.parse("jalrodex://bindPhone").buildUpon()
                    .appendQueryParameter("type", thirdpartType)
                    .appendQueryParameter("openId", openId)
                    .appendQueryParameter("name", "")
                    .appendQueryParameter("avatarUrl", "");
        }
        // Either link goes through the same dispatcher, and this screen stays open behind it.
        UriDispatcher.getInstance().dispatch(this, link.build());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(CountryOnlySelectedEvent event) {
        // Changing the code also changes which length rule checkPhone applies.
        countryCode = event.code;
        tvAreaCode.setText("+" + event.code);
    }

    /**
     * 微信授权结果：WXEntryActivity 先把用户信息存进 we_chat_login_user_bean
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(WXEntryEvent event) {
        // Gson returns null for a null or empty stored string, and the null check on the next line
        // covers that.
        WXLoginUserBean wxLoginUserBean = new Gson().fromJson(Preferences.getString("we_chat_login_user_bean"), WXLoginUserBean.class);
        if (wxLoginUserBean != null && !TextUtils.isEmpty(wxLoginUserBean.getOpenid())) {
            quickLogin("wechat", wxLoginUserBean.getOpenid());
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result goes to the Weibo handler; only a successful result with the QQ request
        // code goes to the QQ listener.
        ssoHandler.authorizeCallBack(requestCode, resultCode, data);
        // QQ登录的请求码
        if (requestCode == 11101 && resultCode == RESULT_OK) {
            Tencent.handleResultData(data, qqLoginListener);
        }
    }

    private IUiListener qqLoginListener = new IUiListener() {
        @Override
        public void onComplete(Object response) {
            // The response's string form is parsed as JSON, and only its openid is used.
            QQLoginResult qqLoginResult = new Gson().fromJson(response.toString(), QQLoginResult.class);
            quickLogin("qq", qqLoginResult.getOpenid());
        }

        @Override
        public void onError(UiError uiError) {
            XMToast.makeText(uiError.errorMessage, Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onCancel() {
        }
    };

    private WeiboAuthListener weiboAuthListener = new WeiboAuthListener() {
        @Override
        public void onComplete(Bundle values) {
            Oauth2AccessToken accessToken = Oauth2AccessToken.parseAccessToken(values);
            // Only a parsed token with a valid session leads on, and its uid serves as the openId.
            if (accessToken != null && accessToken.isSessionValid()) {
                quickLogin("weibo", accessToken.getUid());
            }
        }

        @Override
        public void onWeiboException(WeiboException e) {
        }

        @Override
        public void onCancel() {
        }
    };
}
