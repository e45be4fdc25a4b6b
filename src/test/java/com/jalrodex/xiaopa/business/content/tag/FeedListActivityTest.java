package com.jalrodex.xiaopa.business.content.tag;

import android.app.Application;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.jalrodex.common.route.UriDispatcher;
import com.jalrodex.common.widget.ptr.PtrGifRecyclerView;
import com.jalrodex.stubs.server.Feed;
import com.jalrodex.stubs.server.Server;
import com.jalrodex.testing.TestServer;
import com.jalrodex.testing.TestUser;
import com.jalrodex.testing.Waits;
import com.jalrodex.xiaopa.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FeedListActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private RecyclerView list;

    @Test
    public void listsATopicsFeedsThatICanSeeAndThoseOfASchool() {
        Server server = TestServer.start();
        TestUser a = TestUser.signUp("甲");
        TestUser b = TestUser.signUp("乙");
        TestUser.signUp("看客").logIn();
        String topic;
        synchronized (server.store) {
            topic = "#话题" + server.store.newId() + "#";
            a.user().schoolId = "6";
            for (int i = 0; i < 13; i++) {
                Feed feed = new Feed();
                feed.feedId = server.store.newId();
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
        assertEquals(topic, activity.getTitle().toString());
        waitForRows(10);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 300);
        list.scrollBy(0, 100000);
        waitForRows(12);

        open("jalrodex://feedList?content=" + Uri.encode(topic) + "&schoolId=6");
        waitForRows(6);
    }

    private FeedListActivity open(String link) {
        UriDispatcher.getInstance().dispatch(app, link);
        FeedListActivity activity = Robolectric.buildActivity(FeedListActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        list = ((PtrGifRecyclerView) activity.findViewById(R.id.rv_feed_list)).getRefreshContentView();
        waitForRows(-1);
        return activity;
    }

    /** Waits for a count of rows (-1: for the first page). */
    private void waitForRows(final int count) {
        Waits.until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return count < 0 ? list.getAdapter().getItemCount() > 0 : list.getAdapter().getItemCount() == count;
            }
        });
    }
}
