/*
 * Checks the daily water gift from the buy screen: it can be claimed once, and the balance it adds
 * appears everywhere. The user starts with 3 drops, the claim posts an event for 5 and both
 * screens then show 8. A second claim is refused by the server, posts nothing and leaves the
 * balance unchanged.
 */
package com.jalrodex.xiaopa.business.menu.buywater.giftgold;

import android.app.Dialog;
import android.view.View;

import com.jalrodex.testing.TestUser;
import com.jalrodex.xiaopa.R;
import com.jalrodex.xiaopa.business.menu.buywater.bugwater.BuyWaterActivity;
import com.jalrodex.xiaopa.business.menu.buywater.bugwater.ShadowGifViewUtils;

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
 * Uses the same gif shadow as the buy-screen test, because this flow opens the buy screen too.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "pl.droidsonroids.gif", shadows = ShadowGifViewUtils.class)
public class GiftGoldActivityTest {

    @Test
    public void todaysGiftIsClaimedOnceAndTheBuyScreenCountsIt() {
        TestUser me = logIn("领水", 3, 0);
        BuyWaterActivity buy = open("jalrodex://buyWater");
        assertEquals("今日赠水", text(buy, R.id.tv_warn));
        buy.findViewById(R.id.ll_zengshui).performClick();
        GiftGoldActivity gift = started(buy);
        assertEquals("3", text(gift, R.id.tv_gold_num));
        // Recording starts just before the claim, so events.get(0) is the claim's own event.
        record();
        gift.findViewById(R.id.iv_open).performClick();
        settle();
        assertEquals(5, ((GiftGoldSucEvent) events.get(0)).waterNum);
        // 3 + 5 = 8 drops after the claim.
        assertEquals("8", text(gift, R.id.tv_gold_num));
        Dialog done = ShadowDialog.getLatestDialog();
        assertEquals("5滴", text(done.getWindow().getDecorView(), R.id.tv_zeng_water_num));
        assertEquals(8, me.user().water);
        // The buy screen, still open underneath, updates to 8 without being reopened.
        assertEquals("8", text(buy, R.id.tv_water_balance));
        assertEquals("今日已领", text(buy, R.id.tv_warn));

        // claimed today: no open button, and the server refuses a second claim
        GiftGoldActivity again = open("jalrodex://giftGold");
        assertEquals(View.GONE, again.findViewById(R.id.iv_open).getVisibility());
        record();
        // Calls the presenter directly because the open button is hidden; this reaches the
        // server's refusal.
        again.getPresenter().requestZengWaterNum();
        settle();
        assertEquals("今天的赠水已经领过了", ShadowToast.getTextOfLatestToast());
        assertTrue(events.isEmpty());
        assertEquals(8, me.user().water);
    }
}
