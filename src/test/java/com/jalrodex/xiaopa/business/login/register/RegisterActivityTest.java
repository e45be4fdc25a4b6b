/*
 * Tests registering and binding a phone, each started from its link. The helpers play a user's
 * part: the avatar comes back as a result from the photo picker, the gender and school year are
 * picked in dialogs, and identity and school are picked from list screens opened from the intents
 * the screen starts. submit keeps tapping submit until a tap shows no toast, then waits for the
 * next screen. Bind tests reuse LoginActivityTest's code request and its wait for the next screen.
 * Every activity opened is recorded so tearDown can destroy it.
 */
package com.jalrodex.xiaopa.business.login.register;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.jalrodex.common.activity.PhotoPickerActivity;
import com.jalrodex.common.route.UriDispatcher;
import com.jalrodex.common.widget.PtrRecyclerView;
import com.jalrodex.stubs.server.Store;
import com.jalrodex.stubs.server.User;
import com.jalrodex.testing.TestServer;
import com.jalrodex.testing.TestUser;
import com.jalrodex.testing.Waits;
import com.jalrodex.xiaopa.R;
import com.jalrodex.xiaopa.business.login.bindphone.BindPhoneActivity;
import com.jalrodex.xiaopa.business.login.chooseidentify.ChooseIdentifyActivity;
import com.jalrodex.xiaopa.business.login.chooseschool.ChooseSchoolActivity;
import com.jalrodex.xiaopa.business.login.login.LoginActivityTest;
import com.jalrodex.xiaopa.util.commonutils.UserConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Register (job 4) and bind a phone (job 3), from their links.
 */
@RunWith(RobolectricTestRunner.class)
public class RegisterActivityTest {

