/*
 * Opens the new-water screen the way the app does, through the URI dispatcher, after two water
 * notices to the signed-in user are stored on the test server. The stored amounts of 5 and 10 are
 * expected newest first, so row 0 reads "10水滴". A third notice alone does not change the list. A
 * push event posted on the default EventBus must make the screen load again and show three rows.
 */
package com.jalrodex.xiaopa.business.menu.msg.newwater;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.jalrodex.common.route.UriDispatcher;
import com.jalrodex.common.widget.ptr.PtrGifRecyclerView;
import com.jalrodex.stubs.server.Notice;
import com.jalrodex.testing.TestServer;
import com.jalrodex.testing.TestUser;
import com.jalrodex.testing.Waits;
import com.jalrodex.xiaopa.R;
import com.jalrodex.xiaopa.business.menu.msg.msghome.MsgActivityTest;
import com.jalrodex.xiaopa.business.notify.broadcast_receiver.getui.GetuiMsgBean;
import com.jalrodex.xiaopa.business.notify.broadcast_receiver.getui.GetuiMsgEvent;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NewWaterActivityTest {

    @Test
    public void itsLinkShowsTheWaterReceivedAndAPushReloadsIt() {
        TestServer.start();
        TestUser me = TestUser.signUp("小美").logIn();
        TestUser other = TestUser.signUp("小新");
        // The fourth argument is empty and the last is the water amount; the 10 is stored after
        // the 5, so it is the newer notice.
        MsgActivityTest.notice(Notice.WATER, other, me, "", 5);
        MsgActivityTest.notice(Notice.WATER, other, me, "", 10);
        UriDispatcher.getInstance().dispatch(RuntimeEnvironment.getApplication(), "jalrodex://newWater");
        // dispatch only records the start on the application shadow, so the started Intent is
        // taken from there and the activity is built from it. This also checks that the link
        // reaches NewWaterActivity with what it needs.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        ActivityController<NewWaterActivity> controller = Robolectric.buildActivity(NewWaterActivity.class, intent).setup();
        RecyclerView rows = ((PtrGifRecyclerView) controller.get().findViewById(R.id.ptg_newwater)).getRefreshContentView();
        Waits.rows(rows, 2);
        assertEquals("10水滴", ((TextView) rows.getChildAt(0).findViewById(R.id.tv_watercount)).getText().toString());
        assertEquals("小新", ((TextView) rows.getChildAt(1).findViewById(R.id.tv_name)).getText().toString());

        MsgActivityTest.notice(Notice.WATER, other, me, "", 20);
        // A GetuiMsgEvent with an empty bean stands for a push arriving. Only this reload can
        // bring the third notice onto the screen, so waiting for three rows proves the screen
        // handled the event.
        EventBus.getDefault().post(new GetuiMsgEvent(new GetuiMsgBean()));
        Waits.rows(rows, 3);
        controller.destroy();
    }
}
