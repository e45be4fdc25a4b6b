/*
 * Tests the "my school" screen. Before each test the signed-in user's school id, year and student
 * type are set in the store, and the screen must show them. The first test changes the identity
 * through ChooseIdentifyActivity, the school through ChooseSchoolActivity and the year through a
 * picker dialog. It then saves, and checks the success event, the toast and the stored fields. The
 * second test shows that a save is refused when a new identity keeps a school of another kind, and
 * that a missing school can be reported from a dialog. Both tests share the store, me and the
 * changes counter kept on the test instance.
 */
package com.jalrodex.xiaopa.business.menu.school;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.jalrodex.common.widget.PtrRecyclerView;
import com.jalrodex.stubs.server.Report;
import com.jalrodex.stubs.server.Store;
import com.jalrodex.stubs.server.User;
import com.jalrodex.testing.TestServer;
import com.jalrodex.testing.TestUser;
import com.jalrodex.testing.Waits;
import com.jalrodex.xiaopa.R;
import com.jalrodex.xiaopa.business.login.chooseidentify.ChooseIdentifyActivity;
import com.jalrodex.xiaopa.business.login.chooseidentify.ChooseIdentifyEvent;
import com.jalrodex.xiaopa.business.login.chooseschool.ChooseSchoolActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;
import java.util.concurrent.Callable;

