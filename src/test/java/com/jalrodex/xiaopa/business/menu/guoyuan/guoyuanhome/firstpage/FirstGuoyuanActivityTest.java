/*
 * Opens the orchard's first page for a user holding 7 jelly and no water, then follows its two
 * links. Selling leads to GuoyuanHomeActivity, which shows the same count. The rules open in
 * WebViewActivity.
 */
package com.jalrodex.xiaopa.business.menu.guoyuan.guoyuanhome.firstpage;

import com.jalrodex.common.activity.WebViewActivity;
import com.jalrodex.xiaopa.business.menu.guoyuan.guoyuanhome.guoyaunhome.GuoyuanHomeActivity;
import com.jalrodex.xiaopa.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.jalrodex.xiaopa.business.menu.guoyuan.WaterTests.logIn;
import static com.jalrodex.xiaopa.business.menu.guoyuan.WaterTests.open;
import static com.jalrodex.xiaopa.business.menu.guoyuan.WaterTests.started;
import static com.jalrodex.testing.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FirstGuoyuanActivityTest {

    @Test
    public void showsTheJellyAndLeadsToSellingAndTheRules() {
        logIn("果冻", 0, 7);
        FirstGuoyuanActivity activity = open("jalrodex://guoyuan");
        assertEquals("7个果冻", text(activity, R.id.tv_gold_num));
        activity.findViewById(R.id.tv_sale_for_money).performClick();
        // started waits for the server, so the new screen's count has loaded before it is read.
        GuoyuanHomeActivity sell = started(activity);
        assertEquals("卖果冻赚钱", sell.getTitle().toString());
        assertEquals("7个果冻", text(sell, R.id.tv_jelly_num));
        activity.findViewById(R.id.ll_change_guides).performClick();
        // The rules link is checked only by the class of the screen it starts.
        assertEquals(WebViewActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
