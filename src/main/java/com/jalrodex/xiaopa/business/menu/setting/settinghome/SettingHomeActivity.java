/*
 * Shows the settings screen and handles its actions: cache clearing, changing the phone number,
 * binding and unbinding QQ, Weibo and WeChat, opening sub-settings screens, and logging out. The
 * presenter's settings load fills the stored links, the loaded bean, the three isBind flags and
 * the bind labels, and is re-run on every resume, after a phone change and after each bind request
 * succeeds. A bind tap records bindType, and then either starts the platform's sign-in or sends an
 * unbind request. Sign-in results arrive through onActivityResult, a listener or an EventBus
 * event, and each ends in presenter.requestBindThirdPart(weiboId, weixinId, qqId). bindSuccess
 * then uses bindType and the flags, which still hold their pre-request values, to choose its
 * toast.
 */
package com.jalrodex.xiaopa.business.menu.setting.settinghome;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.growingio.android.sdk.collection.GrowingIO;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.exception.WeiboException;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.jalrodex.common.activity.BaseMvpActivity;
import com.jalrodex.common.eventBus.LogoutEvent;
import com.jalrodex.common.network.HttpConnection;
import com.jalrodex.common.route.UriDispatcher;
import com.jalrodex.common.util.Preferences;
import com.jalrodex.common.util.XMToast;
import com.jalrodex.xiaopa.R;
import com.jalrodex.xiaopa.business.login.quick_login.qq_login.QQLoginResult;
import com.jalrodex.xiaopa.business.login.quick_login.wechat_login.WXEntryEvent;
import com.jalrodex.xiaopa.business.login.quick_login.wechat_login.WXLoginUserBean;
import com.jalrodex.xiaopa.business.menu.draft.DraftListBean;
import com.jalrodex.xiaopa.business.menu.draft.DraftUtil;
import com.jalrodex.xiaopa.business.menu.setting.blackname.BlackNameActiviy;
import com.jalrodex.xiaopa.business.menu.setting.changephone.ChangePhoneSucEvent;
import com.jalrodex.xiaopa.business.menu.setting.commentsetting.CommentSettingActivity;
import com.jalrodex.xiaopa.business.menu.setting.giveadvice.GiveAdviceActivity;
import com.jalrodex.xiaopa.business.menu.setting.leavemsg.LeaveMsgActivity;
import com.jalrodex.xiaopa.business.menu.setting.privacymsgsetting.PrivacyMsgSettingActivity;
import com.jalrodex.xiaopa.business.menu.setting.privacysettting.PrivacySettingActivity;
import com.jalrodex.xiaopa.util.commonutils.AccessTokenKeeper;
import com.jalrodex.xiaopa.util.commonutils.CacheUtils;
import com.jalrodex.xiaopa.util.commonutils.UserConfig;

