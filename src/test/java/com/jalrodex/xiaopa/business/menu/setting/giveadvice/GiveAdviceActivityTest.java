/*
 * Checks the feedback screen. Advice made only of blanks is refused with a toast and the screen
 * stays open. Real advice is sent, the screen closes, and the server's newest report holds the
 * trimmed text under the sender's id.
 */
package com.jalrodex.xiaopa.business.menu.setting.giveadvice;

import android.widget.EditText;

import com.jalrodex.stubs.server.Report;
import com.jalrodex.stubs.server.Server;
import com.jalrodex.testing.TestServer;
import com.jalrodex.testing.TestUser;
import com.jalrodex.testing.Waits;
import com.jalrodex.xiaopa.R;
import com.jalrodex.xiaopa.business.menu.setting.settinghome.SettingHomeActivityTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

@RunWith(RobolectricTestRunner.class)
public class GiveAdviceActivityTest {

    @Test
    public void sendsTheAdviceButNotAnEmptyOne() {
        Server server = TestServer.start();
        TestUser me = TestUser.signUp("小建").logIn();
        final GiveAdviceActivity activity = Robolectric.buildActivity(GiveAdviceActivity.class,
                SettingHomeActivityTest.click(SettingHomeActivityTest.open(), R.id.rl_advice)).setup().get();
        EditText advice = activity.findViewById(R.id.et_advice);

        // Spaces and a newline still count as empty. The toast is read with no wait, so the
        // refusal happens before any request.
        advice.setText("  \n ");
        activity.findViewById(R.id.tv_send).performClick();
        assertEquals("建议内容不能为空!!", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());

        // The padding spaces here must be gone from the stored report, as the last assertion
        // shows.
        advice.setText(" 希望能加夜间模式 ");
        activity.findViewById(R.id.tv_send).performClick();
        // The send goes to the server, so the test polls until the screen finishes.
        Waits.until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return activity.isFinishing();
            }
        });
        assertEquals("建议发送成功!", ShadowToast.getTextOfLatestToast());
        synchronized (server.store) {
            // The newest report is taken from the end of the store's list.
            Report report = server.store.reports.get(server.store.reports.size() - 1);
            assertEquals(Report.SUPPORT, report.type);
            assertEquals(me.userId, report.userId);
            assertEquals("希望能加夜间模式", report.content);
        }
    }
}
