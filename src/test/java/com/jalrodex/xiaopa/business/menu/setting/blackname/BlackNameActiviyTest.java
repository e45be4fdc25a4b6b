/*
 * Runs the blocked-users screen against the stub server and checks two cases. In the first, twelve
 * users are blocked and the test checks paging, newest-first order and removal of one user. In the
 * second, nothing is blocked and the test checks the empty state. The `setUp` method starts the
 * server and signs in the user whose blocks are listed. The `open` method reaches the screen
 * through the intent the settings home screen starts, so the link from that row is exercised too.
 */
package com.jalrodex.xiaopa.business.menu.setting.blackname;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.jalrodex.common.widget.PtrRecyclerView;
import com.jalrodex.stubs.server.Relation;
import com.jalrodex.stubs.server.Server;
import com.jalrodex.stubs.server.Store;
import com.jalrodex.testing.TestServer;
import com.jalrodex.testing.TestUser;
import com.jalrodex.testing.Waits;
import com.jalrodex.xiaopa.R;
import com.jalrodex.xiaopa.business.menu.setting.settinghome.SettingHomeActivityTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

@RunWith(RobolectricTestRunner.class)
public class BlackNameActiviyTest {

    private Server server;
    private TestUser me;
    private BlackNameActiviy activity;

    @Before
    public void setUp() {
        server = TestServer.start();
        me = TestUser.signUp("小黑").logIn();
    }

    @Test
    public void listsBlockedUsersPageByPageAndRemovesOne() {
        String newest = null;
        // Twelve blocks are more than one page: the screen first shows 10 rows, and scrolling
        // loads the remaining 2.
        for (int i = 0; i < 12; i++) {
            String blocked = TestUser.signUp("拉黑" + i).userId;
            // The store is shared with the server's request handling, so every read and write here
            // holds its lock.
            synchronized (server.store) {
                // The third value grows with `i`, so the user added last (`i` = 11) is the one
                // expected in the first row.
                server.store.blocks.add(new Relation(me.userId, blocked, i));
            }
            newest = blocked;
        }
        open();
        final RecyclerView list = ((PtrRecyclerView) activity.findViewById(R.id.prv_blackname)).getRefreshContentView();
        Waits.rows(list, 10);
        // Row 0 shows `newest` and the name "拉黑11", which proves the list is ordered newest first
        // and not in insertion order.
        assertEquals(newest, ((TextView) row(list, 0).findViewById(R.id.tv_familyId)).getText().toString());
        assertEquals("拉黑11", ((TextView) row(list, 0).findViewById(R.id.tv_familyName)).getText().toString());

        // Scrolling far past the end is what makes the list ask for its next page.
        list.scrollBy(0, 100000);
        Waits.rows(list, 12);

        // `findViewHolderForAdapterPosition` yields nothing for a position that is not laid out,
        // so row 0 must be back on screen before its remove button is used.
        list.scrollToPosition(0);
        row(list, 0).findViewById(R.id.tv_remove_family).performClick();
        Waits.rows(list, 10);
        synchronized (server.store) {
            // The removal is checked in the server's store, not only on screen.
            assertFalse(Store.has(server.store.blocks, me.userId, newest));
        }
    }

    @Test
    public void anEmptyListShowsItsText() {
        open();
        // The list loads asynchronously, so the test waits for the empty text instead of reading
        // it at once.
        Waits.until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return activity.findViewById(R.id.tv_no_content).getVisibility() == View.VISIBLE;
            }
        });
        assertEquals(View.GONE, activity.findViewById(R.id.prv_blackname).getVisibility());
    }

    private void open() {
        // The screen is built from the intent the settings home screen starts when its
        // blocked-users row is tapped.
        activity = Robolectric.buildActivity(BlackNameActiviy.class,
                SettingHomeActivityTest.click(SettingHomeActivityTest.open(), R.id.rl_blackname)).setup().get();
    }

    private static View row(RecyclerView list, int position) {
        // Pending main-looper work, such as adapter updates and layout, runs first so that the
        // view holder exists when it is looked up.
        ShadowLooper.idleMainLooper();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }
}
