/*
 * Checks that the transaction list shows only paid orders, newest first, ten per page. The test
 * stores 13 orders for a new user, one minute apart, with the last one unpaid. The first page must
 * then start with the newest paid order, and scrolling loads the remaining two.
 */
package com.jalrodex.xiaopa.business.menu.buywater.transactionrecord;

import android.support.v7.widget.RecyclerView;

import com.jalrodex.common.widget.ptr.PtrGifRecyclerView;
import com.jalrodex.stubs.server.Order;
import com.jalrodex.stubs.server.Server;
import com.jalrodex.testing.TestServer;
import com.jalrodex.testing.TestUser;
import com.jalrodex.xiaopa.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.jalrodex.xiaopa.business.menu.guoyuan.WaterTests.open;
import static com.jalrodex.testing.Waits.settle;
import static com.jalrodex.testing.Screens.text;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class TransactionRecordActivityTest {

    @Test
    public void listsPaidOrdersNewestFirstAPageAtATime() {
        Server server = TestServer.start();
        TestUser me = TestUser.signUp("账单").logIn();
        synchronized (server.store) {
            // Order i was made (13 - i) minutes ago, so i = 13 is the newest. It is also the only
            // unpaid one, leaving 12 paid orders.
            for (int i = 1; i <= 13; i++) {
                Order order = new Order();
                order.payId = server.store.newId();
                order.userId = me.userId;
                order.time = System.currentTimeMillis() - (13 - i) * 60000L;
                order.amount = 10 * i;
                order.price = String.valueOf(i);
                order.paid = i != 13;
                server.store.orders.add(order);
            }
        }
        TransactionRecordActivity activity = open("jalrodex://transactionRecord");
        RecyclerView list = ((PtrGifRecyclerView) activity.findViewById(R.id.prv_transaction_record)).getRefreshContentView();
        assertEquals(10, list.getAdapter().getItemCount());
        // The top row is the newest paid order, i = 12: price "12" and amount 10 × 12 = 120.
        assertEquals("12元", text(list.getChildAt(0), R.id.tv_money));
        assertEquals("120滴水", text(list.getChildAt(0), R.id.tv_waters));

        list.scrollBy(0, 100000);
        settle();
        // 10 + 2 = 12 paid orders in total after the second page loads.
        assertEquals(12, list.getAdapter().getItemCount());
    }
}
