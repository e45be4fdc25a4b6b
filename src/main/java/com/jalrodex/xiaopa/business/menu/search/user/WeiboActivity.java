/*
 * Lists the user's Weibo friends with follow buttons. On creation it reuses a stored, unexpired
 * access token or else starts Weibo SSO login. Once it has a uid and token, it pages through the
 * friends API and collects each friend's id and screen name. It then submits the whole list as
 * JSON to WeiboPresenter, whose result fills the adapter. A follow or unfollow tap goes to the
 * presenter, and on success the same JSON is submitted again to refresh the list.
 */
package com.jalrodex.xiaopa.business.menu.search.user;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.util.Log;

import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.openapi.models.ErrorInfo;
import com.jalrodex.common.activity.BaseMvpActivity;
import com.jalrodex.common.util.GsonUtils;
import com.jalrodex.common.widget.PtrRecyclerView;
import com.jalrodex.xiaopa.R;
import com.jalrodex.xiaopa.util.commonutils.AccessTokenKeeper;
import com.jalrodex.xiaopa.util.commonutils.CustomConstant;
import com.jalrodex.xiaopa.util.commonutils.DownloadSinaFriendsTask;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class WeiboActivity extends BaseMvpActivity<IWeiboView, WeiboPresenter> implements IWeiboView {
    private DownloadSinaFriendsTask sinaFriendsTask;
    private PtrRecyclerView prvWeibo;
    private WeiboAdapter adapter;

    private final String TAG = "WeiboActivity";

    private AuthInfo authInfo;
    private SsoHandler ssoHandler;//sina
    /**
     * Collects friends across every fetched page. After the last page it is serialized into json.
     */
    private List<WeiboInfo> infos;
    private String json;
    /**
     * Weibo paging cursor. It starts at CustomConstant.SINA_FRIENDS_CURSOR and is replaced by each
     * response's next_cursor.
     */
    private int cursor = CustomConstant.SINA_FRIENDS_CURSOR;
    private String userId;
    private String token;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_search_weibo;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("\u65b0\u6d6a\u5fae\u535a");
        Log.i(TAG, "-------onCreate=" + userId);

        initView();
        // 好友列表
        infos = new ArrayList<>();
        // 获取微博信息(获取openId accessToken)
        initSina();//初始化微博sdk

        // A stored token that is still valid skips login. If the token is missing or expired,
        // control falls through to SSO authorization.
        if (AccessTokenKeeper.readAccessToken(this) != null) {
            Oauth2AccessToken accessToken = AccessTokenKeeper.readAccessToken(this);
            Log.i(TAG, "-------onCreate expiresTime=" + accessToken.getExpiresTime() + ";date=" + new Date().getTime());
            // Both values are milliseconds since the epoch, and an expiry time equal to now still
            // counts as valid.
            if (accessToken.getExpiresTime() >= new Date().getTime()) {
                userId = accessToken.getUid();
                token = accessToken.getToken();
                if (!TextUtils.isEmpty(userId)) {
                    requestFriends();
                }
                // Returning here skips login even when the uid is empty and no friends request is
                // made.
                return;
            }

        }

        if (ssoHandler != null) {
            ssoHandler.authorize(mLoginListener);
        }


    }

    private void initView() {
        prvWeibo = findViewById(R.id.prv_weibo);
        prvWeibo.setMode(PtrRecyclerView.Mode.NONE);

        LinearLayoutManager llMgr = new LinearLayoutManager(WeiboActivity.this,
                LinearLayoutManager.VERTICAL, false);
        prvWeibo.setLayoutManager(llMgr);
        adapter = new WeiboAdapter(WeiboActivity.this);
        adapter.setOnAttentionItemClickListener(new WeiboAdapter.OnAttenItemClickListener() {
            @Override
            public void onAttention(int status, String useId) {
                // 2: 取消关注, 1: 关注
                presenter.requestAttention(status == 2 ? "http://api.example/user_friends/unfollow"
                        : "http://api.example/user_friends/follow", useId);
            }

        });
        prvWeibo.setAdapter(adapter);
    }


    /**
     * Receives the SSO login result. A valid token is saved through AccessTokenKeeper so that a
     * later onCreate can skip login, and then friend loading starts.
     */
    private WeiboAuthListener mLoginListener = new WeiboAuthListener() {
        @Override
        public void onComplete(Bundle values) {
            Log.i(TAG, "-------WeiboAuthListener onComplete");

            Oauth2AccessToken accessToken = Oauth2AccessToken.parseAccessToken(values);
            if (accessToken != null && accessToken.isSessionValid()) {
                AccessTokenKeeper.writeAccessToken(getApplicationContext(), accessToken);
                userId = accessToken.getUid();
                token = accessToken.getToken();
                if (!TextUtils.isEmpty(userId)) {
                    requestFriends();
                }

            }
        }

        @Override
        public void onWeiboException(WeiboException e) {
            ErrorInfo info = ErrorInfo.parse(e.getMessage());
            Log.i(TAG, "WeiboException=" + info.toString());
        }

        @Override
        public void onCancel() {
            Log.i(TAG, "-------onCancel");
        }
    };


    /**
     * Builds the friends URL from the token, the uid and the current cursor, asking for 100
     * friends per page. Each response with a positive next_cursor triggers another call. For
     * example, next_cursor 100 leads to a request with cursor=100, and next_cursor 0 ends the
     * loop.
     */
    private void requestFriends() {
        final String url = "https://api.weibo.com/2/friendships/friends.json?access_token=" + token
                + "&uid=" + userId + "&count=100"
                + "&cursor=" + cursor + "&trim_status=1";
        sinaFriendsTask = new DownloadSinaFriendsTask(new DownloadSinaFriendsTask.DownLoadSinaFriendsListener() {
            @Override
            public void onLoadSinaFriends(DownloadSinaFriendsTask.SinaFriendsBean sinaFriendsBean) {
                cursor = sinaFriendsBean.getNext_cursor();
                if (sinaFriendsBean.getUsers() != null && sinaFriendsBean.getUsers().size() > 0) {
                    for (DownloadSinaFriendsTask.SinaFriendsBean.UsersBean usersBean : sinaFriendsBean.getUsers()) {
                        WeiboInfo info = new WeiboInfo();
                        info.openId = usersBean.getIdstr();
                        info.name = usersBean.getScreen_name();
                        infos.add(info);
                    }
                }
                if (sinaFriendsBean.getNext_cursor() > 0) {
                    requestFriends();// 还有下一页，继续请求
                } else {
                    // The full list is serialized and submitted only after the last page, so the
                    // presenter gets every collected friend in one request.
                    json = GsonUtils.getInstance().getGson().toJson(infos);
                    presenter.requestWeiboInfo(json);// 提交好友列表
                }
            }
        });
        sinaFriendsTask.execute(url);

    }

    @Override
    public void getAttentionStatusSuc() {

        // After a follow change the saved json is sent again, which reloads the list with the
        // updated follow status.
        presenter.requestWeiboInfo(json);

    }

    @Override
    public void onLoadSuccess(PhoneContactsBean response, boolean isRefresh) {
        // Only refresh results are applied. A null response or an isRefresh of false leaves the
        // list as it is.
        if (response != null) {
            if (isRefresh) {
                adapter.setData(response);
            }
        }

    }

    @Override
    public void onError(int code, String msg) {

    }

    @NonNull
    @Override
    public WeiboPresenter createPresenter() {
        return new WeiboPresenter();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the page task that is currently referenced. Each new page replaces
        // sinaFriendsTask, so this is the latest one.
        if (sinaFriendsTask != null) {
            sinaFriendsTask.cancel(true);
            sinaFriendsTask = null;
        }
    }

    //=====start sina
    private void initSina() {
        // Creates the SSO handler that onCreate uses for login and that onActivityResult passes
        // results to.
        authInfo = new AuthInfo(WeiboActivity.this, "YOUR_SINA_APP_KEY",
                "http://www.service.example/", "");
        ssoHandler = new SsoHandler(WeiboActivity.this, authInfo);

    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 微博授权回调
        if (ssoHandler != null) {
            // Passes each activity result to the SSO handler, so a login completed in another app
            // reaches mLoginListener.
            ssoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
    }

    //=====end sina


}
