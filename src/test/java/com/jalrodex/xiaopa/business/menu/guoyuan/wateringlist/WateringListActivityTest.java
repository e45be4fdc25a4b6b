/*
 * Checks the list of who gave water, both on one's own list and on another user's. The water
 * helper stores gifts straight into the server's store. The list helper reaches the inner
 * RecyclerView of the pull-to-refresh widget. On one's own list, gifts are summed per giver and
 * sorted with the largest total first.
 */
package com.jalrodex.xiaopa.business.menu.guoyuan.wateringlist;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.jalrodex.common.widget.ptr.PtrGifRecyclerView;
import com.jalrodex.stubs.server.Reward;
import com.jalrodex.stubs.server.Server;
import com.jalrodex.testing.TestServer;
import com.jalrodex.testing.TestUser;
import com.jalrodex.xiaopa.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.jalrodex.xiaopa.business.menu.guoyuan.WaterTests.next;
import static com.jalrodex.xiaopa.business.menu.guoyuan.WaterTests.open;
import static com.jalrodex.testing.Screens.text;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class WateringListActivityTest {

    /**
     * Set by the test before water is called, because water locks this server's store.
     */
    private Server server;

    private void water(String fromId, String toId, int amount) {
        Reward reward = new Reward();
        reward.fromId = fromId;
        reward.toId = toId;
        reward.feedId = "101";
        reward.time = System.currentTimeMillis();
        reward.amount = amount;
        synchronized (server.store) {
            server.store.rewards.add(reward);
        }
    }

    private static RecyclerView list(WateringListActivity activity) {
        return ((PtrGifRecyclerView) activity.findViewById(R.id.prv_watering_list)).getRefreshContentView();
    }

    @Test
    public void listsWhoWateredMeMostFirstAndOthersListsWithTheirOwnRows() {
        server = TestServer.start();
        TestUser me = TestUser.signUp("果农").logIn();
        TestUser other = TestUser.signUp("路人");
        water(other.userId, me.userId, 5);
        water("1", me.userId, 20);
        water(other.userId, me.userId, 10);
        // Gifts to me total 20 from user 1 and 5 + 10 = 15 from other, giving two rows in that
        // order. The gift the other way appears only on the other user's list.
        water(me.userId, other.userId, 3);

        WateringListActivity mine = open("jalrodex://wateringList?userId=" + me.userId);
        assertEquals("谁给我送过水果", text(mine, R.id.title));
        assertEquals(2, list(mine).getAdapter().getItemCount());
        View first = list(mine).getChildAt(0);
        // User 1 is not signed up here, so its name and school year come from the server's own
        // users.
        assertEquals("小明", text(first, R.id.tv_name));
        assertEquals("2016级", text(first, R.id.tv_school_year));
        assertEquals("送了20滴水", text(first, R.id.tv_water_count));
        assertEquals("送了15滴水", text(list(mine).getChildAt(1), R.id.tv_water_count));
        first.findViewById(R.id.riv_avatar).performClick();
        assertEquals("jalrodex://userInfo?userId=1", next(mine));
        // Only one's own list has this top-right link.
        mine.findViewById(R.id.tv_right).performClick();
        assertEquals("jalrodex://myVideoPaiHang", next(mine));

        WateringListActivity others = open("jalrodex://wateringList?userId=" + other.userId);
        assertEquals(View.GONE, others.findViewById(R.id.tv_right).getVisibility());
        View row = list(others).getChildAt(0);
        // On another user's list, the row hides ll_self and shows the amount in tv_desc.
        assertEquals(View.GONE, row.findViewById(R.id.ll_self).getVisibility());
        assertEquals("送了3滴水", text(row, R.id.tv_desc));
    }
}
