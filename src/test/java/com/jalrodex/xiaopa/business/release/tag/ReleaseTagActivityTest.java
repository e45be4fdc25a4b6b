/*
 * Checks that loading more tag search results fetches the next page. Twelve topics are placed in
 * one feed's content, the first search shows ten rows, and a pull-up brings the list to twelve
 * rather than appending the first ten again.
 */
package com.jalrodex.xiaopa.business.release.tag;

import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.jalrodex.common.widget.PtrRecyclerView;
import com.jalrodex.stubs.server.Store;
import com.jalrodex.testing.Screens;
import com.jalrodex.testing.TestServer;
import com.jalrodex.testing.TestUser;
import com.jalrodex.testing.Waits;
import com.jalrodex.xiaopa.R;
import com.jalrodex.xiaopa.business.userinfo.ProfileTests;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ReleaseTagActivityTest {

    @Test
    public void aTagSearchPagesOnInsteadOfRepeatingItsFirstPage() {
        TestServer.start();
        TestUser me = TestUser.signUp("话题多").logIn();
        StringBuilder topics = new StringBuilder();
        for (int i = 0; i < 12; i++) {
            topics.append("#翻页话题").append(i).append("# ");
        }
        String feedId = ProfileTests.feed(me.userId, "话题");
        Store store = TestServer.start().store;
        synchronized (store) {
            // The feed's content is overwritten in the store under its lock, so all twelve topics
            // come from this single feed.
            store.feeds.get(feedId).content = topics.toString();
        }
        ReleaseTagActivity tags = Screens.open("jalrodex://releaseTag");
        PtrRecyclerView ptr = tags.findViewById(R.id.rv_release_tags);
        final RecyclerView list = ptr.getRefreshContentView();
        ((EditText) tags.findViewById(R.id.et_release_search)).setText("翻页话题");
        Waits.rows(list, 10);
        // onPullUp is called directly to request page two; reaching 12 rows rather than 20 shows
        // that page one was not repeated.
        tags.onPullUp();
        Waits.rows(list, 12);
    }
}
