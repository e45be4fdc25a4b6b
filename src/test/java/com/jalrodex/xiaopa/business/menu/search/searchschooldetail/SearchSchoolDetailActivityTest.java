/*
 * Builds a school in the store with one pupil and twelve videos by that pupil, signs in as a
 * different user, and opens the school's feed page by its link. The page must show the school name
 * as its title, a top row first, five categories linked to the school, and the visible feeds
 * newest first. More feeds must load when the list is scrolled to the end.
 */
package com.jalrodex.xiaopa.business.menu.search.searchschooldetail;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.jalrodex.common.widget.ptr.PtrGifRecyclerView;
import com.jalrodex.stubs.server.Data;
import com.jalrodex.stubs.server.Feed;
import com.jalrodex.stubs.server.Store;
import com.jalrodex.testing.Screens;
import com.jalrodex.testing.TestServer;
import com.jalrodex.testing.TestUser;
import com.jalrodex.testing.Waits;
import com.jalrodex.xiaopa.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class SearchSchoolDetailActivityTest {

    private final Store store = TestServer.start().store;

    @Test
    public void aSchoolsPageShowsItsTitleCategoriesAndVisibleFeedsPageByPage() {
        TestUser pupil = TestUser.signUp("书院生");
        // The visitor, not the pupil, is the one signed in, so the feed limited to its publisher
        // must not be listed.
        TestUser.signUp("访客").logIn();
        String schoolId;
        synchronized (store) {
            Data.School school = new Data.School();
            school.schoolId = schoolId = store.newId();
            school.name = "新苗书院";
            school.studentType = 6;
            store.data.schools.add(school);
            pupil.user().schoolId = schoolId;
            // Feeds 0 to 11, each one millisecond newer than the one before. With 11 hidden,
            // eleven are visible: the top row plus a first page of ten gives 11 rows, and
            // scrolling loads 书院视频0 for 12.
            for (int i = 0; i <= 11; i++) {
                Feed feed = new Feed();
                feed.feedId = store.newId();
                feed.userId = pupil.userId;
                feed.time = System.currentTimeMillis() + i;
                feed.title = "书院视频" + i;
                feed.cover = "/files/cover1.png";
                // the newest is for its publisher only
                feed.visible = i == 11 ? 1 : 3;
                store.feeds.put(feed.feedId, feed);
            }
        }
        SearchSchoolDetailActivity activity = Screens.open("jalrodex://schoolFeeds?schoolId=" + schoolId);
        RecyclerView list = ((PtrGifRecyclerView) activity.findViewById(R.id.prv_search_school_detail)).getRefreshContentView();
        final SearchSchoolDetailAdapter adapter = (SearchSchoolDetailAdapter) list.getAdapter();
        // Waiting for the rows ensures the adapter's bean has been loaded before its fields are
        // read.
        Waits.rows(list, 11);
        assertEquals("新苗书院", ((TextView) activity.findViewById(R.id.title)).getText().toString());
        assertEquals(SearchSchoolDetailAdapter.VIEW_TYPE_TOP, adapter.getItemViewType(0));
        assertEquals(5, adapter.mBean.getFeedCategories().size());
        // Feed 11 is hidden, so the newest shown is 书院视频10.
        assertEquals("书院视频10", adapter.mBean.getFeeds().get(0).getTitle());
        // Each category link carries both the category and this school's id.
        assertEquals("jalrodex://categoryDetail?categoryId=1&schoolId=" + schoolId, adapter.mBean.getFeedCategories().get(0).getLink());

        list.scrollBy(0, 100000);
        Waits.rows(list, 12);
        // After the second page, index 10 holds the oldest feed, so the loaded pages add up to
        // eleven feeds.
        assertEquals("书院视频0", adapter.mBean.getFeeds().get(10).getTitle());
    }
}
