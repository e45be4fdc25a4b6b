/*
 * Follows a phone-number change from the settings row to the server's store. The flow has two
 * screens. First, the verify screen is prefilled with the user's current phone and the China code,
 * a code sent to that phone is entered, and the screen finishes by starting the change-phone link.
 * Second, the change screen gets a new phone and Hong Kong chosen through a country event, rejects
 * a wrong code and accepts the right one. `enterCode` is used on both screens and reads
 * `server.store`, so `server` must be set before it is called.
 */
package com.jalrodex.xiaopa.business.menu.setting.changephone;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.jalrodex.stubs.server.Server;
import com.jalrodex.testing.Screens;
import com.jalrodex.testing.TestServer;
import com.jalrodex.testing.TestUser;
import com.jalrodex.testing.Waits;
import com.jalrodex.xiaopa.R;
import com.jalrodex.xiaopa.business.countries.CountryOnlySelectedEvent;
import com.jalrodex.xiaopa.business.menu.setting.settinghome.SettingHomeActivityTest;
import com.jalrodex.xiaopa.business.menu.setting.verifyphone.VerifyAccountActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ChangePhoneFlowTest {

    private Server server;

    @Test
    public void verifiesTheOldPhoneThenChangesToTheNewOne() {
        // The server is started here and kept in the field because `enterCode` locks and edits its
        // store.
        server = TestServer.start();
        TestUser me = TestUser.signUp("小换").logIn();
        Intent link = SettingHomeActivityTest.click(SettingHomeActivityTest.open(), R.id.tv_change_phone);
        // The change-phone row does not open its screen directly; it starts the verifyAccount
        // link.
        assertEquals("jalrodex://verifyAccount", link.getDataString());
        final VerifyAccountActivity verify = Robolectric.buildActivity(VerifyAccountActivity.class, link).setup().get();
        // The verify screen fills in the phone after loading, so the field is polled until it is
        // no longer empty.
        Waits.until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !Screens.text(verify, R.id.et_phone_number).isEmpty();
            }
        });
        assertEquals(me.phone, Screens.text(verify, R.id.et_phone_number));
        assertEquals("+86", Screens.text(verify, R.id.tv_countryCode));
        assertEquals("中国", Screens.text(verify, R.id.tv_country));
        enterCode(verify, me.phone);
        verify.findViewById(R.id.tv_sure).performClick();
        Waits.until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return verify.isFinishing();
            }
        });
        // The change-phone link is only available as the intent the verify screen started while
        // finishing.
        link = shadowOf(verify).getNextStartedActivity();
        assertEquals("jalrodex://changePhone", link.getDataString());

        // Registers a screen for the cityList link, so the country row's click yields a capturable
        // intent instead of nothing.
        SettingHomeActivityTest.answer("cityList");
        final ChangePhoneActivity change = Robolectric.buildActivity(ChangePhoneActivity.class, link).setup().get();
        String phone = TestUser.newPhone();
        ((EditText) change.findViewById(R.id.et_phone_number)).setText(phone);
        assertEquals("jalrodex://cityList", SettingHomeActivityTest.click(change, R.id.ll_choose_country).getDataString());
        // Stands in for the country list's answer: the change screen takes the code "852" from
        // this event and shows "+852".
        EventBus.getDefault().post(new CountryOnlySelectedEvent("852", "中国香港"));
        assertEquals("+852", Screens.text(change, R.id.tv_countryCode));
        // The code is requested after the country is set, for the new phone, and kept so that a
        // wrong version of it can be tried.
        String code = enterCode(change, phone);

        ((EditText) change.findViewById(R.id.et_verify)).setText(code + "1");
        change.findViewById(R.id.tv_sure).performClick();
        Waits.toast("验证码错误");
        assertFalse(change.isFinishing());

        ((EditText) change.findViewById(R.id.et_verify)).setText(code);
        change.findViewById(R.id.tv_sure).performClick();
        Waits.until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return change.isFinishing();
            }
        });
        assertEquals("更换手机号成功", ShadowToast.getTextOfLatestToast());
        synchronized (server.store) {
            // logging in looks the user up by phone
            assertSame(me.user(), server.store.userByPhone("852", phone));
            // The old phone, looked up with no country code, no longer finds anyone.
            assertNull(server.store.userByPhone(null, me.phone));
        }
    }

    /** Asks for a code for the phone, as the user taps "获取验证", and types it in. */
    private String enterCode(Activity activity, final String phone) {
        synchronized (server.store) {
            // Any earlier code for this phone is dropped, so the wait below can only end on the
            // code this request produces.
            server.store.smsCodes.remove(phone);
        }
        activity.findViewById(R.id.tv_request_verify).performClick();
        Waits.until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return TestServer.smsCode(phone) != null;
            }
        });
        ((EditText) activity.findViewById(R.id.et_verify)).setText(TestServer.smsCode(phone));
        // The code is returned as well as typed, so that a caller can enter a changed copy of it.
        return TestServer.smsCode(phone);
    }
}
