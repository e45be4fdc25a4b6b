/*
 * Exercises the release pipeline end to end against the stub server. It covers recording or
 * importing a video, choosing a cover from extracted frames, publishing through the main screen,
 * and recovery from failed uploads. Each publish is completed by feeding the release screen's next
 * started intent to the main activity's controller. Results are read from toasts, from DraftUtil's
 * saved drafts and from the stub store. Network loss is made either by pointing api.base at a
 * closed port or by ReleaseTests.cutUpload, and undone by starting the server again. A failed
 * upload stays in the drafts as UPLOAD_FAIL until a retry from the main screen publishes it and
 * clears the draft.
 */
package com.jalrodex.xiaopa.business.release.release;

import android.Manifest;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.jalrodex.stubs.server.Feed;
import com.jalrodex.testing.Screens;
import com.jalrodex.testing.TestServer;
import com.jalrodex.testing.TestUser;
import com.jalrodex.testing.Waits;
import com.jalrodex.xiaopa.R;
import com.jalrodex.xiaopa.business.main.MainActivity;
import com.jalrodex.xiaopa.business.menu.draft.DraftListBean;
import com.jalrodex.xiaopa.business.menu.draft.DraftUtil;
import com.jalrodex.xiaopa.business.release.ReleaseTests;
import com.jalrodex.xiaopa.util.videoutils.recorder.RecordActivity;
import com.jalrodex.xiaopa.util.videoutils.select_cover.SelectCoverActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.time.Duration;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ReleaseFlowTest {

    /**
     * Fresh logged-in user for each test; feeds are looked up by its id.
     */
    private TestUser me;

    @Before
    public void setUp() {
        TestServer.start();
        me = TestUser.signUp("小录").logIn();
    }

    @Test
    public void aRecordedVideoIsPublishedFromTheFollowingTabAndShared() throws Exception {
        // Camera and audio permissions are granted up front so the recorder can start without a
        // prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        ActivityController<MainActivity> main = ReleaseTests.main();
        main.get().findViewById(R.id.iv_camera).performClick();
        final RecordActivity record = Screens.started(main.get());
        record.findViewById(R.id.tv_record).performClick();
        // the shadow recorder writes nothing: the test stands in for the camera's data
        String video = ReflectionHelpers.getField(record, "videoPath");
        // The file is written at the recorder's private videoPath, read by reflection, so the
        // later steps find a real video there.
        ReleaseTests.frames(video);
        // At 58 seconds of looper time the button still reads 停止, so recording is running. The two
        // more seconds below reach 60, and the test then moves on without tapping the button.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(58));
        assertEquals("停止", ((TextView) record.findViewById(R.id.tv_record)).getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        final ReleaseActivity release = ReleaseTests.recorded(main.get(), record);
        // The cover chosen automatically is kept so the second wait can tell when it has been
        // replaced.
        final String firstCover = ReflectionHelpers.getField(release, "coverUrl");
        release.findViewById(R.id.fl_release_cover).performClick();
        SelectCoverActivity covers = Screens.started(release);
        final ViewPager pager = covers.findViewById(R.id.vp_img);
        Waits.until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Ten frames are extracted for the pager; picking page 3 and confirming must
                // change coverUrl, which is compared by value.
                return pager.getAdapter() != null && pager.getAdapter().getCount() == 10;
            }
        });
        pager.setCurrentItem(3);
        covers.findViewById(R.id.tv_right).performClick();
        Waits.until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !firstCover.equals(ReflectionHelpers.getField(release, "coverUrl"));
            }
        });

        ((EditText) release.findViewById(R.id.et_title)).setText("第一次录的视频");
        // Sina sync is switched on. With its client missing, the share only toasts that fact, and
        // the success toast has already been shown.
        release.findViewById(R.id.ll_release_sync_sina).performClick();
        ReleaseTests.click(release.findViewById(R.id.tv_release));
        main.newIntent(shadowOf(release).getNextStartedActivity());
        Waits.toast("您还未安装微博客户端");
        assertTrue(ShadowToast.showedToast("发布成功"));
        Feed feed = ReleaseTests.feed(me.userId, "第一次录的视频");
        // The uploaded video is in the store's files folder under the feed's video key, and the
        // feed's cover is the frame picked in the pager.
        assertTrue(new File(TestServer.start().store.files, feed.video).isFile());
        assertEquals(ReflectionHelpers.getField(release, "coverUrl"), feed.cover);
        // ar is a double, so it is compared within a 0.001 tolerance.
        assertEquals(0.75, feed.ar, 0.001);
        // 3 is stored when the visibility is left untouched; the offline test below gets the same
        // value.
        assertEquals(3, feed.visible);
        // The recorder's own file is deleted after the publish, unlike the imported file in the
        // gallery test below.
        assertTrue(!new File(video).exists());

        final RecyclerView list = ReleaseTests.following(main.get());
        Waits.until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                TextView title = list.findViewById(R.id.tv_title);
                // findViewById returns the first title in the following list, so this polls until
                // the newest feed's title has loaded.
                return title != null && "第一次录的视频".equals(title.getText().toString());
            }
        });
    }

    @Test
    public void anUploadWithoutNetworkIsMarkedFailedAndSentAgain() throws Exception {
        ActivityController<MainActivity> main = ReleaseTests.main();
        ReleaseActivity release = ReleaseTests.release(ReleaseTests.video("offline"));
        ((EditText) release.findViewById(R.id.et_title)).setText("没网时发的");
        ReleaseTests.click(release.findViewById(R.id.tv_release));
        // api.base is pointed at port 1 on localhost, where nothing listens. This happens after
        // release is tapped but before the main screen gets the intent, so the upload-token
        // request is what fails.
        System.setProperty("api.base", "http://127.0.0.1:1");  // no network
        main.newIntent(shadowOf(release).getNextStartedActivity());
        Waits.toast("获取七牛上传凭证失败");
        // The failed task is kept as the first draft with UPLOAD_FAIL status rather than dropped.
        assertEquals(DraftListBean.DraftBean.UPLOAD_FAIL, DraftUtil.readDraft().get(0).getTaskStatus());

        TestServer.start();  // the network is back
        ReleaseTests.retry(main.get());
        ReleaseTests.cutUpload();  // and gone again once the upload token is in
        // Here the token arrives and the file transfer itself fails, a second path that again
        // leaves the draft failed.
        Waits.toast("视频上传失败,请检查网络后重试");
        assertEquals(DraftListBean.DraftBean.UPLOAD_FAIL, DraftUtil.readDraft().get(0).getTaskStatus());

        TestServer.start();
        ReleaseTests.retry(main.get());
        Waits.toast("发布成功");
        assertEquals(3, ReleaseTests.feed(me.userId, "没网时发的").visible);
        // Success removes the draft, so the list is empty.
        assertTrue(DraftUtil.readDraft().isEmpty());
    }

    @Test
    public void aVideoForWeChatWithoutWeChatIsPublishedOnceAndTheNextInTheQueueToo() throws Exception {
        ActivityController<MainActivity> main = ReleaseTests.main();
        // Two release screens are open at once, so their publishes queue behind each other.
        ReleaseActivity wechat = ReleaseTests.release(ReleaseTests.video("wechat"));
        ReleaseActivity next = ReleaseTests.release(ReleaseTests.video("next"));
        ((EditText) wechat.findViewById(R.id.et_title)).setText("发到微信的");
        wechat.findViewById(R.id.ll_release_sync_wechat).performClick();
        ((EditText) next.findViewById(R.id.et_title)).setText("排在后面的");
        ReleaseTests.click(wechat.findViewById(R.id.tv_release));
        ReleaseTests.click(next.findViewById(R.id.tv_release));  // waits behind the first
        main.newIntent(shadowOf(wechat).getNextStartedActivity());
        main.newIntent(shadowOf(next).getNextStartedActivity());
        // The second publish arrives while the first is still uploading and is told it has been
        // queued.
        assertEquals("有任务正在上传,已加入等待", ShadowToast.getTextOfLatestToast());
        Waits.until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // An empty draft list means both queued tasks ended, so the missing WeChat client
                // neither failed the first publish nor blocked the second.
                return DraftUtil.readDraft().isEmpty();
            }
        });
        assertTrue(ShadowToast.showedToast("您还未安装微信客户端"));
        assertNotNull(ReleaseTests.feed(me.userId, "发到微信的"));
        assertNotNull(ReleaseTests.feed(me.userId, "排在后面的"));
    }

    @Test
    public void anImportedVideoIsPublishedAndTheGalleryKeepsItsOwn() throws Exception {
        ActivityController<MainActivity> main = ReleaseTests.main();
        RecordActivity record = importing(main);
        // The picked file sits in the app's own videos folder; after the publish it must still
        // exist.
        File gallery = ReleaseTests.pick(record, "gallery.mp4", new File(record.getFilesDir(), "videos"));
        ReleaseActivity release = ReleaseTests.recorded(main.get(), record);
        ((EditText) release.findViewById(R.id.et_title)).setText("相册里的视频");
        ReleaseTests.click(release.findViewById(R.id.tv_release));
        main.newIntent(shadowOf(release).getNextStartedActivity());
        Waits.toast("发布成功");
        assertNotNull(ReleaseTests.feed(me.userId, "相册里的视频"));
        assertTrue(gallery.exists());
    }

    @Test
    public void anImportedFileThatIsNoVideoIsRefusedAndTheRecorderStaysUsable() throws Exception {
        ActivityController<MainActivity> main = ReleaseTests.main();
        RecordActivity record = importing(main);
        ReleaseTests.pick(record, "broken.mp4");  // its copy in the recorder's folder has no readable metadata
        Waits.until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                String toast = ShadowToast.getTextOfLatestToast();
                // startsWith lets the toast carry any text after this prefix.
                return toast != null && toast.startsWith("不能解析视频");
            }
        });
        // The record button stays enabled and the screen stays open, so the user can import or
        // record again.
        assertTrue(record.findViewById(R.id.tv_record).isEnabled());
        assertFalse(record.isFinishing());
    }

    @Test
    public void confirmingACoverBeforeAnyFrameIsThereDoesNothing() throws Exception {
        ReleaseTests.main();
        String cover = ReleaseTests.video("cover")[1];
        // An empty file is created and handed to the release form as its video.
        File video = new File(RuntimeEnvironment.getApplication().getFilesDir(), "broken.mp4");  // no video to the media framework
        assertTrue(video.createNewFile());
        ReleaseActivity release = ReleaseTests.uploaded((ReleaseActivity) Screens.open(
                "jalrodex://releaseVideo?videoFile=" + video.getPath() + "&coverFile=" + cover + "&fileLocal=1"));
        ReleaseTests.click(release.findViewById(R.id.fl_release_cover));
        SelectCoverActivity covers = Screens.started(release);
        Waits.until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Frame extraction on the empty file fails and logs under the RecordActivity tag;
                // once that log exists, no frame ever reached the pager.
                return !ShadowLog.getLogsForTag("RecordActivity").isEmpty();  // the extraction has failed
            }
        });
        covers.findViewById(R.id.tv_right).performClick();
        // Confirming with no frame leaves the cover screen open instead of finishing it.
        assertFalse(covers.isFinishing());
    }

    /** The record screen, opened from the main screen's camera, with its import tapped */
    private static RecordActivity importing(ActivityController<MainActivity> main) {
        main.get().findViewById(R.id.iv_camera).performClick();
        RecordActivity record = Screens.started(main.get());
        record.findViewById(R.id.tv_record_import).performClick();
        return record;
    }
}
