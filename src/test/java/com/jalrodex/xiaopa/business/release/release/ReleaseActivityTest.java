/*
 * Covers the release form. One test fills in a topic, a visibility level and a mentioned friend
 * through their own picker screens. It then checks that they reach the description, the published
 * feed and a mention notice in the stub store. The other test checks that a missing cover, or a
 * title over thirty characters, stops both publish and save. Every publish is completed by handing
 * the intent the release screen starts to the main activity's controller; the outcome toasts are
 * awaited only after that.
 */
package com.jalrodex.xiaopa.business.release.release;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.jalrodex.common.widget.PtrRecyclerView;
import com.jalrodex.stubs.server.Feed;
import com.jalrodex.stubs.server.Notice;
import com.jalrodex.stubs.server.Relation;
import com.jalrodex.stubs.server.Store;
import com.jalrodex.testing.Screens;
import com.jalrodex.testing.TestServer;
import com.jalrodex.testing.TestUser;
import com.jalrodex.testing.Waits;
import com.jalrodex.xiaopa.R;
import com.jalrodex.xiaopa.business.main.MainActivity;
import com.jalrodex.xiaopa.business.release.ReleaseTests;
import com.jalrodex.xiaopa.business.release.friend.ChooseFriendsActivity;
import com.jalrodex.xiaopa.business.release.tag.ReleaseTagActivity;
import com.jalrodex.xiaopa.business.release.visiable.AuthActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ReleaseActivityTest {

    /**
     * The logged-in user; its id is used to add follows and to look up feeds and notices.
     */
    private TestUser me;
    /**
     * Controller for the main screen; it receives the intent the release screen starts on publish.
     */
    private ActivityController<MainActivity> main;

    @Before
    public void setUp() {
        TestServer.start();
        me = TestUser.signUp("小发").logIn();
        main = ReleaseTests.main();
    }

    @Test
    public void theFormTakesATopicWhoMaySeeItAndFriendsAndPublishesThem() throws Exception {
        TestUser hong = TestUser.signUp("许小红");
        TestUser amy = TestUser.signUp("Amy");
        Store store = TestServer.start().store;
        synchronized (store) {
            store.follows.add(new Relation(me.userId, hong.userId, 1));
            store.follows.add(new Relation(me.userId, amy.userId, 2));
        }
        ReleaseActivity release = ReleaseTests.release(ReleaseTests.video("form"));

        ReleaseTests.click(release.findViewById(R.id.tv_release_tag));
        ReleaseTagActivity tags = Screens.started(release);
        final RecyclerView tagList = ((PtrRecyclerView) tags.findViewById(R.id.rv_release_tags)).getRefreshContentView();
        // Six tags are shown before any search; the query then narrows the list to a single row.
        Waits.shown(tagList, 6);
        ((EditText) tags.findViewById(R.id.et_release_search)).setText("运动");
        Waits.shown(tagList, 1);
        // findViewById on the list returns the first name view, which after narrowing belongs to
        // the only tag left.
        tagList.findViewById(R.id.tv_release_tag_name).performClick();

        ReleaseTests.click(release.findViewById(R.id.ll_release_authority));
        AuthActivity auth = Screens.started(release);
        RecyclerView authList = auth.findViewById(R.id.rv_auth);
        Waits.shown(authList, 3);
        // Row 1 of the three visibility rows sets the label to 亲友可见; the feed below records it as
        // visible 2.
        authList.getChildAt(1).performClick();
        assertEquals("亲友可见", ((TextView) release.findViewById(R.id.tv_release_auth)).getText().toString());

        ReleaseTests.click(release.findViewById(R.id.tv_release_friend));
        // The friend picker is started for a result, so its intent is taken from the shadow and
        // the screen is built by hand.
        ShadowActivity.IntentForResult forResult = shadowOf(release).getNextStartedActivityForResult();
        ChooseFriendsActivity friends = Robolectric.buildActivity(ChooseFriendsActivity.class, forResult.intent).setup().get();
        RecyclerView friendList = friends.findViewById(R.id.rv_friends);
        Waits.shown(friendList, 5);  // A, Amy, X, 许小红, the net search row
        // Amy sorts under A and the other friend under X, so the headers run A then X and that
        // friend's row sits at index 3.
        assertEquals("A", ((TextView) friendList.getChildAt(0).findViewById(R.id.tv_first_letter)).getText().toString());
        assertEquals("许小红", ((TextView) friendList.getChildAt(3).findViewById(R.id.tv_nickName)).getText().toString());
        friendList.getChildAt(3).performClick();
        friends.findViewById(R.id.tv_right).performClick();
        // Delivering the picker's result appends the @mention after the topic already in the
        // description, each followed by a space.
        shadowOf(release).receiveResult(forResult.intent, Activity.RESULT_OK, shadowOf(friends).getResultIntent());
        assertEquals("#校园运动会# @许小红 ", ((EditText) release.findViewById(R.id.et_release_desc)).getText().toString());

        ((EditText) release.findViewById(R.id.et_title)).setText("运动会");
        ReleaseTests.click(release.findViewById(R.id.tv_release));
        // Forwarding the started intent to the existing main controller is what lets the publish
        // go on to its success toast.
        main.newIntent(shadowOf(release).getNextStartedActivity());
        Waits.toast("发布成功");
        Feed feed = ReleaseTests.feed(me.userId, "运动会");
        assertEquals("#校园运动会# @许小红 ", feed.content);
        // 2 is the value stored for the visibility row picked above.
        assertEquals(2, feed.visible);
        boolean mentioned = false;
        synchronized (store) {
            for (Notice notice : store.notices) {
                // Checks every notice for an AT notice to the mentioned friend on this feed; the
                // |= keeps the flag true once any one matches.
                mentioned |= Notice.AT.equals(notice.type) && notice.toUserId.equals(hong.userId) && notice.feedId.equals(feed.feedId);
            }
        }
        assertTrue(mentioned);
    }

    @Test
    public void noCoverOrATooLongTitleStopsThePublish() throws Exception {
        String[] video = ReleaseTests.video("nocover");
        // The cover path gets an extra suffix, which the form treats as having no cover, so
        // publishing toasts a request to edit the cover first.
        ReleaseActivity release = Screens.open("jalrodex://releaseVideo?videoFile=" + video[0] + "&coverFile=" + video[1] + ".gone");
        ((EditText) release.findViewById(R.id.et_title)).setText("标题");
        ReleaseTests.click(release.findViewById(R.id.tv_release));
        assertEquals("请先编辑封面", ShadowToast.getTextOfLatestToast());

        release = ReleaseTests.release(video);
        ((EditText) release.findViewById(R.id.et_title)).setText("一二三四五六七八九十一二三四五六七八九十一二三四五六七八九十一");
        assertEquals("已超出最大字数", ((TextView) release.findViewById(R.id.tv_title_count)).getText().toString());
        ReleaseTests.click(release.findViewById(R.id.tv_release));
        assertEquals("视频标题不能大于30个字", ShadowToast.getTextOfLatestToast());
        ReleaseTests.click(release.findViewById(R.id.tv_save));
        assertEquals("视频标题不能大于30个字", ShadowToast.getTextOfLatestToast());
        // Neither refused action started any activity.
        assertNull(shadowOf(release).getNextStartedActivity());
    }
}
