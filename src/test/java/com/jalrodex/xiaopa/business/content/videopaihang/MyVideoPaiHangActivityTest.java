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
        synchronized (server.store) {
            for (int i = 1; i <= 12; i++) {
                Feed feed = new Feed();
                feed.feedId = server.store.newId();
                feed.userId = me.userId;
                feed.title = "作品" + i;
                feed.cover = "/files/cover1.png";
                server.store.feeds.put(feed.feedId, feed);
                Reward reward = new Reward();
                reward.fromId = fan.userId;
                reward.toId = me.userId;
                reward.feedId = feed.feedId;
                reward.amount = i;
                server.store.rewards.add(reward);
                top = feed.feedId;
            }
        }
        MyVideoPaiHangActivity activity = Screens.open("jalrodex://myVideoPaiHang");
        assertEquals("视频打赏榜", activity.getTitle().toString());
        RecyclerView list = ((PtrGifRecyclerView) activity.findViewById(R.id.ptg_paihang)).getRefreshContentView();
        Waits.rows(list, 10);
        Screens.scrollToEnd(list);
        Waits.rows(list, 12);

        list.scrollToPosition(0);
        list.layout(0, 0, 1080, 300);
        View first = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("作品12", ((TextView) first.findViewById(R.id.tv_video_title)).getText().toString());
        assertEquals("12", ((TextView) first.findViewById(R.id.tv_water_count)).getText().toString());
        first.performClick();
        assertEquals("jalrodex://kidContent?feedId=" + top, shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void aPullUpAfterAFailedFirstPageShowsThePageAsRows() {
        Server server = TestServer.start();
        TestUser fan = TestUser.signUp("粉丝");
        TestUser me = TestUser.signUp("作者").logIn();
        synchronized (server.store) {
            Feed feed = new Feed();
            feed.feedId = server.store.newId();
            feed.userId = me.userId;
            feed.title = "断网后的作品";
            feed.cover = "/files/cover1.png";
            server.store.feeds.put(feed.feedId, feed);
            Reward reward = new Reward();
            reward.fromId = fan.userId;
            reward.toId = me.userId;
            reward.feedId = feed.feedId;
            reward.amount = 5;
            server.store.rewards.add(reward);
        }
        System.setProperty("api.base", "http://127.0.0.1:1");  // no network: the first page fails
        MyVideoPaiHangActivity activity = Screens.open("jalrodex://myVideoPaiHang");
        Waits.settle();
        PtrGifRecyclerView ptr = activity.findViewById(R.id.ptg_paihang);
        RecyclerView list = ptr.getRefreshContentView();
        assertEquals(0, list.getAdapter().getItemCount());

        TestServer.start();  // the network is back
        Screens.drag(ptr, 300, 20);
        Waits.shown(list, 1);
        assertEquals("断网后的作品", Screens.text(list.getChildAt(0), R.id.tv_video_title));
        assertEquals("5", Screens.text(list.getChildAt(0), R.id.tv_water_count));
    }
}
