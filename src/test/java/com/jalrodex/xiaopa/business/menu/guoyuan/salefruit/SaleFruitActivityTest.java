/*
 * Covers the sell screen reached from the jelly home screen. Amounts above the balance are refused
 * with the insufficient-jelly toast. A valid amount goes on to the withdraw screen, which pays it
 * to the bound account. The second test seeds a bound account and one earlier completed withdrawal
 * under the store's lock. It then follows the sale through to the cash records, where the new
 * withdrawal must come before the older one.
 */
package com.jalrodex.xiaopa.business.menu.guoyuan.salefruit;

import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.jalrodex.common.widget.PtrRecyclerView;
import com.jalrodex.stubs.server.Server;
import com.jalrodex.stubs.server.Withdrawal;
import com.jalrodex.testing.TestServer;
import com.jalrodex.testing.TestUser;
import com.jalrodex.xiaopa.R;
import com.jalrodex.xiaopa.business.menu.guoyuan.cashrecord.CashRecordActivity;
import com.jalrodex.xiaopa.business.menu.guoyuan.guoyuanhome.guoyaunhome.GuoyuanHomeActivity;
import com.jalrodex.xiaopa.business.menu.guoyuan.withdraw.WithDrawSucEvent;
import com.jalrodex.xiaopa.business.menu.guoyuan.withdraw.WithDrawToActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static com.jalrodex.xiaopa.business.menu.guoyuan.WaterTests.events;
import static com.jalrodex.xiaopa.business.menu.guoyuan.WaterTests.logIn;
import static com.jalrodex.xiaopa.business.menu.guoyuan.WaterTests.open;
import static com.jalrodex.xiaopa.business.menu.guoyuan.WaterTests.record;
import static com.jalrodex.testing.Waits.settle;
import static com.jalrodex.xiaopa.business.menu.guoyuan.WaterTests.started;
import static com.jalrodex.testing.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SaleFruitActivityTest {

    @Test
    public void digitsTooLargeForAnIntAreRefusedAsAboveTheBalance() {
        TestServer.start();
        logIn("卖果冻", 0, 25);
        GuoyuanHomeActivity home = open("jalrodex://firstGuoyuan");
        home.findViewById(R.id.tv_sale_for_money).performClick();
        settle();
        SaleFruitActivity sale = started(home);
        ((EditText) sale.findViewById(R.id.et_sale_gold_num)).setText("99999999999");
        sale.findViewById(R.id.tv_sure_sale).performClick();
        assertEquals("您的提现果冻不足", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void sellsJellyUpToTheBalanceToTheBoundAccountAndShowsTheRecords() {
        Server server = TestServer.start();
        TestUser me = logIn("卖果冻", 0, 25);
        synchronized (server.store) {
            me.user().alipayName = "张三";
            me.user().alipayAccount = "zhangsan@example.com";
            Withdrawal earlier = new Withdrawal();
            earlier.userId = me.userId;
            // Dated one day earlier, so it sorts after the withdrawal this test makes.
            earlier.time = System.currentTimeMillis() - 86400000L;
            earlier.amount = "1.00元";
            earlier.account = "zhangsan@example.com";
            earlier.completed = true;
            earlier.status = "已到账";
            server.store.withdrawals.add(earlier);
        }
        GuoyuanHomeActivity home = open("jalrodex://firstGuoyuan");
        assertEquals("绑定支付宝(已通过)", text(home, R.id.tv_bind_zhifubao));
        home.findViewById(R.id.tv_sale_for_money).performClick();
        settle();
        SaleFruitActivity sale = started(home);
        assertEquals("25", text(sale, R.id.tv_sale_fruit_count));

        EditText amount = sale.findViewById(R.id.et_sale_gold_num);
        amount.setText("30");
        sale.findViewById(R.id.tv_sure_sale).performClick();
        // 30 is more than the balance of 25.
        assertEquals("您的提现果冻不足", ShadowToast.getTextOfLatestToast());
        amount.setText("20");
        // The cash shown follows the amount as it is typed: 20 × 0.1 = 2.00.
        assertEquals("2.00", text(sale, R.id.tv_sale_frut_money));
        sale.findViewById(R.id.tv_sure_sale).performClick();

        WithDrawToActivity withdraw = started(sale);
        assertEquals("支付宝(已绑)", text(withdraw, R.id.tv_desc));
        // Recording starts only now, so the withdraw event is the first one kept.
        record();
        withdraw.findViewById(R.id.rl_Alipay_item).performClick();
        settle();
        assertEquals("提现成功", ShadowToast.getTextOfLatestToast());
        assertTrue(events.get(0) instanceof WithDrawSucEvent);
        // A successful withdrawal closes both the withdraw screen and the sell screen beneath it.
        assertTrue(withdraw.isFinishing() && sale.isFinishing());
        assertEquals(5, me.user().jelly);
        // 25 − 20 leaves 5. The home screen, still open, shows the new count without being
        // reopened.
        assertEquals("5个果冻", text(home, R.id.tv_jelly_num));

        // The sell screen's earlier intent was already taken by started(sale), so the next one is
        // the cash records screen.
        CashRecordActivity records = started(sale);
        RecyclerView list = ((PtrRecyclerView) records.findViewById(R.id.prv_cashrecord)).getRefreshContentView();
        // There are two records: the one just made, still under review, and the seeded one.
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("2.00元", text(list.getChildAt(0), R.id.tv_money));
        assertEquals("审核中", text(list.getChildAt(0), R.id.tv_state));
        assertEquals("zhangsan@example.com", text(list.getChildAt(0), R.id.tv_alipayaccount));
        assertEquals("已到账", text(list.getChildAt(1), R.id.tv_state));
    }
}
