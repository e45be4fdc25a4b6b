/*
 * Tests the settings home screen and also supplies helpers that other screens' tests use. `answer`
 * registers a resolvable screen for a link host, `open` builds the screen and waits for its
 * settings to load, and `click` taps a view and returns whatever intent that started. The tests
 * cover the shown settings, cache clearing and each row's link, rows that do nothing while
 * settings are unloaded, binding and unbinding QQ, Weibo and WeChat, a Weibo account already held
 * by another user, and logout. Every test starts the server and signs in `me` first. The logout
 * test also registers this object on EventBus, so that `onLogout` can record the event.
 */
package com.jalrodex.xiaopa.business.menu.setting.settinghome;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v7.app.AlertDialog;

import com.jalrodex.common.activity.WebViewActivity;
import com.jalrodex.common.eventBus.LogoutEvent;
import com.jalrodex.common.network.HttpConnection;
import com.jalrodex.stubs.server.Server;
import com.jalrodex.stubs.server.User;
import com.jalrodex.testing.TestServer;
import com.jalrodex.testing.TestUser;
import com.jalrodex.testing.Waits;
import com.jalrodex.xiaopa.R;
import com.jalrodex.xiaopa.business.login.login.LoginActivityTest;
import com.jalrodex.xiaopa.util.commonutils.AccessTokenKeeper;
import com.jalrodex.xiaopa.util.commonutils.UserConfig;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.tencent.mm.sdk.modelbase.BaseResp;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.Callable;

