package com.jalrodex.xiaopa.business.userinfo.userrelativeinfo.focus;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.jalrodex.common.widget.PtrRecyclerView;
import com.jalrodex.testing.Screens;
import com.jalrodex.testing.TestServer;
import com.jalrodex.testing.TestUser;
import com.jalrodex.testing.Waits;
import com.jalrodex.xiaopa.R;
import com.jalrodex.xiaopa.business.userinfo.ProfileTests;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

@RunWith(RobolectricTestRunner.class)
public class UserFocusActivityTest {

    private TestUser me;
    /**
     * Counts the CancelAttentionSucEvents received after registering.
     */
    private int cancelled;
    private TestUser other;

    @Before
    public void setUp() {
        TestServer.start();
        me = TestUser.signUp("我").logIn();
        other = TestUser.signUp("小华");
        ProfileTests.follow(other.userId, TestUser.signUp("乐乐").userId);
        // 小华 follows 乐乐 first and 我 last, so 我 is the newer entry in 小华's list.
        ProfileTests.follow(other.userId, me.userId);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEvent(CancelAttentionSucEvent event) {
        cancelled++;
    }

    @Test
    public void whomAnotherUserFollowsIsListedWithoutUnfollow() {
        UserFocusActivity page = Screens.open("jalrodex://userFocus?userId=" + other.userId);
        RecyclerView list = waitForRows(page, 2);
        assertEquals("TA关注的", ((TextView) page.findViewById(R.id.title)).getText().toString());
        // 我, the later follow, is the first row, so the list runs newest first.
        assertEquals("我", ((TextView) list.getChildAt(0).findViewById(R.id.tv_name)).getText().toString());
        // On someone else's list the unfollow button is invisible, so it keeps its space in the
        // row.
        assertEquals(View.INVISIBLE, list.getChildAt(0).findViewById(R.id.tv_cancel_attention).getVisibility());
    }

    @Test
    public void onesOwnFollowsFromSettingsCanBeUnfollowed() {
        // Me follows 小华 and then 朵朵, so 朵朵 is row 0 and 小华 is row 1.
        ProfileTests.follow(me.userId, other.userId);
        ProfileTests.follow(me.userId, TestUser.signUp("朵朵").userId);
        UserFocusActivity page = Screens.open("jalrodex://myFocusFriends");
        RecyclerView list = waitForRows(page, 2);
        assertEquals("我关注的", ((TextView) page.findViewById(R.id.title)).getText().toString());
        EventBus.getDefault().register(this);
        // Unfollowing row 1 removes 小华, leaving only 朵朵 at the top.
        list.getChildAt(1).findViewById(R.id.tv_cancel_attention).performClick();
        waitForRows(page, 1);
        // Exactly one event is posted for one unfollow.
        assertEquals(1, cancelled);
        assertEquals("朵朵", ((TextView) list.getChildAt(0).findViewById(R.id.tv_name)).getText().toString());
        assertFalse(ProfileTests.has(TestServer.start().store.follows, me.userId, other.userId));
    }

    /**
     * Looks up the list inside the refresh view and waits until it has the given number of rows.
     */
    private static RecyclerView waitForRows(UserFocusActivity page, final int rows) {
        RecyclerView list = ((PtrRecyclerView) page.findViewById(R.id.prv_newfans)).getRefreshContentView();
        Waits.rows(list, rows);
        return list;
    }
}
