/*
 * Tests the buy-water screen and its cashier against the test server. WaterTests logs a user in
 * with a starting water count, opens screens by link, records posted events and returns the
 * activity a screen started. Prices and labels come from the server's package list, and water
 * reaches the balance only after the server marks the order paid. The Config lets
 * ShadowGifViewUtils replace the gif library's resource loading.
 */
package com.jalrodex.xiaopa.business.menu.buywater.bugwater;

import android.app.Dialog;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;

import com.jalrodex.bmall.cashier.CashierActivity;
import com.jalrodex.bmall.cashier.PaySucEvent;
import com.jalrodex.common.widget.wheel.WheelView;
import com.jalrodex.stubs.server.RewardApi;
import com.jalrodex.stubs.server.Server;
import com.jalrodex.testing.TestServer;
import com.jalrodex.testing.TestUser;
import com.jalrodex.xiaopa.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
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

/**
 * instrumentedPackages is needed for Robolectric to apply the shadow to the gif package's classes.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "pl.droidsonroids.gif", shadows = ShadowGifViewUtils.class)
public class BuyWaterActivityTest {

    @Test
    public void aPackageTappedWithoutTheListChoosesNoPrice() {
        TestServer.start();
        logIn("买水", 3, 0);
        // Pointing the base address at a closed port makes the screen open without a price list.
        System.setProperty("api.base", "http://127.0.0.1:1");  // the server is unreachable
        BuyWaterActivity buy = open("jalrodex://buyWater");
        // Restarts the server before the rest of the test runs.
        TestServer.start();
        String price = text(buy, R.id.tv_pay_money);
        buy.findViewById(R.id.ll_waters_68).performClick();
        // With no list loaded, tapping a package must leave the shown price unchanged.
        assertEquals(price, text(buy, R.id.tv_pay_money));
    }

    @Test
    public void anOrderTurnsIntoWaterOnlyOnceTheCashierAnswersPaid() {
        Server server = TestServer.start();
        TestUser me = logIn("买水", 3, 0);
        BuyWaterActivity buy = open("jalrodex://buyWater");
        // The balance shown is the 3 drops given at login.
        assertEquals("3", text(buy, R.id.tv_water_balance));
        assertEquals("10滴水", text(buy, R.id.tv_waters_16));
        assertEquals("￥128", text(buy, R.id.tv_money_688));
        assertTrue(text(buy, R.id.tv_desc).startsWith("1元可购买10滴水\n"));
        buy.findViewById(R.id.tv_sure).performClick();
        // Confirming before any package is chosen only shows this toast.
        assertEquals("请选择要买水滴的数量", ShadowToast.getTextOfLatestToast());

        buy.findViewById(R.id.ll_waters_68).performClick();
        assertEquals("12元", text(buy, R.id.tv_pay_money));
        // a larger package from the picker of more
        buy.findViewById(R.id.tv_others).performClick();
        ViewGroup picker = ShadowDialog.getLatestDialog().findViewById(android.R.id.content);
        ViewGroup root = (ViewGroup) picker.getChildAt(0);
        ((WheelView) root.getChildAt(1)).setCurrentItem(1);
        ((ViewGroup) root.getChildAt(0)).getChildAt(2).performClick();
        assertEquals("648元", text(buy, R.id.tv_pay_money));
        buy.findViewById(R.id.tv_sure).performClick();
        // Lets the order request finish and the cashier start.
        settle();

        CashierActivity cashier = started(buy);
        Uri link = cashier.getIntent().getData();
        // The amount the cashier receives equals the price shown, 648.
        assertEquals("648", link.getQueryParameter("allmoney"));
        // Starts recording here so that events holds only what the pay taps post.
        record();
        cashier.findViewById(R.id.tv_pay).performClick();
        assertEquals("订单未支付", ShadowToast.getTextOfLatestToast());
        assertTrue(events.isEmpty());
        // An unpaid order posts nothing and leaves the balance at 3.
        assertEquals(3, me.user().water);

        // the payment provider reports the order paid, and the cashier answers so
        RewardApi.paid(server.store, link.getQueryParameter("payId"));
        // Lets the cashier's next check report the order as paid.
        CashierActivity.answerNextPaidForTest();
        cashier.findViewById(R.id.tv_pay).performClick();
        assertTrue(events.get(0) instanceof PaySucEvent);
        // The old 3 plus 6480 bought gives 6483.
        assertEquals(6483, me.user().water);
        Dialog done = ShadowDialog.getLatestDialog();
        assertEquals("充值6480水滴", text(done.getWindow().getDecorView(), R.id.tv_gold_num));
        done.findViewById(R.id.tv_known).performClick();
        // Closing the success dialog finishes the buy screen.
        assertTrue(buy.isFinishing());

        // shortCount in the link shows the shortage row, naming the 5 drops that are missing.
        BuyWaterActivity again = open("jalrodex://buyWater?shortCount=5");
        assertEquals("6483", text(again, R.id.tv_water_balance));
        assertEquals(View.VISIBLE, again.findViewById(R.id.rl_shortWater).getVisibility());
        assertTrue(text(again, R.id.tv_water_short).contains("5滴水"));
    }
}
