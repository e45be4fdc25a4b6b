package com.jalrodex.xiaopa.business.menu.msg.newwater;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.jalrodex.common.route.UriDispatcher;
import com.jalrodex.common.widget.ptr.PtrGifRecyclerView;
import com.jalrodex.stubs.server.Notice;
import com.jalrodex.stubs.server.Store;
import com.jalrodex.testing.TestServer;
import com.jalrodex.testing.TestUser;
import com.jalrodex.testing.Waits;
import com.jalrodex.xiaopa.R;
import com.jalrodex.xiaopa.business.notify.broadcast_receiver.getui.GetuiMsgBean;
import com.jalrodex.xiaopa.business.notify.broadcast_receiver.getui.GetuiMsgEvent;

import org.greenrobot.eventbus.EventBus;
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
public class NewWaterActivityTest {

    private Store store;

    private void water(TestUser from, TestUser to, int amount) {
        synchronized (store) {
            Notice notice = new Notice();
            notice.noticeId = store.newId();
            notice.type = Notice.WATER;
            notice.fromUserId = from.userId;
            notice.toUserId = to.userId;
            notice.time = System.currentTimeMillis() + store.notices.size();
            notice.feedId = "111";
            notice.amount = amount;
            store.notices.add(notice);
        }
    }

    private static void waitForCount(final RecyclerView rows, final int count) {
        Waits.until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return rows.getAdapter().getItemCount() == count;
            }
        });
    }

    @Test
    public void itsLinkShowsTheWaterReceivedAndAPushReloadsIt() {
        store = TestServer.start().store;
        TestUser me = TestUser.signUp("小美").logIn();
        TestUser other = TestUser.signUp("小新");
        water(other, me, 5);
        water(other, me, 10);
        UriDispatcher.getInstance().dispatch(RuntimeEnvironment.getApplication(), "jalrodex://newWater");
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        ActivityController<NewWaterActivity> controller = Robolectric.buildActivity(NewWaterActivity.class, intent).setup();
        RecyclerView rows = ((PtrGifRecyclerView) controller.get().findViewById(R.id.ptg_newwater)).getRefreshContentView();
        waitForCount(rows, 2);
        assertEquals("10水滴", ((TextView) rows.getChildAt(0).findViewById(R.id.tv_watercount)).getText().toString());
        assertEquals("小新", ((TextView) rows.getChildAt(1).findViewById(R.id.tv_name)).getText().toString());

        water(other, me, 20);
        EventBus.getDefault().post(new GetuiMsgEvent(new GetuiMsgBean()));
        waitForCount(rows, 3);
        controller.destroy();
    }
}
