/*
 * Checks that a new fan can be followed back from the new-fans list. Both fans are stored as
 * follows of me and as fan notices. The rows run newest first, so the second fan is row 0. The
 * button helper reads a row's follow button.
 */
package com.jalrodex.xiaopa.business.menu.msg.newfans;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.jalrodex.common.widget.PtrRecyclerView;
import com.jalrodex.stubs.server.Notice;
import com.jalrodex.stubs.server.Relation;
import com.jalrodex.stubs.server.Store;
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

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class NewFansActivityTest {

    private static TextView button(RecyclerView rows, int position) {
        return (TextView) rows.getChildAt(position).findViewById(R.id.tv_attention);
    }

    @Test
    public void aNewFanIsFollowedBackFromTheList() {
        Store store = TestServer.start().store;
        TestUser me = TestUser.signUp("小美").logIn();
        TestUser first = TestUser.signUp("小新");
        TestUser second = TestUser.signUp("乐乐");
        synchronized (store) {
            // The follows are timed one millisecond apart, so their order is fixed.
            store.follows.add(new Relation(first.userId, me.userId, System.currentTimeMillis()));
            store.follows.add(new Relation(second.userId, me.userId, System.currentTimeMillis() + 1));
        }
        MsgActivityTest.notice(Notice.FANS, first, me, "", 0);
        MsgActivityTest.notice(Notice.FANS, second, me, "", 0);
        NewFansActivity activity = Robolectric.buildActivity(NewFansActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), NewFansActivity.class)).setup().get();
        final RecyclerView rows = ((PtrRecyclerView) activity.findViewById(R.id.prv_newfans)).getRefreshContentView();
        Waits.rows(rows, 3);
        assertEquals("乐乐", ((TextView) rows.getChildAt(0).findViewById(R.id.tv_family_member_name)).getText().toString());
        assertEquals("回关", button(rows, 1).getText().toString());

        button(rows, 1).performClick();
        // The request goes to the server, so the test polls until the button shows mutual
        // following.
        Waits.until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "互相关注".equals(button(rows, 1).getText().toString());
            }
        });
        // Only the clicked row changes.
        assertEquals("回关", button(rows, 0).getText().toString());
        synchronized (store) {
            assertTrue(Store.has(store.follows, me.userId, first.userId));
        }
    }
}