import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SettingHomeActivity extends BaseMvpActivity<ISettingHomeView, SettingHomePresenter> implements ISettingHomeView, View.OnClickListener {

    /**
     * Values for bindType, which tells bindSuccess which account the last bind or unbind request
     * was for.
     */
    private static final int TYPE_BIND_WEIXIN = 1;
    private static final int TYPE_BIND_WEIBO = 2;
    private static final int TYPE_BIND_QQ = 3;
    private LinearLayout rlRemoveCache;
    private TextView tvCache;
    private String cacheSize;
    private TextView tvBindPhone;
    private LinearLayout rlPrivacySetting;
    private LinearLayout rlCommentSetting;
    private LinearLayout rlPrivacyMsgSetting;
    private LinearLayout rlLeftMsgSetting;
    private LinearLayout rlAttentionParent;
    private LinearLayout rlScore;
    private LinearLayout rlBlackName;
    private LinearLayout rlAdvice;
    private LinearLayout rlAboutUs;
    private LinearLayout rlService;
    private TextView tvExit;
    private String aboutLink;
    private String protocolLink;
    private String reviewLink;
    private IWXAPI wxapi;
    private Tencent tencentQQ;
    private String qqId;
    private String weiboId;
    private String weixinId;
    private AuthInfo authInfo;
    private SsoHandler ssoHandler;
    /**
     * The three isBind flags mirror whether the last settings load returned a non-empty id for
     * that account; they decide between starting sign-in and sending an unbind request.
     */
    private boolean isBindQQ = false;
    private boolean isBindWeibo = false;
    private boolean isBindWeixin = false;
    private int bindType;
    private TextView tvBindSina;
    private TextView tvBindWeixin;
    private TextView tvBindQQ;
    private TextView tvChangePhone;
    /**
     * Last loaded settings; it stays null until the first successful load, and the sub-settings
     * navigation methods do nothing while it is null.
     */
    private SettingHomeBean bean;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_settinghome;
    }

    @Override
    public void onLoadSuccess(SettingHomeBean data, boolean isFromCache) {
        if (data != null) {
            aboutLink = data.getAboutLink();
            protocolLink = data.getProtocolLink();
            reviewLink = data.getReviewLink();
            bean = data;
            tvBindPhone.setText(data.getPhone());
            // Each account follows the same rule: a non-empty id sets its flag and shows the
            // unbind label, while a null or empty id clears the flag and shows the bind label.
            if (!TextUtils.isEmpty(data.getQqId())) {
                tvBindQQ.setText("解绑");
                isBindQQ = true;
            } else {
                isBindQQ = false;
                tvBindQQ.setText("绑定");
            }
            if (!TextUtils.isEmpty(data.getWeiboId())) {
                isBindWeibo = true;
                tvBindSina.setText("解绑");
            } else {
                isBindWeibo = false;
                tvBindSina.setText("绑定");
            }
            if (!TextUtils.isEmpty(data.getWechatId())) {
                isBindWeixin = true;
                tvBindWeixin.setText("解绑");
            } else {
                isBindWeixin = false;
                tvBindWeixin.setText("绑定");
            }
        }
    }

    @Override
    public void onError(int errorCode, String error) {
    }

    @Override
    @NonNull
    public SettingHomePresenter createPresenter() {
        return new SettingHomePresenter();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // initSina must run here so that ssoHandler exists before a Weibo tap or a forwarded
        // activity result needs it.
        super.onCreate(savedInstanceState);
        initView();
        initSina();
        // Registers for ChangePhoneSucEvent and WXEntryEvent; onDestroy undoes this.
        EventBus.getDefault().register(this);
    }


    private void initView() {
        setTitle("设置");
        rlRemoveCache = (LinearLayout) findViewById(R.id.rl_remove_cache);
        rlRemoveCache.setOnClickListener(this);
        tvCache = (TextView) findViewById(R.id.tv_cache);
        // The cache size is computed once here and again only after removeCache, not on resume.
        cacheSize = CacheUtils.getTotalCacheSize(getApplicationContext());
        tvCache.setText(cacheSize);
        tvBindPhone = (TextView) findViewById(R.id.tv_bind_phone);
        tvChangePhone = (TextView) findViewById(R.id.tv_change_phone);
        tvChangePhone.setOnClickListener(this);
        tvBindSina = (TextView) findViewById(R.id.tv_bind_sinaWeibo);
        tvBindSina.setOnClickListener(this);
        tvBindWeixin = (TextView) findViewById(R.id.tv_bind_weixin);
        tvBindWeixin.setOnClickListener(this);
        tvBindQQ = (TextView) findViewById(R.id.tv_bind_qq);
        tvBindQQ.setOnClickListener(this);
        rlPrivacySetting = (LinearLayout) findViewById(R.id.rl_privacysetting);
        rlPrivacySetting.setOnClickListener(this);
        rlCommentSetting = (LinearLayout) findViewById(R.id.rl_commentsetting);
        rlCommentSetting.setOnClickListener(this);
        rlPrivacyMsgSetting = (LinearLayout) findViewById(R.id.rl_privacymsg_setting);
        rlPrivacyMsgSetting.setOnClickListener(this);
        rlLeftMsgSetting = (LinearLayout) findViewById(R.id.rl_leftmsg_setting);
        rlLeftMsgSetting.setOnClickListener(this);
        rlAttentionParent = (LinearLayout) findViewById(R.id.rl_attention_parent);
        rlAttentionParent.setOnClickListener(this);
        rlBlackName = (LinearLayout) findViewById(R.id.rl_blackname);
        rlBlackName.setOnClickListener(this);
        rlScore = (LinearLayout) findViewById(R.id.rl_score);
        rlScore.setOnClickListener(this);
        rlAdvice = (LinearLayout) findViewById(R.id.rl_advice);
        rlAdvice.setOnClickListener(this);
        rlAboutUs = (LinearLayout) findViewById(R.id.rl_aboutus);
        rlAboutUs.setOnClickListener(this);
        rlService = (LinearLayout) findViewById(R.id.rl_service);
        rlService.setOnClickListener(this);
        tvExit = (TextView) findViewById(R.id.tv_exit);
        tvExit.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume refreshes the bind state and links after the user returns from
        // another screen or a third-party app.
        presenter.requestSettingInfo();
    }

    @Subscribe
    public void onMainEvent(ChangePhoneSucEvent event) {
        presenter.requestSettingInfo();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_remove_cache:
                removeCache();
                break;
            case R.id.tv_change_phone:
                goChangePhone();
                break;
            case R.id.tv_bind_sinaWeibo:
                bindWeibo();
                break;
            case R.id.tv_bind_weixin:
                bindWweiXin();
                break;
            case R.id.tv_bind_qq:
                bindQQ();
                break;
            case R.id.rl_privacysetting:
                goPrivacySetting();
                break;
            case R.id.rl_commentsetting:
                goCommentSetting();
                break;
            case R.id.rl_privacymsg_setting:
                goPrivacyLetterSetting();
                break;
            case R.id.rl_leftmsg_setting:
                goLeftMsgSetting();
                break;
            case R.id.rl_attention_parent:
                goAttentionParent();
                break;
            case R.id.rl_score:
                goScore();
                break;
            case R.id.rl_blackname:
                goActivity(BlackNameActiviy.class);
                break;
            case R.id.rl_advice:
                goAdvice();
                break;
            case R.id.rl_aboutus:
                // The about and service links come only from a loaded settings result; a tap
                // before that has no effect.
                if (aboutLink != null) {
                    UriDispatcher.getInstance().dispatch(this, aboutLink);
                }
                break;
            case R.id.rl_service:
                if (protocolLink != null) {
                    UriDispatcher.getInstance().dispatch(this, protocolLink);
                }
                break;
            case R.id.tv_exit:
                // The first dialog only confirms intent to log out; goExit may ask a second time
                // if uploads are running.
                AlertDialog alertDialog = new AlertDialog.Builder(this)
                        .setMessage("真的要退出吗?")
                        .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        }).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                goExit();
                            }
                        }).create();
                alertDialog.show();
                break;
        }
    }


    private void goChangePhone() {
        UriDispatcher.getInstance().dispatch(this, "jalrodex://verifyAccount");
    }

    private void goExit() {
        // Counts the drafts that belong to the current user, have isShowHome set and are in
        // UPLOADING_NOW state. Despite its name, the counter counts drafts with isShowHome true.
        // One matching draft is enough to show the extra warning.
        int notShowHomeNum = 0;
        List<DraftListBean.DraftBean> draftBeans = DraftUtil.readDraft();
        for (DraftListBean.DraftBean draftBean : draftBeans) {
            if (TextUtils.equals(UserConfig.getUserId(), draftBean.getUserId()) && draftBean.isShowHome() && draftBean.getTaskStatus() == DraftListBean.DraftBean.UPLOADING_NOW) {
                notShowHomeNum++;
            }
        }
        if (notShowHomeNum > 0) {
            AlertDialog alertDialog = new AlertDialog.Builder(this)
                    .setMessage("有正在上传的任务,是否确定取消上传并退出?")
                    .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    }).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            logout();
                        }
                    }).create();
            alertDialog.show();
        } else {
            logout();
        }
    }

    private void logout() {
        // Resets the stored per-user flags to 0 and clears isDefault, so the next user does not
        // inherit these settings.
        Preferences.putInt("isMsg", 0);
        Preferences.putInt("isPrivacyMsg", 0);
        Preferences.putInt("isFocus", 0);
        Preferences.putInt("isSchoolWarn", 0);
        Preferences.putInt("isWaterAdd", 0);
        Preferences.putString("isDefault", null);
        Preferences.putInt("vpMain", 0);
        // Clears the saved user info, the analytics user variables and the HTTP sign before
        // posting LogoutEvent, so subscribers to that event already see the logged-out state.
        UserConfig.setUserInfo("", "");
        clearGrowingIO();
        HttpConnection.getInstance().setSign("");
        EventBus.getDefault().post(new LogoutEvent());
        // Opens the main screen through the URI router and closes this one.
        UriDispatcher.getInstance().dispatch(this, "jalrodex://main");
        finish();
    }

    private void clearGrowingIO() {
        // Sets the three analytics custom variables to null so later events are not tagged with
        // the old user's id, school or student type.
        GrowingIO growingIO = GrowingIO.getInstance();
        growingIO.setCS1("userId",null);
        growingIO.setCS2("schoolName", null);
        growingIO.setCS3("studentType", null);
    }

    private void goAttentionParent() {
        UriDispatcher.getInstance().dispatch(this, "jalrodex://myFocusFriends");
    }

    private void goScore() {
        // Builds a store URI from this app's package id, and adds FLAG_ACTIVITY_NEW_TASK so the
        // store opens in its own task.
        Uri uri = Uri.parse("market://details?id=" + getPackageName());
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    private void goAdvice() {
        Intent intent = new Intent(this, GiveAdviceActivity.class);
        startActivity(intent);
    }

    private void bindQQ() {
        // bindType must be set before any request so that bindSuccess reports on QQ.
        bindType = TYPE_BIND_QQ;
        if (!isBindQQ) {
            qqLogin();
        } else {
            // Already bound: passes "-1" in the QQ slot (the third argument) with null for the
            // others. On success this shows the QQ unbind toast.
            presenter.requestBindThirdPart(null, null, "-1");
        }
    }

    private void qqLogin() {
        // A fresh Tencent instance is created on each tap. Any valid session is logged out first
        // so the user always goes through the login screen, and the result reaches
        // qqLoginListener.
        tencentQQ = Tencent.createInstance("YOUR_QQ_APP_ID", this);
        if (tencentQQ.isSessionValid()) {
            tencentQQ.logout(this);
        }
        tencentQQ.login(this, "all", qqLoginListener);
    }

    private void bindWweiXin() {
        // Only a logged-in WeChat result posts WXEntryEvent and starts the bind; an unbind request
        // goes out directly with "-1" in the WeChat slot, the second argument.
        bindType = TYPE_BIND_WEIXIN;
        if (!isBindWeixin) {
            regToWX();
        } else {
            presenter.requestBindThirdPart(null, "-1", null);
        }
    }

    private void regToWX() {
        wxapi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);
        // Without the WeChat app no request is sent, and bindType stays set to WeChat with no
        // request pending.
        if (!wxapi.isWXAppInstalled()) {
            Toast.makeText(this, "没有安装微信,请先安装微信!", Toast.LENGTH_SHORT).show();
        } else {
            wxapi.registerApp("YOUR_WECHAT_APP_ID");
            sendToWX();
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Weibo SSO results must be forwarded to ssoHandler, or weiboAuthListener is never called
        // after authorize.
        super.onActivityResult(requestCode, resultCode, data);
        if (ssoHandler != null) {
            ssoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
        // request code of the Tencent QQ login
        if (requestCode == 11101) {
            // -1 is Activity.RESULT_OK; handleResultData then passes the response to
            // qqLoginListener.onComplete. Any other result code shows the QQ login failure toast.
            if (resultCode == -1) {
                Tencent.handleResultData(data, qqLoginListener);
            } else {
                Toast.makeText(SettingHomeActivity.this, "QQ登录失败", Toast.LENGTH_LONG).show();
            }
        }
    }

    private void sendToWX() {
        // Asks WeChat for a user-info authorization code. The reply is handled elsewhere and comes
        // back here as a WXEntryEvent.
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "czbj_wx_login";
        wxapi.sendReq(req);
        Toast.makeText(this, "发送微信登录请求", Toast.LENGTH_SHORT).show();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(WXEntryEvent event) {
        // Reads the WeChat user JSON stored in preferences rather than anything carried by the
        // event. If it is missing or has no openid, no bind request is sent.
        String weChatLoginInfoJson = Preferences.getString("we_chat_login_user_bean");
        WXLoginUserBean wxLoginUserBean = new Gson().fromJson(weChatLoginInfoJson, WXLoginUserBean.class);
        if (wxLoginUserBean != null && !TextUtils.isEmpty(wxLoginUserBean.getOpenid())) {
            weixinId = wxLoginUserBean.getOpenid();
            // The openid goes in the second argument, which is the WeChat slot.
            presenter.requestBindThirdPart(null, weixinId, null);
        }
    }

    private IUiListener qqLoginListener = new IUiListener() {
        @Override
        public void onComplete(Object response) {
            // The raw response is kept in preferences before parsing. Its openid then becomes qqId
            // and is sent in the third argument, the QQ slot.
            Preferences.putString("qq_login_result_info", response.toString());
            QQLoginResult qqLoginResult = new Gson().fromJson(response.toString(), QQLoginResult.class);
            qqId = qqLoginResult.getOpenid();
            presenter.requestBindThirdPart(null, null, qqId);
        }

        @Override
        public void onError(UiError uiError) {
        }

        @Override
        public void onCancel() {
        }
    };

    private WeiboAuthListener weiboAuthListener = new WeiboAuthListener() {

        @Override
        public void onComplete(Bundle values) {
            // Only a valid token is saved through AccessTokenKeeper, where bindWeibo can reuse it
            // until it expires. Its uid is sent as weiboId in the first argument.
            Oauth2AccessToken accessToken = Oauth2AccessToken.parseAccessToken(values);
            if (accessToken != null && accessToken.isSessionValid()) {
                AccessTokenKeeper.writeAccessToken(getApplicationContext(), accessToken);
                weiboId = accessToken.getUid();
                if (!TextUtils.isEmpty(weiboId)) {
                    presenter.requestBindThirdPart(weiboId, null, null);
                }
            }
        }

        @Override
        public void onCancel() {
        }

        @Override
        public void onWeiboException(WeiboException e) {
        }
    };
    private void initSina() {
        // Builds the Weibo app credentials and the SsoHandler used by bindWeibo and
        // onActivityResult.
        authInfo = new AuthInfo(this, "YOUR_WEIBO_APP_KEY", "http://www.app.example/", "");
        ssoHandler = new SsoHandler(this, authInfo);
    }

    private void bindWeibo() {
        bindType = TYPE_BIND_WEIBO;
        if (!isBindWeibo) {
            // A saved token is reused if it has not expired: both sides are epoch milliseconds, so
            // with expiresTime = now + 5000 the check passes and the uid is sent without showing
            // authorization. The early return also skips authorization when that uid is empty.
            if (AccessTokenKeeper.readAccessToken(this) != null) {
                Oauth2AccessToken accessToken = AccessTokenKeeper.readAccessToken(this);
                long expiresTime = accessToken.getExpiresTime();
                long times = new Date().getTime();
                if (expiresTime >= times) {
                    weiboId = accessToken.getUid();
                    if (!TextUtils.isEmpty(weiboId)) {
                        presenter.requestBindThirdPart(weiboId, null, null);
                    }
                    return;
                }
            }
            // A missing or expired token falls through to interactive authorization, which
            // finishes in weiboAuthListener.
            if (ssoHandler != null) {
                ssoHandler.authorize(weiboAuthListener);
            }
        } else {
            // Already bound: "-1" goes in the first argument, the Weibo slot.
            presenter.requestBindThirdPart("-1", null, null);
        }
    }

    @Override
    public void bindSuccess() {
        // The flags are read before requestSettingInfo refreshes them, so they still show the
        // pre-request state. For example, with isBindQQ true, a QQ request that succeeds was an
        // unbind.
        if (bindType == TYPE_BIND_QQ) {
            if (isBindQQ) {
                XMToast.makeText("QQ解绑成功", Toast.LENGTH_SHORT).show();
            } else {
                XMToast.makeText("QQ绑定成功", Toast.LENGTH_SHORT).show();
            }
        } else if (bindType == TYPE_BIND_WEIBO) {
            if (isBindWeibo) {
                XMToast.makeText("微博解绑成功", Toast.LENGTH_SHORT).show();
            } else {
                XMToast.makeText("微博绑定成功", Toast.LENGTH_SHORT).show();
            }
        } else if (bindType == TYPE_BIND_WEIXIN) {
            if (isBindWeixin) {
                XMToast.makeText("微信解绑成功", Toast.LENGTH_SHORT).show();
            } else {
                XMToast.makeText("微信绑定成功", Toast.LENGTH_SHORT).show();
            }
        }
        // Reloads so the flags and labels match the server after the change.
        presenter.requestSettingInfo();
    }


    private void removeCache() {
        // The size is computed again after clearing so the label shows what is left, not the old
        // value.
        CacheUtils.clearAllCache(this);
        cacheSize = CacheUtils.getTotalCacheSize(this);
        tvCache.setText(cacheSize);
        XMToast.makeText("清理完成", Toast.LENGTH_SHORT).show();
    }

    private void goLeftMsgSetting() {
        // Does nothing until settings have loaded, because the next screen needs the current value
        // from bean.
        if (bean == null) {
            return;
        }
        Intent intent = new Intent(this, LeaveMsgActivity.class);
        // Passes the current leave-message value under the "messages" key; the other sub-settings
        // methods follow the same pattern with their own keys.
        intent.putExtra("messages", bean.getMessage());
        startActivity(intent);
    }

    private void goPrivacyLetterSetting() {
        if (bean == null) {
            return;
        }
        Intent intent = new Intent(this, PrivacyMsgSettingActivity.class);
        intent.putExtra("letter", bean.getLetter());
        startActivity(intent);
    }

    private void goPrivacySetting() {
        if (bean == null) {
            return;
        }
        Intent intent = new Intent(this, PrivacySettingActivity.class);
        intent.putExtra("privacy", bean.getPrivacy());
        startActivity(intent);
    }

    private void goCommentSetting() {
        if (bean == null) {
            return;
        }
        Intent intent = new Intent(this, CommentSettingActivity.class);
        intent.putExtra("comment", bean.getComment());
        startActivity(intent);
    }

    private void goActivity(Class clazz) {
        // Opens the given screen with no extras; it is used for the blacklist screen.
        Intent intent = new Intent(this, clazz);
        startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters from EventBus so that events posted after this screen is destroyed do not
        // reach it.
        EventBus.getDefault().unregister(this);
    }
}
