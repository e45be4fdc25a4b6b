/*
 * Seeds feed 110 with likes from 25 new users in the test server's store. It then opens the likers
 * screen by its link and pages through it by scrolling to the end twice, reaching 10, 20 and then
 * 25 rows. Finally it checks that the last liker added is the first row and that tapping that row
 * opens the liker's profile link.
 */
package com.jalrodex.xiaopa.business.content.like;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.jalrodex.common.widget.PtrRecyclerView;
import com.jalrodex.stubs.server.Relation;
import com.jalrodex.stubs.server.Server;
import com.jalrodex.stubs.server.User;
import com.jalrodex.testing.Screens;
import com.jalrodex.testing.TestServer;
import com.jalrodex.testing.Waits;
import com.jalrodex.xiaopa.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FeedLikeActivityTest {

    /**
     * The Robolectric application, whose package manager is given a match for the profile link.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void pagesThroughEveryLikerAndOpensOne() {
        Server server = TestServer.start();
        User last = null;
        // Every write to the store in these tests is made inside its lock.
        synchronized (server.store) {
            // seed feed 110, liked by 25 new users
            for (int i = 1; i <= 25; i++) {
                // After the loop, last holds the 25th liker, who is later expected in the first
                // row.
                last = new User();
                last.name = "点赞" + i;
                server.store.addUser(last);
                server.store.likes.add(new Relation(last.userId, "110", System.currentTimeMillis()));
            }
        }
        FeedLikeActivity activity = Screens.open("jalrodex://feedLike?feedId=110");
        RecyclerView list = ((PtrRecyclerView) activity.findViewById(R.id.rv_feed_like)).getRefreshContentView();
        // Pages hold 10 rows: each scroll to the end loads one more page, and the last page has
        // only 5 of the 25 rows.
        Waits.rows(list, 10);
        Screens.scrollToEnd(list);
        Waits.rows(list, 20);
        Screens.scrollToEnd(list);
        Waits.rows(list, 25);

        list.scrollToPosition(0);
        // After scrolling back, the list is laid out at a screen size so that row 0 has a view
        // holder again.
        list.layout(0, 0, 1080, 1920);
        View first = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("点赞25", ((TextView) first.findViewById(R.id.tv_feed_like_name)).getText().toString());
        String link = "jalrodex://userInfo?userId=" + last.userId;
        // Gives the package manager a match for the profile link, so the view intent the click
        // sends resolves to an activity.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(link)), new ResolveInfo());
        first.performClick();
        assertEquals(link, shadowOf(activity).getNextStartedActivity().getDataString());
    }
}
