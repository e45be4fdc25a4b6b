package com.jalrodex.xiaopa.business.userinfo.userrelativeinfo.focus;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.jalrodex.common.widget.PtrRecyclerView;
import com.jalrodex.testing.TestServer;
import com.jalrodex.testing.TestUser;
import com.jalrodex.xiaopa.R;
import com.jalrodex.xiaopa.business.userinfo.ProfileTests;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class UserFocusActivityTest {

    private TestUser me;
    private TestUser other;

    @Before
    public void setUp() {
        TestServer.start();
        me = TestUser.signUp("我").logIn();
        other = TestUser.signUp("小华");
        ProfileTests.follow(other.userId, TestUser.signUp("乐乐").userId);
        ProfileTests.follow(other.userId, me.userId);
    }

    @Test
    public void whomAnotherUserFollowsIsListedWithoutUnfollow() {
        UserFocusActivity page = ProfileTests.open("jalrodex://userFocus?userId=" + other.userId);
        RecyclerView list = waitForRows(page, 2);
        assertEquals("TA关注的", ((TextView) page.findViewById(R.id.title)).getText().toString());
        assertEquals("我", ((TextView) list.getChildAt(0).findViewById(R.id.tv_name)).getText().toString());
        assertEquals(View.INVISIBLE, list.getChildAt(0).findViewById(R.id.tv_cancel_attention).getVisibility());
    }

    private static RecyclerView waitForRows(UserFocusActivity page, final int rows) {
        RecyclerView list = ((PtrRecyclerView) page.findViewById(R.id.prv_newfans)).getRefreshContentView();
        ProfileTests.waitForRows(list, rows);
        return list;
    }
}
