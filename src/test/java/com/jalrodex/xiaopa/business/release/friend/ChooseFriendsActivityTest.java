/*
 * Drives the friend picker through a full round trip. A logged-in user follows two others, and the
 * picker lists them under letter headers with a network search row at the end. A pinyin query
 * filters the list, and a name that no followed user has hands off to the network search screen.
 * The user picked there comes back as the picker's at-mention result. The follows are written into
 * the stub store before the activity is built, so its first load already sees them.
 */
package com.jalrodex.xiaopa.business.release.friend;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.jalrodex.common.widget.PtrRecyclerView;
import com.jalrodex.stubs.server.Relation;
import com.jalrodex.stubs.server.Store;
import com.jalrodex.testing.TestServer;
import com.jalrodex.testing.TestUser;
import com.jalrodex.testing.Waits;
import com.jalrodex.xiaopa.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ChooseFriendsActivityTest {

    @Test
    public void searchesFriendsByPinyinThenUsersOnTheServer() {
        Store store = TestServer.start().store;
        TestUser me = TestUser.signUp("我").logIn();
        TestUser zhang = TestUser.signUp("张小凡");
        TestUser li = TestUser.signUp("李雷");
        TestUser.signUp("网友甲乙");
        // Both follows are added inside one block synchronized on the store. The third user signed
        // up above gets no relation, so it can only be reached through the network search.
        synchronized (store) {
            store.follows.add(new Relation(me.userId, zhang.userId, 1));
            store.follows.add(new Relation(me.userId, li.userId, 2));
        }
        ChooseFriendsActivity friends = Robolectric.buildActivity(ChooseFriendsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ChooseFriendsActivity.class)).setup().get();
        final RecyclerView list = friends.findViewById(R.id.rv_friends);
        Waits.rows(list, 5);  // L, 李雷, Z, 张小凡, the net search row
        EditText search = friends.findViewById(R.id.et_search);
        search.setText("zhang");
        // Idling the main looper runs the work the text change posted, so the assertions below see
        // the filtered rows.
        shadowOf(Looper.getMainLooper()).idle();
        // With "zhang" the L friend's row is collapsed to zero height rather than removed. Child
        // indices therefore stay as in the unfiltered list, and index 3 is still the Z friend.
        assertEquals(0, list.getChildAt(1).getLayoutParams().height);
        assertEquals("张小凡", ((TextView) list.getChildAt(3).findViewById(R.id.tv_nickName)).getText().toString());

        // A name no followed user has is quoted back in the net search row's text.
        search.setText("网友甲乙");
        shadowOf(Looper.getMainLooper()).idle();
        TextView netSearch = list.getChildAt(4).findViewById(R.id.tv_searchContent);
        assertEquals("在网络上搜索“网友甲乙”", netSearch.getText().toString());
        // Tapping the net search row starts the network search for a result and carries the query
        // in the searchContent extra.
        list.getChildAt(4).performClick();
        ShadowActivity.IntentForResult forResult = shadowOf(friends).getNextStartedActivityForResult();
        assertEquals("网友甲乙", forResult.intent.getStringExtra("searchContent"));
        // The captured intent is replayed into a separately built SearchNetFriendsActivity, so its
        // own search runs against the stub server.
        SearchNetFriendsActivity net = Robolectric.buildActivity(SearchNetFriendsActivity.class, forResult.intent).setup().get();
        final RecyclerView found = ((PtrRecyclerView) net.findViewById(R.id.prv_search_net_friends)).getRefreshContentView();
        Waits.until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Both counts are needed: getChildAt(0) below needs a laid-out child, not just a
                // non-empty adapter.
                return found.getAdapter().getItemCount() > 0 && found.getChildCount() > 0;
            }
        });
        EditText netInput = net.findViewById(R.id.et_search);
        // Whitespace alone counts as an empty query and only toasts a request for a nickname or
        // ID; the earlier results stay listed for the click below.
        netInput.setText(" ");
        netInput.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals("请输入昵称或ID", ShadowToast.getTextOfLatestToast());
        found.getChildAt(0).performClick();
        // The search screen's result is handed back by hand with the original request intent,
        // since the two activities were built separately.
        shadowOf(friends).receiveResult(forResult.intent, Activity.RESULT_OK, shadowOf(net).getResultIntent());

        // tv_right confirms the choice: the picker finishes with RESULT_OK and the picked nickname
        // in the requestatfriends list.
        friends.findViewById(R.id.tv_right).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(friends).getResultCode());
        assertEquals(Arrays.asList("网友甲乙"), shadowOf(friends).getResultIntent().getStringArrayListExtra("requestatfriends"));
    }
}
