/*
 * Drives the draft box end to end on the test server. Three videos are saved as drafts from the
 * release screen: two are made by ReleaseTests.release, and one is opened through the publish link
 * with fileLocal=1. From the draft list the test previews one draft, deletes two and publishes the
 * last. After each save, the intent the release screen started is passed back into the single
 * MainActivity controller, so every step begins from the main screen. The assertions assume the
 * rows appear in the order the drafts were saved: kept, dropped, local.
 */
package com.jalrodex.xiaopa.business.menu.draft;

import android.app.Dialog;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.jalrodex.testing.Screens;
import com.jalrodex.testing.TestServer;
import com.jalrodex.testing.TestUser;
import com.jalrodex.testing.Waits;
import com.jalrodex.xiaopa.R;
import com.jalrodex.xiaopa.business.main.MainActivity;
import com.jalrodex.xiaopa.business.release.ReleaseTests;
import com.jalrodex.xiaopa.business.release.release.ReleaseActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DraftActivityTest {

    @Test
    public void savedDraftsArePreviewedDeletedAndSentAgain() throws Exception {
        TestServer.start();
        TestUser me = TestUser.signUp("存草稿").logIn();
        ActivityController<MainActivity> main = ReleaseTests.main();
        String[] kept = ReleaseTests.video("kept");
        String[] dropped = ReleaseTests.video("dropped");
        String[] local = ReleaseTests.video("local");  // one on the device, handed on by 上传视频
        for (String[] video : new String[][]{kept, dropped, local}) {
            // The reference comparison picks out the local array. Only that video reaches the
            // release screen by link, and ReleaseTests.uploaded finishes that screen's setup.
            ReleaseActivity release = video != local ? ReleaseTests.release(video) : ReleaseTests.uploaded((ReleaseActivity)
                    Screens.open("jalrodex://publish?videoFile=" + local[0] + "&coverFile=" + local[1] + "&fileLocal=1"));
            ((EditText) release.findViewById(R.id.et_title)).setText(new File(video[0]).getName());
            ReleaseTests.click(release.findViewById(R.id.tv_save));
            assertEquals("保存草稿成功", ShadowToast.getTextOfLatestToast());
            // Handing the started intent back to the main controller returns to the main screen
            // before the next save.
            main.newIntent(shadowOf(release).getNextStartedActivity());
        }

        main.get().findViewById(R.id.ll_menu_draft).performClick();
        DraftActivity drafts = Screens.started(main.get());
        final RecyclerView list = drafts.findViewById(R.id.rv_draft);
        // Waits until all three saved drafts are shown as rows.
        Waits.shown(list, 3);

        list.getChildAt(0).findViewById(R.id.fl_cover).performClick();
        Dialog preview = ShadowDialog.getLatestDialog();
        assertTrue(preview.isShowing());
        assertEquals(View.VISIBLE, preview.findViewById(R.id.texture_video_view).getVisibility());
        preview.dismiss();

        for (int rows = 2; rows > 0; rows--) {  // dropped, then local
            // Row 1 is clicked both times because deleting it moves the next row up. Each pass
            // waits for the count to drop, from 3 to 2 and then to 1.
            list.getChildAt(1).performClick();
            ShadowDialog.getLatestDialog().findViewById(R.id.tv_delete).performClick();
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            Waits.shown(list, rows);
        }
        // Deleting a draft removes a video file it made, but keeps the file that came from the
        // device.
        assertFalse(new File(dropped[0]).exists());
        assertTrue(new File(local[0]).exists());

        list.getChildAt(0).findViewById(R.id.tv_release).performClick();
        // As with the saves, the intent from the draft screen goes to the main controller, which
        // then publishes and shows the success toast.
        main.newIntent(shadowOf(drafts).getNextStartedActivity());
        Waits.toast("发布成功");
        assertNotNull(ReleaseTests.feed(me.userId, "kept.mp4"));
        // Publishing a draft removes it from the stored drafts, so none remain.
        assertTrue(DraftUtil.readDraft().isEmpty());
    }
}
