/*
 * Tests the new-comment list, filled through MsgActivityTest.notice, in two ways: paging by the
 * footer row, and recovery from a pull-down that fails. The list shows one more row than the
 * comments loaded, and that last row holds the footer. A pull-down is simulated with Screens.drag
 * on the pull-to-refresh widget, whose first child is checked as the header.
 */
package com.jalrodex.xiaopa.business.menu.msg.newcomment;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.jalrodex.common.widget.PtrRecyclerView;
import com.jalrodex.stubs.server.Notice;
import com.jalrodex.testing.Screens;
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
public class NewCommentActivityTest {

    @Test
    public void showsTheNewestCommentsFirstAndTheFooterLoadsTheRest() {
        TestServer.start();
        TestUser me = TestUser.signUp("小美").logIn();
        TestUser other = TestUser.signUp("小新");
        for (int i = 1; i <= 12; i++) {
            MsgActivityTest.notice(Notice.COMMENT, other, me, "评论" + i, 0);
        }
        NewCommentActivity activity = Robolectric.buildActivity(NewCommentActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), NewCommentActivity.class)).setup().get();
        RecyclerView rows = ((PtrRecyclerView) activity.findViewById(R.id.prv_newcomment)).getRefreshContentView();
        // Of the 12 comments, the first page shows 10 plus the footer, making 11 rows, newest
        // first.
        Waits.rows(rows, 11);
        assertEquals("小新", ((TextView) rows.getChildAt(0).findViewById(R.id.tv_msgContent)).getText().toString());
        assertEquals("评论12", ((TextView) rows.getChildAt(0).findViewById(R.id.tv_msg)).getText().toString());

        rows.scrollToPosition(10);
        // Idling the main looper lets the RecyclerView lay out the scrolled-to row before its view
        // holder is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        View footer = rows.findViewHolderForAdapterPosition(10).itemView.findViewById(R.id.ll_newcomment_bottom);
        assertEquals(View.VISIBLE, footer.getVisibility());
        // The footer loads the remaining 2, so 12 comments plus the footer make 13 rows.
        footer.performClick();
        Waits.rows(rows, 13);
        rows.scrollToPosition(12);
        shadowOf(Looper.getMainLooper()).idle();
        // With nothing more to load, the footer's button is hidden.
        assertEquals(View.GONE, rows.findViewHolderForAdapterPosition(12).itemView.findViewById(R.id.ll_newcomment_bottom).getVisibility());
    }

    @Test
    public void aPullDownThatFailsClosesItsHeaderAndALaterPullDownRefreshes() {
        TestServer.start();
        TestUser me = TestUser.signUp("小美").logIn();
        TestUser other = TestUser.signUp("小新");
        MsgActivityTest.notice(Notice.COMMENT, other, me, "评论1", 0);
        NewCommentActivity activity = Robolectric.buildActivity(NewCommentActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), NewCommentActivity.class)).setup().get();
        PtrRecyclerView list = activity.findViewById(R.id.prv_newcomment);
        RecyclerView rows = list.getRefreshContentView();
        // One comment plus the footer.
        Waits.rows(rows, 2);

        System.setProperty("api.base", "http://127.0.0.1:1");  // the server is unreachable
        Screens.drag(list, 20, 320);
        Waits.settle();
        // After the failed refresh the header is closed, with its height back to 0.
        assertEquals(0, list.getChildAt(0).getLayoutParams().height);

        TestServer.start();  // and back
        MsgActivityTest.notice(Notice.COMMENT, other, me, "评论2", 0);
        Screens.drag(list, 20, 320);
        // The second pull reaches the server again and loads the new comment, which is newest and
        // so comes first.
        Waits.rows(rows, 3);
        assertEquals("评论2", ((TextView) rows.getChildAt(0).findViewById(R.id.tv_msg)).getText().toString());
    }
}
