/*
 * Checks that another user's liked-videos page, titled TA喜欢的, lists the videos that user liked,
 * with the most recent like first.
 */
package com.jalrodex.xiaopa.business.userinfo.userrelativeinfo.likes;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.jalrodex.common.widget.ptr.PtrGifRecyclerView;
import com.jalrodex.testing.Screens;
import com.jalrodex.testing.TestServer;
import com.jalrodex.testing.TestUser;
import com.jalrodex.testing.Waits;
import com.jalrodex.xiaopa.R;
import com.jalrodex.xiaopa.business.userinfo.ProfileTests;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class UserLikeActivityTest {

    @Test
    public void aUsersLikedVideosAreListedLastLikedFirst() {
        TestServer.start();
        TestUser.signUp("我").logIn();
        TestUser other = TestUser.signUp("小华");
        // 跳绳 is made and liked before 唱歌, so 唱歌 has the later feed and like times.
        ProfileTests.like(other.userId, ProfileTests.feed(other.userId, "跳绳"));
        ProfileTests.like(other.userId, ProfileTests.feed(other.userId, "唱歌"));

        UserLikeActivity page = Screens.open("jalrodex://userLike?userId=" + other.userId);
        RecyclerView list = ((PtrGifRecyclerView) page.findViewById(R.id.prv_search_school_detail)).getRefreshContentView();
        Waits.rows(list, 2);
        assertEquals("TA喜欢的", ((TextView) page.findViewById(R.id.title)).getText().toString());
        // 唱歌, the later like, must be the first row.
        assertEquals("唱歌", ((TextView) list.getChildAt(0).findViewById(R.id.tv_title)).getText().toString());
    }
}
