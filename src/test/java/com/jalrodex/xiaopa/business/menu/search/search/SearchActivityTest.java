/*
 * Tests the search screen, whose ViewPager holds a user tab (shown first), a tag tab at index 1
 * and a school tab at index 2. setUp signs in and builds the activity for every test. The user tab
 * searches as the text changes, pages results ten at a time below a header row, and lets users be
 * followed and unfollowed from their rows. The school tab links each school to its feed page. The
 * tag tab lists videos and opens a topic search screen. The header row's invite buttons end in a
 * toast when the sharing app is absent.
 */
package com.jalrodex.xiaopa.business.menu.search.search;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.jalrodex.common.widget.PtrRecyclerView;
import com.jalrodex.stubs.server.Feed;
import com.jalrodex.stubs.server.Store;
import com.jalrodex.testing.TestServer;
import com.jalrodex.testing.TestUser;
import com.jalrodex.testing.Waits;
import com.jalrodex.xiaopa.R;
import com.jalrodex.xiaopa.business.menu.search.searchschool.SearchSchoolActivityTest;
import com.jalrodex.xiaopa.business.menu.search.tag.SearchTagsActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {

    /**
     * Runs once per test, because JUnit creates a new instance for each test method.
     */
    private final Store store = TestServer.start().store;
    private TestUser me;
    private SearchActivity activity;
    private EditText search;

    @Before
    public void setUp() {
        me = TestUser.signUp("搜索君").logIn();
        // MainActivity's menu opens it with an explicit Intent
        activity = Robolectric.buildActivity(SearchActivity.class).setup().get();
        search = activity.findViewById(R.id.et_search);
    }

    /**
     * Starts at child 1 because child 0 is the header row. It returns null when no attached row
     * shows the name, and follow() reads that as "not yet".
     */
    private static View userRow(RecyclerView list, String name) {
        for (int i = 1; i < list.getChildCount(); i++) {
            if (name.contentEquals(((TextView) list.getChildAt(i).findViewById(R.id.tv_user_name)).getText())) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    /**
     * Looks the row up again on every poll and is true only once that user's follow button shows
     * label.
     */
    private static Callable<Boolean> follow(final RecyclerView list, final String name, final String label) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                View row = userRow(list, name);
                return row != null && label.contentEquals(((TextView) row.findViewById(R.id.tv_user_follow)).getText());
            }
        };
    }

    @Test
    public void theUserTabSearchesPageByPageAndFollowsFromTheList() {
        // Eleven matching users, 0 to 10: the header plus a first page of ten gives 11 rows, and
        // scrolling to the end loads the eleventh user for 12.
        for (int i = 0; i <= 10; i++) {
            TestUser.signUp("寻人启事" + i);
        }
        RecyclerView list = ((PtrRecyclerView) activity.findViewById(R.id.rv_user_list)).getRefreshContentView();
        search.setText("寻人启事");
        // the header row, then the first page of ten
        Waits.rows(list, 11);
        list.scrollBy(0, 100000);
        Waits.rows(list, 12);
        // Scrolling back up lays out the top rows again, since userRow reads only attached
        // children.
        list.scrollBy(0, -100000);

        View row = userRow(list, "寻人启事0");
        // The same button toggles: the first tap must turn it to 已关注 and the second back to 关注+.
        row.findViewById(R.id.tv_user_follow).performClick();
        Waits.until(follow(list, "寻人启事0", "已关注"));
        userRow(list, "寻人启事0").findViewById(R.id.tv_user_follow).performClick();
        Waits.until(follow(list, "寻人启事0", "关注+"));

        // With no match only the header row is left.
        search.setText("查无此人");
        Waits.rows(list, 1);
        search.setText("寻人启事1");
        Waits.until(follow(list, "寻人启事1", "关注+"));
        // Clearing the text must empty the results at once, so the count is read without waiting
        // and only the header remains.
        search.setText("");
        assertEquals(1, list.getAdapter().getItemCount());
    }

    @Test
    public void theSchoolTabFindsSchoolsAndOpensTheirPage() {
        ViewPager pager = activity.findViewById(R.id.view_pager_search);
        // Passing false switches tabs without the page animation, so the hint and list of the
        // school tab apply straight away.
        pager.setCurrentItem(2, false);
        assertEquals("请输入学校名", search.getHint().toString());
        search.setText("中学");
        RecyclerView list = ((PtrRecyclerView) activity.findViewById(R.id.rv_nearby_list)).getRefreshContentView();
        // The school tab reuses the school-name check from SearchSchoolActivityTest. It has no
        // header row, so child 1 is the second school and is expected to link to schoolId 4.
        Waits.until(SearchSchoolActivityTest.rows(list, "第一中学 第二中学"));
        list.getChildAt(1).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals("jalrodex://schoolFeeds?schoolId=4", intent.getDataString());
        // Resolving the Intent through the package manager checks that the schoolFeeds link maps
        // to the detail activity declared for it.
        assertEquals("com.jalrodex.xiaopa.business.menu.search.searchschooldetail.SearchSchoolDetailActivity",
                activity.getPackageManager().resolveActivity(intent, 0).activityInfo.name);
    }

    @Test
    public void theTagTabListsVideosAndOpensTheTopicSearch() {
        // newest ends up holding the id of the second feed, whose time is one millisecond later.
        // Both contents carry the #寻宝大赛# topic.
        String newest = null;
        synchronized (store) {
            for (int i = 0; i < 2; i++) {
                Feed feed = new Feed();
                feed.feedId = newest = store.newId();
                feed.userId = me.userId;
                feed.time = System.currentTimeMillis() + i;
                feed.content = "第" + i + "轮 #寻宝大赛#";
                feed.cover = "/files/cover1.png";
                store.feeds.put(feed.feedId, feed);
            }
        }
        ((ViewPager) activity.findViewById(R.id.view_pager_search)).setCurrentItem(1, false);
        // The tag tab has no search box of its own; its search opens from fl_search_top instead.
        assertEquals(View.GONE, search.getVisibility());
        // every video, a page at a time
        Waits.rows(((PtrRecyclerView) activity.findViewById(R.id.rv_tag_list)).getRefreshContentView(), 10);

        activity.findViewById(R.id.fl_search_top).performClick();
        // The topic search screen is built from the Intent started by the tap on fl_search_top.
        SearchTagsActivity tags = Robolectric.buildActivity(SearchTagsActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        EditText topic = tags.findViewById(R.id.et_search);
        RecyclerView list = ((PtrRecyclerView) tags.findViewById(R.id.rv_tag_list)).getRefreshContentView();
        topic.setText("寻宝大赛");
        // Unlike the user tab, this screen searches only when the keyboard's search action fires,
        // so each setText is followed by onEditorAction.
        topic.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Waits.rows(list, 2);
        // The feed with the later time comes first, so row 0 is round 1 and its photo opens
        // newest.
        assertEquals("第1轮 #寻宝大赛#", ((TextView) list.getChildAt(0).findViewById(R.id.tv_desc)).getText().toString());
        list.getChildAt(0).findViewById(R.id.iv_photo).performClick();
        assertEquals("jalrodex://kidContent?feedId=" + newest, shadowOf(tags).getNextStartedActivity().getDataString());

        topic.setText("无此话题");
        topic.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // A topic with no videos must leave the list empty. Searching the real topic again shows
        // the list fills once more after an empty result.
        Waits.rows(list, 0);
        topic.setText("寻宝大赛");
        topic.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Waits.rows(list, 2);
        // Clearing the text without a search action must still empty the list at once.
        topic.setText("");
        assertEquals(0, list.getAdapter().getItemCount());
    }

    @Test
    public void invitingFriendsSharesThroughWechatOrQq() {
        RecyclerView list = ((PtrRecyclerView) activity.findViewById(R.id.rv_user_list)).getRefreshContentView();
        // Child 0 is the header row, which holds the invite buttons. Each tap opens an
        // AlertDialog, and only its positive button tries to share.
        list.getChildAt(0).findViewById(R.id.ll_user_list_wechat).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Waits.toast("您还未安装微信客户端");
        list.getChildAt(0).findViewById(R.id.ll_user_list_qq).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Waits.toast("没有安装QQ");
        // Exactly two toasts, so neither tap showed any other message.
        assertTrue(ShadowToast.shownToastCount() == 2);
    }
}
