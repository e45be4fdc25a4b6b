/*
 * Seeds the shared test server with a school of its own, holding 13 feeds by one new user: 12 in
 * category 5 and one in category 4. It opens the category detail screen by link and checks the
 * title, and that scrolling to the end loads the next page up to all 12 feeds. It then checks the
 * single empty-state row shown for category 3. open() starts the screen and waits both for its
 * title and for the expected row count.
 */
package com.jalrodex.xiaopa.business.categorydetail;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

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
public class CategoryDetailActivityTest {

    private CategoryDetailActivity activity;
    private RecyclerView list;

    @Test
    public void listsASchoolsFeedsOfACategoryOrSaysThereAreNone() {
        Server server = TestServer.start();
        TestUser pupil = TestUser.signUp("小学生");
        String schoolId;
        // The store is shared with the server's threads, so it is changed only while holding its
        // lock.
        synchronized (server.store) {
            // a school of its own, so that only these feeds are in it
            schoolId = "s" + server.store.newId();
            pupil.user().schoolId = schoolId;
            for (int i = 0; i < 13; i++) {
                Feed feed = new Feed();
                feed.feedId = server.store.newId();
                feed.userId = pupil.userId;
                // Adding i keeps every feed's time distinct.
                feed.time = System.currentTimeMillis() + i;
                feed.title = "趣事" + i;
                feed.cover = "/files/cover1.png";
                // Feeds 0 to 11 go to category 5; feed 12 goes to category 4 and must not appear
                // in the list.
                feed.categoryId = i < 12 ? 5 : 4;
                server.store.feeds.put(feed.feedId, feed);
            }
        }
        // The first page holds 10 of the 12 feeds; the scroll loads the remaining 2.
        open("jalrodex://categoryDetail?categoryId=5&schoolId=" + schoolId, 10);
        assertEquals("搞笑", activity.getTitle().toString());
        Screens.scrollToEnd(list);
        Waits.rows(list, 12);

        // No feed has category 3, so the list holds one row, the empty-state message.
        open("jalrodex://categoryDetail?categoryId=3&schoolId=" + schoolId, 1);
        // Laying the list out creates the holder for position 0 so its text can be read.
        list.layout(0, 0, 1080, 300);
        assertEquals("暂无相关视频", ((TextView) list.findViewHolderForAdapterPosition(0).itemView).getText().toString());
    }

    private void open(String link, int rows) {
        activity = Screens.open(link);
        list = ((PtrGifRecyclerView) activity.findViewById(R.id.prv_category_detail)).getRefreshContentView();
        // The title is set once the screen has its data, so waiting for it comes before counting
        // rows.
        Waits.until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return activity.getTitle().length() > 0;
            }
        });
        Waits.rows(list, rows);
    }
}