import static com.jalrodex.testing.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SchoolActivityTest {

    /**
     * JUnit makes a new instance for each test method, so this initializer starts the test server
     * once per test.
     */
    private final Store store = TestServer.start().store;
    private TestUser me;
    /**
     * Counts ChangeSchoolSucEvent deliveries, but only while this instance is registered on the
     * bus.
     */
    private int changes;

    @Before
    public void setUp() {
        me = TestUser.signUp("学校君").logIn();
        // The screen is expected to show these values as 第一中学, 初中 and 2016年. Both tests wait for
        // that school name before acting.
        synchronized (store) {
            User user = me.user();
            user.schoolId = "3";
            user.schoolYear = "2016";
            user.studentType = 3;
        }
    }

    @Subscribe
    public void onEvent(ChangeSchoolSucEvent event) {
        changes++;
    }

    /**
     * Polls until the view's text equals text exactly. This is needed because the screen fills in
     * its fields after it is set up.
     */
    static void waitFor(final TextView view, final String text) {
        Waits.until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text.equals(view.getText().toString());
            }
        });
    }

    /** Waits for the row of the list whose textId view reads text, and taps it. */
    static void tapRow(PtrRecyclerView ptr, final int textId, final String text) {
        final RecyclerView list = ptr.getRefreshContentView();
        // A one-element array lets the anonymous Callable hand the matching row back out, since it
        // can capture only effectively final locals.
        final View[] row = new View[1];
        Waits.until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                for (int i = 0; i < list.getChildCount(); i++) {
                    // Rows without a textId view give null and are skipped. Only attached children
                    // are searched, so the wanted row must be laid out.
                    TextView name = list.getChildAt(i).findViewById(textId);
                    if (name != null && text.equals(name.getText().toString())) {
                        row[0] = list.getChildAt(i);
                        return true;
                    }
                }
                return false;
            }
        });
        // The click happens after the wait. If the row never appears, Waits.until has to end the
        // test before this line, because row[0] would still be null.
        row[0].performClick();
    }

    @Test
    public void showsMySchoolAndChangesIdentitySchoolAndYear() {
        SchoolActivity activity = Robolectric.buildActivity(SchoolActivity.class).setup().get();
        waitFor((TextView) activity.findViewById(R.id.tv_nowSchool), "第一中学");
        assertEquals("初中", text(activity, R.id.tv_identify));
        assertEquals("2016年", text(activity, R.id.tv_schoolYear));

        activity.findViewById(R.id.rl_identify).performClick();
        // The chooser is built from the Intent the school screen started. Picking 小学 there must
        // update tv_identify on the first screen straight away.
        Activity identify = Robolectric.buildActivity(ChooseIdentifyActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        tapRow((PtrRecyclerView) identify.findViewById(R.id.prv_choose_client), R.id.tv_identify, "小学");
        assertEquals("小学", text(activity, R.id.tv_identify));
        activity.findViewById(R.id.rl_school).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // Once the identity is 小学, the school chooser is started with studentType "2", so it
        // offers only schools of that kind.
        assertEquals("2", intent.getStringExtra("studentType"));
        Activity school = Robolectric.buildActivity(ChooseSchoolActivity.class, intent).setup().get();
        ((EditText) school.findViewById(R.id.et_school)).setText("学");
        tapRow((PtrRecyclerView) school.findViewById(R.id.prv_choose_school), R.id.tv_school, "实验小学");
        assertEquals("实验小学", text(activity, R.id.tv_nowSchool));
        activity.findViewById(R.id.rl_year).performClick();
        // Running the main looper's pending tasks lets the picker dialog be shown, so
        // getLatestDialog returns it.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog picker = ShadowDialog.getLatestDialog();
        // the wheel starts on this year
        String year = String.valueOf(Calendar.getInstance().get(Calendar.YEAR));
        clickText(picker.getWindow().getDecorView(), "确定");
        assertEquals(year + "年", text(activity, R.id.tv_schoolYear));

        // Registered after the picks and unregistered once the screen finishes, so only events
        // from this save are counted.
        EventBus.getDefault().register(this);
        activity.findViewById(R.id.tv_sure).performClick();
        Waits.until(isFinishing(activity));
        EventBus.getDefault().unregister(this);
        assertEquals(1, changes);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        synchronized (store) {
            // The new school id "2", type 2 and this year all reach the store only through the
            // save.
            assertEquals("2", me.user().schoolId);
            assertEquals(2, me.user().studentType);
            assertEquals(year, me.user().schoolYear);
        }
    }

    @Test
    public void aNewIdentityNeedsASchoolOfItsKindAndAMissingSchoolCanBeReported() {
        SchoolActivity activity = Robolectric.buildActivity(SchoolActivity.class).setup().get();
        waitFor((TextView) activity.findViewById(R.id.tv_nowSchool), "第一中学");
        // Posting the chooser's event directly sets the identity to 小学 while the school stays
        // 第一中学, a 初中 school, so the save must be refused with a toast. The screen stays open and
        // the stored type remains 3.
        EventBus.getDefault().post(new ChooseIdentifyEvent("小学", "2"));
        activity.findViewById(R.id.tv_sure).performClick();
        Waits.toast("请重新选择学校");
        assertFalse(activity.isFinishing());
        synchronized (store) {
            assertEquals(3, me.user().studentType);
        }

        // tv_right opens the report dialog. Submitting it empty must only show a toast, so a
        // second dialog is opened and filled before the report is sent.
        activity.findViewById(R.id.tv_right).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        clickText(dialog.getWindow().getDecorView(), "提交");
        assertEquals("请填写学校名称", ShadowToast.getTextOfLatestToast());
        activity.findViewById(R.id.tv_right).performClick();
        dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_school)).setText("星星幼儿园");
        clickText(dialog.getWindow().getDecorView(), "提交");
        Waits.toast("上传成功");
        synchronized (store) {
            Report report = store.reports.get(store.reports.size() - 1);
            // Joining the three fields lets one assertion check the type, the user and the content
            // of the newest report, for example "<SCHOOL> <id> 星星幼儿园".
            assertEquals(Report.SCHOOL + " " + me.userId + " 星星幼儿园", report.type + " " + report.userId + " " + report.content);
        }
    }

    /**
     * Searches the view tree depth first and clicks the first TextView whose text matches exactly.
     * It returns that click's result. A match whose performClick returns false does not stop the
     * search, so the next sibling is still tried.
     */
    private static boolean clickText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view.performClick();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (clickText(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Wraps Activity.isFinishing in a Callable so Waits.until can poll until the save closes the
     * screen.
     */
    private static Callable<Boolean> isFinishing(final Activity activity) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return activity.isFinishing();
            }
        };
    }
}
