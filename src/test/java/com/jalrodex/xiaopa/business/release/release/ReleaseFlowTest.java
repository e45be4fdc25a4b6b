package com.jalrodex.xiaopa.business.release.release;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Looper;
import android.widget.EditText;

import com.jalrodex.common.route.UriDispatcher;
import com.jalrodex.common.util.Preferences;
import com.jalrodex.stubs.server.Feed;
import com.jalrodex.stubs.server.Server;
import com.jalrodex.testing.TestServer;
import com.jalrodex.testing.TestUser;
import com.jalrodex.testing.Waits;
import com.jalrodex.xiaopa.R;
import com.jalrodex.xiaopa.business.main.MainActivity;
import com.jalrodex.xiaopa.util.commonutils.FastClickUtil;
import com.jalrodex.xiaopa.util.videoutils.recorder.RecordActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.FileOutputStream;
import java.time.Duration;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ReleaseFlowTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private Server server;
    private TestUser me;

    @Before
    public void setUp() {
        server = TestServer.start();
        me = TestUser.signUp("小录").logIn();
        ReflectionHelpers.setStaticField(FastClickUtil.class, "lastClickTime", 0L);
    }

    @Test
    public void recordPublishUpload() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        UriDispatcher.getInstance().dispatch(app, "jalrodex://main");
        ActivityController<MainActivity> mainController = Robolectric.buildActivity(MainActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        final MainActivity main = mainController.get();
        Waits.until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !Preferences.getString("release_config_info").isEmpty();
            }
        });
        main.findViewById(R.id.iv_camera).performClick();
        final RecordActivity record = Robolectric.buildActivity(RecordActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        record.findViewById(R.id.tv_record).performClick();
        String path = ReflectionHelpers.getField(record, "videoPath");
        new FileOutputStream(path).write(new byte[]{1, 2, 3});
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_DURATION, "60000");
        ShadowMediaMetadataRetriever.addFrame(path, 0, Bitmap.createBitmap(48, 64, Bitmap.Config.ARGB_8888));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        Waits.until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return record.isFinishing();
            }
        });
        Intent releaseIntent = shadowOf(main).getNextStartedActivity();
        System.out.println("release " + releaseIntent);
        final ReleaseActivity release = Robolectric.buildActivity(ReleaseActivity.class, releaseIntent).setup().get();
        Waits.until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ReflectionHelpers.getField(release, "coverUrl") != null;
            }
        });
        ((EditText) release.findViewById(R.id.et_title)).setText("第一次录的视频");
        release.findViewById(R.id.tv_release).performClick();
        Intent back = shadowOf(release).getNextStartedActivity();
        System.out.println("back " + back);
        mainController.newIntent(back);
        Waits.until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "发布成功".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        synchronized (server.store) {
            for (Feed feed : server.store.feeds.values()) {
                if (feed.userId.equals(me.userId)) System.out.println("feed " + feed.title + " " + feed.video + " " + feed.cover + " " + feed.ar);
            }
        }
    }
}
