package com.jalrodex.xiaopa.business.userinfo.userdetail;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.jalrodex.testing.TestServer;
import com.jalrodex.testing.TestUser;
import com.jalrodex.testing.Waits;
import com.jalrodex.xiaopa.R;
import com.jalrodex.xiaopa.business.userinfo.ProfileTests;
import com.jalrodex.common.widget.ptr.PtrGifRecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class UserDetailActivityTest {

    private TestUser me;
    private TestUser other;

    @Before
    public void setUp() {
        TestServer.start();
        me = TestUser.signUp("我").logIn();
        other = TestUser.signUp("小华");
    }

    @Test
    public void aUsersPageShowsTheHeaderAndPagesTheVideos() {
        for (int i = 0; i < 12; i++) {
            ProfileTests.feed(other.userId, "视频" + i);
        }
        UserDetailActivity page = ProfileTests.open("jalrodex://userInfo?userId=" + other.userId);
        final RecyclerView list = ((PtrGifRecyclerView) page.findViewById(R.id.prv_kid_detail)).getRefreshContentView();
        waitForRows(list, 11);
        assertEquals("小华", ((TextView) page.findViewById(R.id.title)).getText().toString());
        assertEquals("+关注", ((TextView) list.findViewById(R.id.tv_attention)).getText().toString());
        assertEquals("12", ((TextView) list.findViewById(R.id.tv_record_num)).getText().toString());

        list.scrollBy(0, 100000);
        waitForRows(list, 13);
    }

    private static void waitForRows(final RecyclerView list, final int rows) {
        Waits.until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getAdapter().getItemCount() == rows;
            }
        });
    }
}
