/*
 * Stores two like notices to the signed-in user, one from each of two other users, and opens the
 * likes screen with an explicit Intent. The later like, from 乐乐, is expected at row 0, and the
 * earlier one, from 小新, at row 1. A tap on row 1 must start a kidContent link, and a tap on that
 * row's avatar must start the user page of 小新.
 */
package com.jalrodex.xiaopa.business.menu.msg.newzan;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.jalrodex.common.widget.PtrRecyclerView;
import com.jalrodex.stubs.server.Notice;
import com.jalrodex.testing.TestServer;
import com.jalrodex.testing.TestUser;
import com.jalrodex.testing.Waits;
import com.jalrodex.xiaopa.R;
import com.jalrodex.xiaopa.business.menu.msg.msghome.MsgActivityTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NewZanActivityTest {

    @Test
    public void aLikeOpensTheVideoAndItsAvatarTheUser() {
        TestServer.start();
        TestUser me = TestUser.signUp("小美").logIn();
        TestUser first = TestUser.signUp("小新");
        TestUser second = TestUser.signUp("乐乐");
        MsgActivityTest.notice(Notice.LIKE, first, me, "", 0);
        MsgActivityTest.notice(Notice.LIKE, second, me, "", 0);
        NewZanActivity activity = Robolectric.buildActivity(NewZanActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), NewZanActivity.class)).setup().get();
        RecyclerView rows = ((PtrRecyclerView) activity.findViewById(R.id.prv_newzan)).getRefreshContentView();
        // The list is expected to hold three children even though only two likes were stored.
        Waits.rows(rows, 3);
        // 乐乐 liked second but is read from row 0, so the newest like comes first.
        assertEquals("乐乐", ((TextView) rows.getChildAt(0).findViewById(R.id.tv_nickName)).getText().toString());
        assertEquals("赞了你的视频", ((TextView) rows.getChildAt(1).findViewById(R.id.tv_zan)).getText().toString());

        // Each click records a started Intent on the activity shadow. getNextStartedActivity takes
        // these in order, so each assertion reads the Intent of the click just before it.
        rows.getChildAt(1).performClick();
        assertEquals("jalrodex://kidContent?feedId=112", shadowOf(activity).getNextStartedActivity().getDataString());
        rows.getChildAt(1).findViewById(R.id.iv_avatar).performClick();
        // The avatar sits inside the same row, but its own click must open the liker's user page,
        // not the video.
        assertEquals("jalrodex://userInfo?userId=" + first.userId, shadowOf(activity).getNextStartedActivity().getDataString());
    }
}
