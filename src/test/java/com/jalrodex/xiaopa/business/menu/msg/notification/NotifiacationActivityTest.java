/*
 * Writes a system notice straight into the test server's store and opens the notification list.
 * That notice must be first and carry a visible unread flag. Tapping it must start a
 * notificationDetail link for its id, and the detail screen built from that Intent must show its
 * title, content and day. After the list is paused and resumed, only the opened notice's flag must
 * be gone, while the second row's stays visible.
 */
package com.jalrodex.xiaopa.business.menu.msg.notification;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.jalrodex.common.widget.PtrRecyclerView;
import com.jalrodex.stubs.server.Json;
import com.jalrodex.stubs.server.Notice;
import com.jalrodex.stubs.server.Store;
import com.jalrodex.testing.TestServer;
import com.jalrodex.testing.TestUser;
import com.jalrodex.testing.Waits;
import com.jalrodex.xiaopa.R;
import com.jalrodex.xiaopa.business.menu.msg.notificationdetail.NotificationDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NotifiacationActivityTest {

    @Test
    public void aNotificationOpensItsDetailAndIsThenShownRead() {
        Store store = TestServer.start().store;
        TestUser me = TestUser.signUp("小美").logIn();
        // One minute in the future, so this notice is newer than any other and is expected at row
        // 0.
        long time = System.currentTimeMillis() + 60000;
        Notice notice = new Notice();
        // The store is shared with the test server, and every write or read of it in these tests
        // is made while holding its lock.
        synchronized (store) {
            notice.noticeId = store.newId();
            notice.type = Notice.SYSTEM;
            notice.toUserId = me.userId;
            notice.time = time;
            notice.title = "浇水活动开始啦";
            notice.content = "本周浇水可得双倍果冻。";
            notice.publisher = "xiaopa";
            notice.avatar = "/files/avatar.png";
            store.notices.add(notice);
        }
        ActivityController<NotifiacationActivity> controller = Robolectric.buildActivity(NotifiacationActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), NotifiacationActivity.class)).setup();
        final RecyclerView rows = ((PtrRecyclerView) controller.get().findViewById(R.id.prv_notification)).getRefreshContentView();
        // Two rows: the new notice and another one whose unread flag is checked at the end.
        Waits.rows(rows, 2);
        assertEquals("浇水活动开始啦", ((TextView) rows.getChildAt(0).findViewById(R.id.tv_msg)).getText().toString());
        // A visible v_flag marks the notice as unread before it is opened.
        assertEquals(View.VISIBLE, rows.getChildAt(0).findViewById(R.id.v_flag).getVisibility());

        rows.getChildAt(0).findViewById(R.id.ll_notification).performClick();
        Intent intent = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals("jalrodex://notificationDetail?notifyId=" + notice.noticeId, intent.getDataString());
        final NotificationDetailActivity detail = Robolectric.buildActivity(NotificationDetailActivity.class, intent).setup().get();
        // The detail text is filled in after the activity is set up, so the test polls until
        // tv_content is non-empty before reading any of the three fields.
        Waits.until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ((TextView) detail.findViewById(R.id.tv_content)).getText().length() > 0;
            }
        });
        assertEquals("浇水活动开始啦", ((TextView) detail.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("本周浇水可得双倍果冻。", ((TextView) detail.findViewById(R.id.tv_content)).getText().toString());
        // The expected date is formatted by Json.day from the same millisecond time that was
        // stored, so both sides match to the day.
        assertEquals(Json.day(time), ((TextView) detail.findViewById(R.id.tv_date)).getText().toString());

        // Opening the detail alone does not change the list. Pausing and resuming the list
        // activity is the step the test relies on to refresh it and clear the flag.
        controller.pause().resume();
        Waits.until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return rows.getChildAt(0).findViewById(R.id.v_flag).getVisibility() == View.GONE;
            }
        });
        // The second row was never opened, so its flag must still show. This proves the refresh
        // clears only the notice that was read.
        assertEquals(View.VISIBLE, rows.getChildAt(1).findViewById(R.id.v_flag).getVisibility());
    }
}
