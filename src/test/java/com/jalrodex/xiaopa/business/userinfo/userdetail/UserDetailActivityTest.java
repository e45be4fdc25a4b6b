/*
 * Runs UserDetailActivity against the test server with a logged-in user 我 and a second user 小华,
 * both made fresh before each test. The tests cover paging another user's videos below a header
 * and following and unfollowing from the header button. They also cover the more sheet's copy,
 * chat, report and block actions, and the own-page variant, where the button edits and the
 * background can be replaced. Each action goes through the screen, and the result is then read
 * from the server store under its lock.
 */
package com.jalrodex.xiaopa.business.userinfo.userdetail;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.jalrodex.common.activity.PhotoPickerActivity;
import com.jalrodex.stubs.server.Report;
import com.jalrodex.stubs.server.Store;

import com.jalrodex.testing.Screens;
import com.jalrodex.testing.TestServer;
import com.jalrodex.testing.TestUser;
import com.jalrodex.testing.Waits;
import com.jalrodex.xiaopa.R;
import com.jalrodex.xiaopa.business.menu.msg.chat.ChattingActivity;
import com.jalrodex.xiaopa.business.userinfo.ProfileTests;
import com.jalrodex.xiaopa.business.userinfo.modifydata.ModifyDataActivity;
import com.jalrodex.common.widget.ptr.PtrGifRecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UserDetailActivityTest {

    /**
     * Both are set in setUp. Only me is logged in, so every action below is made by me on other.
     */
    private TestUser me;
    private TestUser other;

    @Before
    public void setUp() {
        TestServer.start();
        me = TestUser.signUp("我").logIn();
        other = TestUser.signUp("小华");
    }

    @Test
    public void aUsersPageShowsTheHeaderAndPagesTheVideos() {
        // Twelve feeds are more than the first load shows. The list first reaches 11 rows and only
        // reaches 13 after a scroll to the end, so a second load must run.
        for (int i = 0; i < 12; i++) {
            ProfileTests.feed(other.userId, "视频" + i);
        }
        UserDetailActivity page = Screens.open("jalrodex://userInfo?userId=" + other.userId);
        final RecyclerView list = ((PtrGifRecyclerView) page.findViewById(R.id.prv_kid_detail)).getRefreshContentView();
        Waits.rows(list, 11);
        assertEquals("小华", ((TextView) page.findViewById(R.id.title)).getText().toString());
        assertEquals("+关注", ((TextView) list.findViewById(R.id.tv_attention)).getText().toString());
        // The record count shows all 12 feeds, not just the rows loaded so far.
        assertEquals("12", ((TextView) list.findViewById(R.id.tv_record_num)).getText().toString());

        // Scrolling far past the end reaches the bottom of the list, which triggers the next page.
        list.scrollBy(0, 100000);
        Waits.rows(list, 13);
    }

    @Test
    public void theHeaderFollowsAndUnfollows() {
        UserDetailActivity page = Screens.open("jalrodex://userInfo?userId=" + other.userId);
        RecyclerView list = ((PtrGifRecyclerView) page.findViewById(R.id.prv_kid_detail)).getRefreshContentView();
        Waits.rows(list, 1);
        // The first click follows. The toast comes first, and the settle lets the button be
        // rebound before its text is read.
        list.findViewById(R.id.tv_attention).performClick();
        Waits.toast("已关注");
        Waits.settle();
        assertEquals("已关注", ((TextView) list.findViewById(R.id.tv_attention)).getText().toString());
        // The follow must also exist on the server as me → other.
        assertTrue(ProfileTests.has(TestServer.start().store.follows, me.userId, other.userId));

        // A second click on the same button unfollows and removes the relation.
        list.findViewById(R.id.tv_attention).performClick();
        Waits.toast("已取消关注");
        Waits.settle();
        assertEquals("+关注", ((TextView) list.findViewById(R.id.tv_attention)).getText().toString());
        assertFalse(ProfileTests.has(TestServer.start().store.follows, me.userId, other.userId));
    }

    @Test
    public void theMoreSheetCopiesTheIdMessagesReportsAndBlocks() {
        UserDetailActivity page = Screens.open("jalrodex://userInfo?userId=" + other.userId);
        // The right icon opens the more sheet. Its copy row shows the user id after a label.
        page.findViewById(R.id.iv_right).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertEquals("复制用户ID:" + other.userId, ((TextView) sheet.findViewById(R.id.tv_copy)).getText().toString());
        sheet.findViewById(R.id.tv_copy).performClick();
        // The clipboard receives only the id, without the label.
        assertEquals(other.userId, ((ClipboardManager) page.getSystemService(Context.CLIPBOARD_SERVICE)).getText().toString());
        sheet.findViewById(R.id.tv_chat).performClick();
        // The chat row opens ChattingActivity. The sheet reference is reused below for the
        // remaining rows.
        assertEquals(ChattingActivity.class, Screens.started(page).getClass());

        sheet.findViewById(R.id.tv_jubao).performClick();
        Waits.toast("举报成功");
        Store store = TestServer.start().store;
        synchronized (store) {
            // The newest report is the last one in the store's list.
            Report report = store.reports.get(store.reports.size() - 1);
            // The report is of type USER, made by me about other.
            assertEquals(Report.USER + " " + me.userId + " " + other.userId, report.type + " " + report.userId + " " + report.otherId);
        }
        sheet.findViewById(R.id.tv_block).performClick();
        Waits.toast("拉黑成功");
        // Blocking adds a me → other relation to the store's blocks.
        assertTrue(ProfileTests.has(store.blocks, me.userId, other.userId));
    }

    @Test
    public void onOnesOwnPageFollowIsNotOfferedButEditAndANewBackgroundAre() throws Exception {
        // On one's own page the more icon is hidden. The header button reads 修改 and opens
        // ModifyDataActivity instead of following.
        UserDetailActivity page = Screens.open("jalrodex://userInfo?userId=" + me.userId);
        RecyclerView list = ((PtrGifRecyclerView) page.findViewById(R.id.prv_kid_detail)).getRefreshContentView();
        Waits.rows(list, 1);
        assertEquals(View.GONE, page.findViewById(R.id.iv_right).getVisibility());
        TextView attention = list.findViewById(R.id.tv_attention);
        assertEquals("修改", attention.getText().toString());
        attention.performClick();
        assertEquals(ModifyDataActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());

        list.findViewById(R.id.iv_background).performClick();
        // Tapping the background starts PhotoPickerActivity for a result. The test answers it with
        // one temp PNG file.
        Intent pick = shadowOf(page).getNextStartedActivityForResult().intent;
        assertEquals(PhotoPickerActivity.class.getName(), pick.getComponent().getClassName());
        File photo = File.createTempFile("background", ".png");
        Files.write(photo.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G'});
        shadowOf(page).receiveResult(pick, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("extra_result", new ArrayList<>(Arrays.asList(photo.getPath()))));
        Waits.toast("封面修改成功");
        synchronized (TestServer.start().store) {
            // The new background is stored as a URL on the local test server, so the picked file
            // was uploaded.
            assertTrue(me.user().background.startsWith("http://127.0.0.1:"));
        }
    }
}
