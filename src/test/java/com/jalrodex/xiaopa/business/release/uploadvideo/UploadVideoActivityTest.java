/*
 * Follows one device video through the upload screen opened for category 2. The next step first
 * requires a picked video. A network cut after the upload token shows the re-upload row, and a
 * retry once the server is back reaches 100 percent. The release screen then publishes the video.
 * That first publish is refused because the uploaded file was deleted from the store. A retry from
 * the main screen still publishes it in category 2, and the device file stays in place.
 */
package com.jalrodex.xiaopa.business.release.uploadvideo;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;

import com.jalrodex.stubs.server.Feed;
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
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UploadVideoActivityTest {

    @Test
    public void aDeviceVideoIsUploadedAgainAfterTheNetworkWentThenPublishedInItsCategoryEvenAfterTheServerRefusedIt() throws Exception {
        TestServer.start();
        TestUser me = TestUser.signUp("传视频").logIn();
        ActivityController<MainActivity> main = ReleaseTests.main();
        final UploadVideoActivity upload = Screens.open("jalrodex://uploadVideo?categoryId=2");
        upload.findViewById(R.id.tv_next_step).performClick();
        // Next step with no video only toasts a request to pick one.
        assertEquals("请选择上传的视频", ShadowToast.getTextOfLatestToast());

        upload.findViewById(R.id.tv_upload_video).performClick();
        File video = ReleaseTests.pick(upload, "device.mp4");
        ReleaseTests.cutUpload();  // the network goes once the upload token is in
        Waits.until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The re-upload row becoming visible marks the failed upload.
                return upload.findViewById(R.id.ll_re_upload).getVisibility() == View.VISIBLE;
            }
        });
        assertEquals("视频上传失败,请检查网络后重试", ShadowToast.getTextOfLatestToast());
        upload.findViewById(R.id.tv_upload_video).performClick();  // another video may be picked instead
        // A failed upload no longer counts as in progress, so no wait-for-upload toast is shown
        // and a pick intent is started.
        assertFalse(ShadowToast.showedToast("请等待视频上传完毕"));
        assertEquals(Intent.ACTION_PICK, shadowOf(upload).getNextStartedActivityForResult().intent.getAction());
        TestServer.start();  // and is back
        // The re-upload row retries the picked file; tv_finish_warn appears when it completes,
        // with the bar at 100.
        upload.findViewById(R.id.ll_re_upload).performClick();
        Waits.until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return upload.findViewById(R.id.tv_finish_warn).getVisibility() == View.VISIBLE;
            }
        });
        assertEquals(100, ((ProgressBar) upload.findViewById(R.id.pb_upload)).getProgress());

        // the server has since lost the upload: it refuses the publish
        String key = ReflectionHelpers.getField(upload, "fileName");
        // fileName holds the upload key; deleting that file from the store makes the server refuse
        // the publish with the video-missing toast.
        assertTrue(new File(TestServer.start().store.files, key).delete());
        ReleaseTests.click(upload.findViewById(R.id.tv_next_step));
        ReleaseActivity release = ReleaseTests.uploaded((ReleaseActivity) Screens.started(upload));
        ((EditText) release.findViewById(R.id.et_title)).setText("本机的视频");
        ReleaseTests.click(release.findViewById(R.id.tv_release));
        main.newIntent(shadowOf(release).getNextStartedActivity());
        Waits.toast("视频不存在，请重新上传");

        // A retry from the main screen publishes the feed, which keeps category 2 from the opening
        // URL.
        ReleaseTests.retry(main.get());
        Waits.toast("发布成功");
        Feed feed = ReleaseTests.feed(me.userId, "本机的视频");
        assertEquals(2, feed.categoryId);
        // The device file is still there after the publish.
        assertTrue(video.exists());
    }
}