    /**
     * Controllers of every activity opened through open; tearDown destroys them and then clears
     * the list, so it does not grow from one test to the next.
     */
    private static final List<ActivityController<?>> opened = new ArrayList<>();
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        TestServer.start();
    }

    @After
    public void tearDown() {
        // off EventBus, so later tests' events don't reach them
        for (ActivityController<?> controller : opened) {
            controller.destroy();
        }
        opened.clear();
    }

    private static <T extends Activity> T open(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        opened.add(controller);
        return controller.get();
    }

    /**
     * Dispatches the link and builds the activity from the intent it started, so the screen reads
     * its query from a real launch intent.
     */
    private <T extends Activity> T openLink(Class<T> type, String link) {
        UriDispatcher.getInstance().dispatch(app, link);
        return open(type, shadowOf(app).getNextStartedActivity());
    }

    /** A code the server sent to the phone, as the login or bind screen asked for it */
    private static String codeFor(String phone) {
        Store store = TestServer.start().store;
        synchronized (store) {
            store.smsCodes.put(phone, "246810");
        }
        return "246810";
    }

    /** Taps the row of the picker's list that shows the text, once the list has loaded. */
    private static void pick(final Activity picker, int listId, final String text) {
        // Waits until the text appears among the list's views, then clicks the TextView's parent
        // as the row.
        final RecyclerView list = ((PtrRecyclerView) picker.findViewById(listId)).getRefreshContentView();
        Waits.until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return find(list, text) != null;
            }
        });
        ((View) find(list, text).getParent()).performClick();
    }

    /**
     * Depth first through the view tree: returns the first TextView whose text equals the given
     * text exactly, or null when none does.
     */
    private static View find(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static void click(View root, String text) {
        // Runs pending main-thread work first, so a dialog that just opened has its views before
        // they are searched.
        shadowOf(Looper.getMainLooper()).idle();
        find(root, text).performClick();
    }

    /** Fills every field the way a user does, through the pickers the screen opens. */
    private static void fillIn(RegisterActivity activity) throws Exception {
        activity.findViewById(R.id.fl_register_avatar).performClick();
        // Tapping the avatar starts the photo picker; the test answers it with a result instead of
        // opening it.
        Intent pickPhoto = shadowOf(activity).getNextStartedActivity();
        assertEquals(PhotoPickerActivity.class.getName(), pickPhoto.getComponent().getClassName());
        // A small temporary file is written so that the path sent back exists on disk.
        File avatar = File.createTempFile("avatar", ".png");
        Files.write(avatar.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G'});
        ArrayList<String> paths = new ArrayList<>();
        paths.add(avatar.getPath());
        // The picked paths go back in the "extra_result" string list, as a picker's result.
        shadowOf(activity).receiveResult(pickPhoto, Activity.RESULT_OK, new Intent().putStringArrayListExtra("extra_result", paths));

        ((EditText) activity.findViewById(R.id.et_register_nickname)).setText("小葵");
        activity.findViewById(R.id.ll_item_gender).performClick();
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "女");

        activity.findViewById(R.id.ll_item_identify).performClick();
        // The identity picker is opened from the intent the register screen started, and its pick
        // is expected to show on the register screen.
        pick(open(ChooseIdentifyActivity.class, shadowOf(activity).getNextStartedActivity()), R.id.prv_choose_client, "初中");
        assertEquals("初中", ((TextView) activity.findViewById(R.id.tv_register_identify)).getText().toString());

        activity.findViewById(R.id.ll_item_school).performClick();
        Intent chooseSchool = shadowOf(activity).getNextStartedActivity();
        // Picking that identity is expected to send "3" as the school picker's student type.
        assertEquals("3", chooseSchool.getStringExtra("studentType"));
        ChooseSchoolActivity schools = open(ChooseSchoolActivity.class, chooseSchool);
        ((EditText) schools.findViewById(R.id.et_school)).setText("中");
        pick(schools, R.id.prv_choose_school, "第二中学");
        assertEquals("第二中学", ((TextView) activity.findViewById(R.id.tv_register_school)).getText().toString());

        activity.findViewById(R.id.ll_item_school_year).performClick();
        // The year dialog is confirmed as it opens, so the year stored is its default.
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
    }

    /**
     * Clears toasts and taps submit again on each check, until a tap shows no toast, then waits
     * for the screen it opens. Only the last tap is expected to send the form.
     */
    private static Intent submit(final RegisterActivity activity) {
        Waits.until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // "请选择头像" until the avatar upload has answered
                ShadowToast.reset();
                activity.findViewById(R.id.tv_register_submit).performClick();
                return ShadowToast.getLatestToast() == null;
            }
        });
        return LoginActivityTest.next(activity);
    }

    @Test
    public void aNewPhoneRegistersWithEveryFieldAndLandsOnMainLoggedIn() throws Exception {
        String phone = TestUser.newPhone();
        RegisterActivity activity = openLink(RegisterActivity.class, "jalrodex://register?phone=" + phone
                + "&code=" + codeFor(phone) + "&countryCode=86");
        fillIn(activity);
        assertEquals("jalrodex://main", submit(activity).getData().toString());

        User user = TestServer.start().store.users.get(UserConfig.getUserId());
        assertEquals(phone, user.phone);
        // The stored fields are expected to be the values the picks in fillIn give, with the
        // current year as the school year.
        assertEquals("小葵 2 3 4 " + java.util.Calendar.getInstance().get(java.util.Calendar.YEAR),
                user.name + " " + user.gender + " " + user.studentType + " " + user.schoolId + " " + user.schoolYear);
        // The avatar is expected to have been uploaded, so the stored address points under
        // /files/.
        assertTrue(user.avatar.contains("/files/"));
    }

    @Test
    public void aFieldLeftEmptyIsAskedForAndNothingIsSent() {
        RegisterActivity activity = openLink(RegisterActivity.class, "jalrodex://register?phone=" + TestUser.newPhone()
                + "&code=1&countryCode=86");
        ((EditText) activity.findViewById(R.id.et_register_nickname)).setText("小空");
        activity.findViewById(R.id.tv_register_submit).performClick();
        // Gender is the first empty field, so its prompt comes first; tapping the school row
        // before an identity is picked asks for the identity.
        assertEquals("请选择性别", ShadowToast.getTextOfLatestToast());
        activity.findViewById(R.id.ll_item_school).performClick();
        assertEquals("请选择身份", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    /**
     * Types the phone and a freshly requested code, taps bind and returns the screen opened, or
     * null after a toast.
     */
    private static Intent bind(BindPhoneActivity activity, String phone) {
        ((EditText) activity.findViewById(R.id.et_phone_number)).setText(phone);
        ((EditText) activity.findViewById(R.id.et_verify)).setText(LoginActivityTest.requestCode(activity, phone));
        activity.findViewById(R.id.tv_bind_phone).performClick();
        return LoginActivityTest.next(activity);
    }

    @Test
    public void aThirdPartyAccountBindsAnExistingPhone() {
        TestUser user = TestUser.signUp("绑定君");
        BindPhoneActivity activity = openLink(BindPhoneActivity.class, "jalrodex://bindPhone?type=qq&openId=QQ-" + user.userId
                + "&name=&avatarUrl=");
        assertEquals("jalrodex://main", bind(activity, user.phone).getData().toString());
        assertEquals(user.userId, UserConfig.getUserId());
        // Binding is expected to store the open id under its type on the existing user.
        assertEquals("QQ-" + user.userId, user.user().openIds.get("qq"));
    }

    @Test
    public void aThirdPartyAccountWithANewPhoneRegistersAndIsBound() throws Exception {
        String phone = TestUser.newPhone();
        BindPhoneActivity bindPhone = openLink(BindPhoneActivity.class, "jalrodex://bindPhone?type=weibo&openId=WB-" + phone
                + "&name=&avatarUrl=");
        Intent register = bind(bindPhone, phone);
        // A phone that has no account is sent on to register, and the link carries the third-party
        // type and the code.
        assertEquals("register", register.getData().getHost());
        assertEquals("weibo", register.getData().getQueryParameter("type"));
        assertEquals(TestServer.smsCode(phone), register.getData().getQueryParameter("code"));

        // The register screen is built straight from the intent the bind screen started, so it
        // gets the type and code.
        RegisterActivity activity = open(RegisterActivity.class, register);
        fillIn(activity);
        assertEquals("jalrodex://main", submit(activity).getData().toString());
        User user = TestServer.start().store.users.get(UserConfig.getUserId());
        // The new user is expected to have the phone, the Weibo open id and the nickname typed in
        // fillIn.
        assertEquals(phone + " WB-" + phone + " 小葵", user.phone + " " + user.openIds.get("weibo") + " " + user.name);
    }
}
