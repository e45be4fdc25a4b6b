/*
 * Seeds 13 feeds that all carry one new topic in their content, 6 of them by a user whose school
 * is set and 7 by another user. A third user is logged in as the viewer. Opening the feed-list
 * screen for the topic is expected to page through the 12 feeds the viewer may see. Adding the
 * school to the link narrows the list to that school's user's 6 feeds.
 */
package com.jalrodex.xiaopa.business.content.tag;

import android.net.Uri;
import android.support.v7.widget.RecyclerView;

import com.jalrodex.common.widget.ptr.PtrGifRecyclerView;
import com.jalrodex.stubs.server.Feed;
import com.jalrodex.stubs.server.Server;
import com.jalrodex.testing.Screens;
import com.jalrodex.testing.TestServer;
import com.jalrodex.testing.TestUser;
import com.jalrodex.testing.Waits;
import com.jalrodex.xiaopa.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class FeedListActivityTest {

    /**
     * Set again by open for each screen it opens; the waits read the current list.
     */
    private RecyclerView list;

    @Test
    public void listsATopicsFeedsThatICanSeeAndThoseOfASchool() {
        Server server = TestServer.start();
        TestUser a = TestUser.signUp("甲");
        TestUser b = TestUser.signUp("乙");
        TestUser.signUp("看客").logIn();
        String topic;
        synchronized (server.store) {
            // The topic includes a new store id, so feeds left in the store by other tests cannot
            // match it.
            topic = "#话题" + server.store.newId() + "#";
            a.user().schoolId = "6";
            for (int i = 0; i < 13; i++) {
                Feed feed = new Feed();
                feed.feedId = server.store.newId();
                // Feeds 0 to 5 belong to a and feeds 6 to 12 to b; a is the only one with school
                // 6.
                feed.userId = i < 6 ? a.userId : b.userId;
                feed.time = System.currentTimeMillis() + i;
                feed.title = "视频" + i;
                feed.content = "今天 " + topic;
                feed.cover = "/files/cover3.png";
                // the last one only its publisher sees
                feed.visible = i == 12 ? 1 : 3;
                server.store.feeds.put(feed.feedId, feed);
            }
        }
        FeedListActivity activity = open("jalrodex://feedList?content=" + Uri.encode(topic));
        // The screen is expected to use the topic from the link, unchanged, as its title.
        assertEquals(topic, activity.getTitle().toString());
        Waits.rows(list, 10);
        Screens.scrollToEnd(list);
        Waits.rows(list, 12);

        open("jalrodex://feedList?content=" + Uri.encode(topic) + "&schoolId=6");
        // Only a's 6 feeds belong to school 6; b's hidden feed is not among them either way.
        Waits.rows(list, 6);
    }

    /**
     * Opens a link, points list at the new screen's rows and returns once the first page has
     * arrived, so later row counts are taken after loading has begun.
     */
    private FeedListActivity open(String link) {
        FeedListActivity activity = Screens.open(link);
        list = ((PtrGifRecyclerView) activity.findViewById(R.id.rv_feed_list)).getRefreshContentView();
        // the first page
        Waits.until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getAdapter().getItemCount() > 0;
            }
        });
        return activity;
    }
}
