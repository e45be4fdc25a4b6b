/*
 * Tests the jelly home screen, reached by the firstGuoyuan link, for a user with jelly and for one
 * with none. The first test checks what the screen loads and posts on opening. It then clicks each
 * link and reads the intent straight after the click with next(), which takes it off the
 * activity's queue of started intents. The second test shows that with no jelly, the sell check
 * stops at a dialog instead of starting a screen.
 */
package com.jalrodex.xiaopa.business.menu.guoyuan.guoyuanhome.guoyaunhome;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;

import com.jalrodex.common.activity.WebViewActivity;
import com.jalrodex.common.util.Preferences;
import com.jalrodex.testing.TestUser;
import com.jalrodex.xiaopa.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static com.jalrodex.xiaopa.business.menu.guoyuan.WaterTests.events;
import static com.jalrodex.xiaopa.business.menu.guoyuan.WaterTests.logIn;
import static com.jalrodex.xiaopa.business.menu.guoyuan.WaterTests.next;
import static com.jalrodex.xiaopa.business.menu.guoyuan.WaterTests.open;
import static com.jalrodex.xiaopa.business.menu.guoyuan.WaterTests.record;
import static com.jalrodex.testing.Waits.settle;
import static com.jalrodex.testing.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GuoyuanHomeActivityTest {

    @Test
    public void showsTheJellyAndItsCashAndOpensSellingBindingRecordsWaterersAndRules() {
        TestUser me = logIn("果园", 0, 25);
        // The flag is set before opening so the test can see the screen reset it to 0 as it loads.
        Preferences.putInt("isWaterAdd", 1);
        // Recording starts before the screen opens, so the event it posts while loading lands at
        // index 0.
        record();
        GuoyuanHomeActivity activity = open("jalrodex://firstGuoyuan");
        assertEquals("25个果冻", text(activity, R.id.tv_jelly_num));
        // The cash value is the jelly count times the rate the sell link later carries: 25 × 0.1 =
        // 2.5.
        assertEquals("2.5", text(activity, R.id.tv_money));
        assertEquals("绑定支付宝(未绑定)", text(activity, R.id.tv_bind_zhifubao));
        assertTrue(events.get(0) instanceof GuoYuanSucEvent);
        assertEquals(0, Preferences.getInt("isWaterAdd"));

        activity.findViewById(R.id.tv_sale_for_money).performClick();
        // Selling is checked before the link goes out, so the test waits for the server before
        // reading the link.
        settle();
        Uri sale = Uri.parse(next(activity));
        assertEquals("saleFruit", sale.getHost());
        assertEquals("25", sale.getQueryParameter("balance"));
        assertEquals("0.1", sale.getQueryParameter("radio"));
        // With no account bound, the warning begins with the bind-first notice.
        assertTrue(sale.getQueryParameter("warn").startsWith("提现需先绑定支付宝账号\n"));

        activity.findViewById(R.id.tv_bind_zhifubao).performClick();
        assertEquals("jalrodex://bindZhifubao?isBind=0", next(activity));
        activity.findViewById(R.id.ll_yuandings).performClick();
        assertEquals("jalrodex://wateringList?userId=" + me.userId, next(activity));
        activity.findViewById(R.id.tv_right).performClick();
        assertEquals("jalrodex://cashRecord", next(activity));
        activity.findViewById(R.id.ll_change_guides).performClick();
        Intent rules = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), rules.getComponent().getClassName());
        assertTrue(rules.getDataString().contains("/files/rule.html?versionName="));
    }

    @Test
    public void withNoJellyTheSellCheckShowsTheShortDialog() {
        logIn("没果冻", 0, 0);
        GuoyuanHomeActivity activity = open("jalrodex://firstGuoyuan");
        assertEquals("0个果冻", text(activity, R.id.tv_jelly_num));
        activity.findViewById(R.id.tv_sale_for_money).performClick();
        settle();
        // With a balance of 0 no link is dispatched, and the dialog takes its place.
        assertNull(shadowOf(activity).getNextStartedActivity());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.tv_recharge).performClick();
        assertFalse(dialog.isShowing());
    }
}
