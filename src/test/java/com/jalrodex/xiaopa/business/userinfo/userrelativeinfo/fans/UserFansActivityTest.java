/*
 * Checks that another user's fans page lists, under the title TA的粉丝, the users who follow them
 * from the server. The list is paged and shows the newest follow first.
 */
package com.jalrodex.xiaopa.business.userinfo.userrelativeinfo.fans;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.jalrodex.common.widget.PtrRecyclerView;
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
public class UserFansActivityTest {

    @Test
    public void aUsersFansArePaged() {
        TestServer.start();
        TestUser.signUp("我").logIn();
        TestUser other = TestUser.signUp("小华");
        for (int i = 0; i < 12; i++) {
            // Twelve new users, 粉丝0 to 粉丝11, follow 小华 in that order, so 粉丝11 is the latest
            // follow.
            ProfileTests.follow(TestUser.signUp("粉丝" + i).userId, other.userId);
        }
        UserFansActivity page = Screens.open("jalrodex://userFans?userId=" + other.userId);
        RecyclerView list = ((PtrRecyclerView) page.findViewById(R.id.prv_newfans)).getRefreshContentView();
        // each page and a footer row
        Waits.rows(list, 11);
        assertEquals("TA的粉丝", ((TextView) page.findViewById(R.id.title)).getText().toString());
        // The top row is 粉丝11, the last one added, so followers are listed newest first.
        assertEquals("粉丝11", ((TextView) list.getChildAt(0).findViewById(R.id.tv_family_member_name)).getText().toString());

        list.scrollBy(0, 100000);
        // After scrolling to the end, the second page brings all twelve rows plus the footer: 13
        // rows.
        Waits.rows(list, 13);
    }
}