import static com.jalrodex.testing.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingHomeActivityTest {

    private Server server;
    private TestUser me;
    private SettingHomeActivity activity;
    /**
     * Filled by `onLogout` only while this test is registered on EventBus; it stays null if no
     * `LogoutEvent` arrives.
     */
    private LogoutEvent logout;

    @Before
    public void setUp() {
        server = TestServer.start();
        me = TestUser.signUp("小设").logIn();
    }

    /** Lets a link to a host whose screen is another area's resolve, so its dispatch can be seen. */
    public static void answer(String host) {
        Application app = RuntimeEnvironment.getApplication();
        // The component exists only as an entry in the shadow package manager, under the name
        // "test." plus the host.
        ComponentName screen = new ComponentName(app, "test." + host);
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("jalrodex");
        // A null port lets the filter match the host on any port.
        filter.addDataAuthority(host, null);
        // The component is added before its filter, so the filter has an activity to attach to.
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(screen);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(screen, filter);
    }

    /** Opens the screen as the side menu does, once /setting/info has answered. */
    public static SettingHomeActivity open() {
        // The screen is built from an explicit intent, the same one the side menu would use.
        final SettingHomeActivity activity = Robolectric.buildActivity(SettingHomeActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SettingHomeActivity.class)).setup().get();
        Waits.until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The bound-phone label stays empty until the settings reply has been applied, so
                // its text marks the load as done.
                return text(activity, R.id.tv_bind_phone).length() > 0;
            }
        });
        return activity;
    }

    public static Intent click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        // This returns null when the click started nothing, which the unloaded-settings test
        // relies on.
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void showsTheSettingsClearsTheCacheAndOpensEachEntry() throws Exception {
        // A 3 KB file (3 × 1024 bytes) in the cache directory makes the cache size read in KB
        // before clearing.
        try (FileOutputStream out = new FileOutputStream(new File(RuntimeEnvironment.getApplication().getCacheDir(), "pic"))) {
            out.write(new byte[3 * 1024]);
        }
        // The attention row starts the myFocusFriends link, which needs a registered screen before
        // its intent can be captured.
        answer("myFocusFriends");
        activity = open();
        assertEquals(me.phone, text(activity, R.id.tv_bind_phone));
        assertEquals("绑定", text(activity, R.id.tv_bind_qq));
        assertTrue(text(activity, R.id.tv_cache).endsWith("KB"));

        activity.findViewById(R.id.rl_remove_cache).performClick();
        // After clearing, the size label reads exactly "0K".
        assertEquals("0K", text(activity, R.id.tv_cache));
        assertEquals("清理完成", ShadowToast.getTextOfLatestToast());

        Intent about = click(activity, R.id.rl_aboutus);
        assertEquals(WebViewActivity.class.getName(), about.getComponent().getClassName());
        // The about page's URL carries the app's version as the `versionName` query.
        assertTrue(about.getDataString().contains("/files/about.html?versionName="));
        assertTrue(click(activity, R.id.rl_service).getDataString().contains("/files/protocol.html?"));
        assertEquals("market://details?id=com.jalrodex.xiaopa", click(activity, R.id.rl_score).getDataString());
        assertEquals("jalrodex://myFocusFriends", click(activity, R.id.rl_attention_parent).getDataString());
    }

    @Test
    public void withTheSettingsUnloadedThePrivacyAndAboutRowsOpenNothing() {
        System.setProperty("api.base", "http://127.0.0.1:1");  // the server is unreachable
        activity = Robolectric.buildActivity(SettingHomeActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SettingHomeActivity.class)).setup().get();
        // Lets the failed settings request finish, so the screen is left without loaded settings
        // before the rows are tapped.
        Waits.settle();
        TestServer.start();
        // A null intent means the row started no screen at all.
        assertNull(click(activity, R.id.rl_privacysetting));
        assertNull(click(activity, R.id.rl_aboutus));
    }

    @Test
    public void unbindsABoundAccountAndBindsWeiboAndWechatThroughTheirSignIns() {
        // The QQ id is placed in the store before the screen opens, so the first load shows "解绑".
        synchronized (server.store) {
            me.user().openIds.put("qq", "qq-" + me.userId);
        }
        activity = open();
        assertEquals("解绑", text(activity, R.id.tv_bind_qq));
        activity.findViewById(R.id.tv_bind_qq).performClick();
        // The label changes only after the server replies, so the test polls for it.
        waitForLabel(R.id.tv_bind_qq, "绑定");
        assertEquals("QQ解绑成功", ShadowToast.getTextOfLatestToast());
        assertNull(me.user().openIds.get("qq"));

        // no QQ and no WeChat app here: nothing is sent
        activity.findViewById(R.id.tv_bind_qq).performClick();
        activity.findViewById(R.id.tv_bind_weixin).performClick();
        // Only the WeChat tap leaves a toast; the QQ tap before it leaves none.
        assertEquals("没有安装微信,请先安装微信!", ShadowToast.getTextOfLatestToast());

        // a Weibo sign-in kept from before binds at once
        Oauth2AccessToken token = new Oauth2AccessToken();
        token.setUid("wb-" + me.userId);
        token.setToken("t");
        token.setExpiresTime(System.currentTimeMillis() + 60000);
        AccessTokenKeeper.writeAccessToken(activity, token);
        activity.findViewById(R.id.tv_bind_sinaWeibo).performClick();
        waitForLabel(R.id.tv_bind_sinaWeibo, "解绑");
        assertEquals("微博绑定成功", ShadowToast.getTextOfLatestToast());
        assertEquals("wb-" + me.userId, me.user().openIds.get("weibo"));

        // WeChat answers the sign-in
        activity.findViewById(R.id.tv_bind_weixin).performClick();
        // The reply carries `ERR_OK` and the open id that must then appear in the store under
        // "wechat".
        LoginActivityTest.weChatAnswers(BaseResp.ErrCode.ERR_OK, "wx-" + me.userId);
        waitForLabel(R.id.tv_bind_weixin, "解绑");
        assertEquals("wx-" + me.userId, me.user().openIds.get("wechat"));
    }

    @Test
    public void anAccountBoundToSomeoneElseStaysUnbound() {
        // The other user is only signed up, not logged in; what matters is that their Weibo id is
        // already taken in the store.
        TestUser other = TestUser.signUp("小别");
        synchronized (server.store) {
            other.user().openIds.put("weibo", "wb-" + other.userId);
        }
        // The token carries the other user's Weibo uid, so the bind request names an id the server
        // already has for someone else.
        Oauth2AccessToken token = new Oauth2AccessToken();
        token.setUid("wb-" + other.userId);
        token.setExpiresTime(System.currentTimeMillis() + 60000);
        activity = open();
        AccessTokenKeeper.writeAccessToken(activity, token);
        activity.findViewById(R.id.tv_bind_sinaWeibo).performClick();
        Waits.toast("该账号已绑定其他用户");
        // Both the label and the store show that nothing was bound for `me`.
        assertEquals("绑定", text(activity, R.id.tv_bind_sinaWeibo));
        assertNull(me.user().openIds.get("weibo"));
    }

    @Test
    public void logoutClearsTheUserAndGoesToMain() {
        // Logout starts the main link, so a screen for it must be registered first.
        answer("main");
        activity = open();
        EventBus.getDefault().register(this);
        activity.findViewById(R.id.tv_exit).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Runs the work the confirmation posted to the main looper, so the event, the cleared
        // config and the started intent all exist before the checks.
        ShadowLooper.idleMainLooper();
        EventBus.getDefault().unregister(this);

        assertNotNull(logout);
        // The user id and the HTTP sign are cleared to empty strings, not null.
        assertEquals("", UserConfig.getUserId());
        assertEquals("", HttpConnection.getInstance().getSign());
        assertEquals("jalrodex://main", shadowOf(activity).getNextStartedActivity().getDataString());
        assertTrue(activity.isFinishing());
    }

    @Subscribe
    public void onLogout(LogoutEvent event) {
        logout = event;
        assertFalse(UserConfig.getSign().length() > 0);
    }

    /**
     * Polls until the view's text equals `label`; binding and unbinding change their labels only
     * after the server has replied.
     */
    private void waitForLabel(final int id, final String label) {
        Waits.until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return label.equals(text(activity, id));
            }
        });
    }
}
