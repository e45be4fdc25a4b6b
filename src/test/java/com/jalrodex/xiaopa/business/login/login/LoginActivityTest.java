/*
 * Tests the login screen: a login with an SMS code, a wrong code, an unknown phone sent on to
 * register with a picked area code, the third-party buttons when their apps are missing, and
 * WeChat answers. openLogin dispatches the login link and builds the screen from the intent it
 * starts. The screen's controller is kept so tearDown can destroy it. The public static helpers
 * requestCode, weChatAnswers and next are also used by the register tests. next waits until the
 * screen either starts another screen or shows a toast, and returns the started intent or null.
 */
package com.jalrodex.xiaopa.business.login.login;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;
import android.widget.TextView;

import com.jalrodex.common.route.UriDispatcher;
import com.jalrodex.common.util.Preferences;
import com.jalrodex.testing.TestServer;
import com.jalrodex.testing.TestUser;
import com.jalrodex.testing.Waits;
import com.jalrodex.xiaopa.R;
import com.jalrodex.xiaopa.business.countries.CityListActivity;
import com.jalrodex.xiaopa.business.countries.CountryOnlySelectedEvent;
import com.jalrodex.xiaopa.util.commonutils.UserConfig;
import com.jalrodex.xiaopa.wxapi.WXEntryActivity;
import com.tencent.mm.sdk.modelbase.BaseResp;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Set by openLogin, which every test calls, so tearDown always has a controller to destroy.
     */
    private ActivityController<LoginActivity> login;

    @Before
    public void setUp() {
        TestServer.start();
    }

    @After
    public void tearDown() {
        // off EventBus, so later tests' events don't reach it
        login.destroy();
    }

    private LoginActivity openLogin() {
        UriDispatcher.getInstance().dispatch(app, "jalrodex://login");
        // The screen is built from the intent that dispatching the login link started, not from a
        // bare intent.
        login = Robolectric.buildActivity(LoginActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        return login.get();
    }

    /**
     * Types the phone, requests a real code and types it, with a "9" added to it when rightCode is
     * false so that it cannot match. It then taps login and returns what next finds.
     */
    private Intent logIn(final LoginActivity activity, final String phone, boolean rightCode) {
        ((EditText) activity.findViewById(R.id.et_phone_number)).setText(phone);
        String code = requestCode(activity, phone);
        ((EditText) activity.findViewById(R.id.et_verify)).setText(code + (rightCode ? "" : "9"));
        activity.findViewById(R.id.tv_login).performClick();
        return next(activity);
    }

    /** Taps the screen's "获取验证" and waits for the new code (a signed-up phone has had one). */
    public static String requestCode(Activity activity, final String phone) {
        // The code held before the tap is read first, so the wait can tell a new code from the one
        // a signed-up phone already has; it is null for a phone that has never had a code.
        final String sent = TestServer.smsCode(phone);
        activity.findViewById(R.id.tv_request_verify).performClick();
        Waits.until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return TestServer.smsCode(phone) != null && !TestServer.smsCode(phone).equals(sent);
            }
        });
        // The wait above ends only once the code is not null and differs from the old one, so a
        // new code is returned.
        return TestServer.smsCode(phone);
    }

    /** WeChat answers a sign-in request: it starts WXEntryActivity with its answer in the extras. */
    public static WXEntryActivity weChatAnswers(int errCode, String openId) {
        // The answer carries errCode and openId as extras, as WeChat's reply to a sign-in request
        // would.
        Intent answer = new Intent().putExtra("errCode", errCode).putExtra("openId", openId);
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class, answer).setup().get();
        // Clears the toast WXEntryActivity shows while it is set up, so a later next does not take
        // it as the screen's answer.
        ShadowToast.reset(); // the stand-in's "not installed" toast
        return entry;
    }

    /** The screen the activity opens, or null after a toast */
    public static Intent next(final Activity activity) {
        Waits.until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Any toast already shown ends the wait at once, so callers clear toasts before an
                // action whose answer they wait for.
                return shadowOf(activity).peekNextStartedActivity() != null || ShadowToast.getLatestToast() != null;
            }
        });
        // This takes the started intent off the queue and is null when only a toast ended the
        // wait.
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void aUserLogsInWithAnSmsCodeAndLandsOnMain() {
        TestUser user = TestUser.signUp("登录君");
        LoginActivity activity = openLogin();
        Intent main = logIn(activity, user.phone, true);
        assertEquals("jalrodex://main", main.getData().toString());
        // Logging in is expected to store the user's id as the current user.
        assertEquals(user.userId, UserConfig.getUserId());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aWrongCodeIsToldAndNothingOpens() {
        TestUser user = TestUser.signUp("错码君");
        LoginActivity activity = openLogin();
        // A toast ends the wait without any screen being started, so next gives null.
        assertNull(logIn(activity, user.phone, false));
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        assertTrue(!activity.isFinishing());
    }

    @Test
    public void aNewPhoneWithAPickedAreaCodeGoesOnToRegister() {
        LoginActivity activity = openLogin();
        activity.findViewById(R.id.tv_area_code).performClick();
        assertEquals(CityListActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // Posting the event here plays the part of a pick on the country list; the login screen
        // receives it and shows the code with a plus sign.
        EventBus.getDefault().post(new CountryOnlySelectedEvent("852", "香港"));
        assertEquals("+852", ((TextView) activity.findViewById(R.id.tv_area_code)).getText().toString());

        String phone = TestUser.newPhone();
        Uri register = logIn(activity, phone, true).getData();
        assertEquals("register", register.getHost());
        assertEquals(phone, register.getQueryParameter("phone"));
        // For an unknown phone the register link carries the phone, the code the server sent and
        // the picked area code, without the plus sign.
        assertEquals(TestServer.smsCode(phone), register.getQueryParameter("code"));
        assertEquals("852", register.getQueryParameter("countryCode"));
    }

    @Test
    public void thirdPartyButtonsTellTheAppIsMissing() {
        LoginActivity activity = openLogin();
        activity.findViewById(R.id.tv_login_wechat).performClick();
        assertEquals("您还未安装微信客户端", ShadowToast.getTextOfLatestToast());
        activity.findViewById(R.id.tv_login_qq).performClick();
        assertEquals("没有安装QQ", ShadowToast.getTextOfLatestToast());
        activity.findViewById(R.id.tv_login_weibo).performClick();
        // Only WeChat and QQ show a toast, so the Weibo tap is expected to add none and to open
        // nothing.
        assertEquals(2, ShadowToast.shownToastCount());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void aWeChatAccountIsSentToBindAPhoneThenLogsInOnceBound() {
        TestUser user = TestUser.signUp("微信君");
        LoginActivity activity = openLogin();
        assertTrue(weChatAnswers(BaseResp.ErrCode.ERR_OK, "WX-" + user.userId).isFinishing());
        // A WeChat account with no bound phone is sent to bind one; the name and avatar are empty
        // in the link.
        assertEquals("jalrodex://bindPhone?type=wechat&openId=WX-" + user.userId + "&name=&avatarUrl=",
                next(activity).getData().toString());

        // Starting the test server returns it, which is how these tests reach its store; the open
        // id is bound inside the store's lock.
        synchronized (TestServer.start().store) {
            user.user().openIds.put("wechat", "WX-" + user.userId);
        }
        weChatAnswers(BaseResp.ErrCode.ERR_OK, "WX-" + user.userId);
        // Once the open id is bound, the same answer logs the user in and opens main.
        assertEquals("jalrodex://main", next(activity).getData().toString());
        assertEquals(user.userId, UserConfig.getUserId());
    }

    @Test
    public void aRefusedWeChatAnswerStoresNothingAndOpensNothing() {
        LoginActivity activity = openLogin();
        assertTrue(weChatAnswers(BaseResp.ErrCode.ERR_AUTH_DENIED, "WX-refused").isFinishing());
        Waits.settle();
        // A refused answer is expected to leave the saved WeChat user empty.
        assertEquals("", Preferences.getString("we_chat_login_user_bean"));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
