/*
 * Tests the message centre's unread counts, which come from notices stored on the server. It also
 * supplies notice(), which the other message tests use to store notices. Each test instance is
 * subscribed to the default EventBus between setUp and tearDown, and onEvent keeps the last count
 * an UnReadCountEvent carried in unread. The test opens the centre, checks its per-kind counts,
 * and opens the mentions list from it. It then checks that leaving the list lowers the counts.
 */
package com.jalrodex.xiaopa.business.menu.msg.msghome;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.jalrodex.common.widget.PtrRecyclerView;
import com.jalrodex.stubs.server.Notice;
import com.jalrodex.stubs.server.Store;
import com.jalrodex.testing.TestServer;
import com.jalrodex.testing.TestUser;
import com.jalrodex.testing.Waits;
import com.jalrodex.xiaopa.R;
import com.jalrodex.xiaopa.business.main.UnReadCountEvent;
import com.jalrodex.xiaopa.business.menu.msg.newat.NewATActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MsgActivityTest {

    /**
     * Stays at -1 until an UnReadCountEvent arrives, so a missing event fails the count checks.
     */
    private int unread = -1;

    @Before
    public void setUp() {
        TestServer.start();
        // Registering before any screen opens catches the count posted while the centre loads.
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        // Unregistering keeps this instance off the shared default bus once the test ends.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEvent(UnReadCountEvent event) throws Exception {
        // The count is read from the private field by reflection, so renaming that field makes
        // getDeclaredField throw NoSuchFieldException.
        Field field = UnReadCountEvent.class.getDeclaredField("unread");
        field.setAccessible(true);
        unread = field.getInt(event);
    }

    /** A notice from one user to another on a seed video, as the other areas' calls leave them. */
    public static void notice(String type, TestUser from, TestUser to, String content, int amount) {
        Store store = TestServer.start().store;
        synchronized (store) {
            Notice notice = new Notice();
            notice.noticeId = store.newId();
            notice.type = type;
            notice.fromUserId = from.userId;
            notice.toUserId = to.userId;
            // Adding the store's current size makes each notice later than the one before, even
            // within one millisecond. This gives newest-first lists a fixed order.
            notice.time = System.currentTimeMillis() + store.notices.size();
            notice.feedId = "112";
            notice.content = content;
            notice.amount = amount;
            store.notices.add(notice);
        }
    }

    @Test
    public void showsTheUnreadCountsOpensAListAndReloadsWhenTheListIsLeft() {
        TestUser me = TestUser.signUp("小美").logIn();
        TestUser other = TestUser.signUp("小新");
        notice(Notice.AT, other, me, "@小美 看这个", 0);
        notice(Notice.AT, other, me, "@小美 还有这个", 0);
        notice(Notice.COMMENT, other, me, "好看", 0);
        ActivityController<MsgActivity> centre = Robolectric.buildActivity(MsgActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MsgActivity.class)).setup();
        final MsgActivity activity = centre.get();
        final TextView atCount = activity.findViewById(R.id.tv_at_count);
        // The counts arrive after the server answers, so the test polls until the mention badge
        // appears.
        Waits.until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return atCount.getVisibility() == View.VISIBLE;
            }
        });
        assertEquals("2", atCount.getText().toString());
        assertEquals("1", ((TextView) activity.findViewById(R.id.tv_comment_count)).getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.tv_zan_count).getVisibility());
        // the welcome announcement every new user gets counts too
        assertEquals("1", ((TextView) activity.findViewById(R.id.tv_notification_count)).getText().toString());
        // 2 mentions + 1 comment + 1 announcement = 4. Likes have no notices, so their badge stays
        // hidden.
        assertEquals(4, unread);

        activity.findViewById(R.id.ll_at).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(NewATActivity.class.getName(), next.getComponent().getClassName());
        NewATActivity list = Robolectric.buildActivity(NewATActivity.class, next).setup().get();
        RecyclerView rows = ((PtrRecyclerView) list.findViewById(R.id.prv_newleftmsg)).getRefreshContentView();
        Waits.rows(rows, 3);
        // The newest mention comes first because notice() gave it the later time.
        assertEquals("小新 @了你", ((TextView) rows.getChildAt(0).findViewById(R.id.tv_family_member_name)).getText().toString());
        assertEquals("@小美 还有这个", ((TextView) rows.getChildAt(0).findViewById(R.id.tv_msg)).getText().toString());

        list.onBackPressed();
        // Going back from the list makes the centre reload its counts, which the test waits for.
        Waits.until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return atCount.getVisibility() == View.GONE;
            }
        });
        // Opening the list cleared both mentions, leaving 4 − 2 = 2.
        assertEquals(2, unread);
        centre.destroy();
    }
}
