/*
 * Tests for the screen that ranks the logged-in author's videos by the rewards they received. A
 * helper seeds a video and a fan's reward for it into the test server's store and returns the
 * video's feed id. The first test seeds twelve videos with rewards of 1 to 12 and checks the two
 * pages, the top row's title and count, and the link that tapping it opens. The second test makes
 * the first page fail by pointing requests at an unreachable address, then checks that a pull-up
 * after the server is started again fills the list.
 */
package com.jalrodex.xiaopa.business.content.videopaihang;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.jalrodex.common.widget.ptr.PtrGifRecyclerView;
import com.jalrodex.stubs.server.Feed;
import com.jalrodex.stubs.server.Reward;
import com.jalrodex.stubs.server.Server;
import com.jalrodex.testing.Screens;
import com.jalrodex.testing.TestServer;
import com.jalrodex.testing.TestUser;
import com.jalrodex.testing.Waits;
import com.jalrodex.xiaopa.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MyVideoPaiHangActivityTest {

    @Test
    public void ranksMyVideosByTheWaterTheyGotAndOpensOne() {
        Server server = TestServer.start();
        TestUser fan = TestUser.signUp("粉丝");
        TestUser me = TestUser.signUp("作者").logIn();
        String top = null;
        for (int i = 1; i <= 12; i++) {
            // Amounts go from 1 to 12, so the last video seeded has the largest reward, and top
            // keeps its feed id for the link check.
            top = rewarded(server, fan, me, "作品" + i, i);
        }
        MyVideoPaiHangActivity activity = Screens.open("jalrodex://myVideoPaiHang");
        assertEquals("视频打赏榜", activity.getTitle().toString());
        RecyclerView list = ((PtrGifRecyclerView) activity.findViewById(R.id.ptg_paihang)).getRefreshContentView();
        Waits.rows(list, 10);
        Screens.scrollToEnd(list);
        // Pages of 10: the first load gives 10 rows and scrolling to the end adds the remaining 2.
        Waits.rows(list, 12);

        list.scrollToPosition(0);
        // After scrolling back, a layout 300 pixels tall is enough to give row 0 a view holder.
        list.layout(0, 0, 1080, 300);
        View first = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("作品12", ((TextView) first.findViewById(R.id.tv_video_title)).getText().toString());
        // The count shown is expected to be the reward amount, 12, for the top video.
        assertEquals("12", ((TextView) first.findViewById(R.id.tv_water_count)).getText().toString());
        first.performClick();
        assertEquals("jalrodex://kidContent?feedId=" + top, shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void aPullUpAfterAFailedFirstPageShowsThePageAsRows() {
        Server server = TestServer.start();
        TestUser fan = TestUser.signUp("粉丝");
        TestUser me = TestUser.signUp("作者").logIn();
        rewarded(server, fan, me, "断网后的作品", 5);
        // Port 1 on the local host is expected to refuse the connection, so the first page fails;
        // settle lets that failure finish before the count is checked.
        System.setProperty("api.base", "http://127.0.0.1:1");  // no network: the first page fails
        MyVideoPaiHangActivity activity = Screens.open("jalrodex://myVideoPaiHang");
        Waits.settle();
        PtrGifRecyclerView ptr = activity.findViewById(R.id.ptg_paihang);
        RecyclerView list = ptr.getRefreshContentView();
        assertEquals(0, list.getAdapter().getItemCount());

        // The test expects requests to reach the server again after this call.
        TestServer.start();  // the network is back
        // Dragging from y 300 up to y 20 is the pull-up, which is expected to load the rows the
        // failed first load did not show.
        Screens.drag(ptr, 300, 20);
        Waits.shown(list, 1);
        assertEquals("断网后的作品", Screens.text(list.getChildAt(0), R.id.tv_video_title));
        assertEquals("5", Screens.text(list.getChildAt(0), R.id.tv_water_count));
    }

    /** A video of the author's with the fan's reward on it; gives its feed id */
    private static String rewarded(Server server, TestUser fan, TestUser author, String title, int amount) {
        synchronized (server.store) {
            Feed feed = new Feed();
            feed.feedId = server.store.newId();
            feed.userId = author.userId;
            feed.title = title;
            feed.cover = "/files/cover1.png";
            server.store.feeds.put(feed.feedId, feed);
            Reward reward = new Reward();
            reward.fromId = fan.userId;
            reward.toId = author.userId;
            reward.feedId = feed.feedId;
            reward.amount = amount;
            server.store.rewards.add(reward);
            return feed.feedId;
        }
    }
}
