package com.jalrodex.xiaopa.business.release;

import android.app.Application;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.jalrodex.common.route.UriDispatcher;
import com.jalrodex.common.util.Preferences;
import com.jalrodex.common.widget.ptr.PtrGifRecyclerView;
import com.jalrodex.stubs.server.Feed;
import com.jalrodex.stubs.server.Store;
import com.jalrodex.testing.Screens;
import com.jalrodex.testing.TestServer;
import com.jalrodex.testing.Waits;
import com.jalrodex.xiaopa.R;
import com.jalrodex.xiaopa.business.main.MainActivity;
import com.jalrodex.xiaopa.business.main.home.focus.HomeFocusFragment;
import com.jalrodex.xiaopa.business.release.release.ReleaseActivity;
import com.jalrodex.xiaopa.util.commonutils.FastClickUtil;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.concurrent.Callable;

import static org.robolectric.Shadows.shadowOf;

/**
 * For the record, publish, upload and draft tests: the home screen, videos as the recorder or the
 * device leaves them, clicks past the fast-click guard, and waits.
 */
public final class ReleaseTests {

    private ReleaseTests() {
    }

    /** The logged-in home screen, opened by its link, once it has stored the publish config. */
    public static ActivityController<MainActivity> main() {
        Application app = RuntimeEnvironment.getApplication();
        ReflectionHelpers.setStaticField(FastClickUtil.class, "lastClickTime", 0L);
        UriDispatcher.getInstance().dispatch(app, "jalrodex://main");
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        Waits.until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !Preferences.getString("release_config_info").isEmpty();
            }
        });
        return main;
    }

    /** A video file with a minute of frames, and a cover image: {video, cover}. */
    public static String[] video(String name) throws IOException {
        File dir = RuntimeEnvironment.getApplication().getFilesDir();
        File video = new File(dir, name + ".mp4");
        frames(video.getPath());
        File cover = new File(dir, name + ".jpg");
        FileOutputStream out = new FileOutputStream(cover);
        Bitmap.createBitmap(48, 64, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        out.close();
        return new String[]{video.getPath(), cover.getPath()};
    }

    /** A one-minute video at path (its own path as content), as the media framework reads it: its length and a frame every 6 s. */
    public static void frames(String path) throws IOException {
        FileOutputStream out = new FileOutputStream(path);
        out.write(path.getBytes("UTF-8"));
        out.close();
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_DURATION, "60000");
        ShadowMediaMetadataRetriever.addFrame(path, 1, Bitmap.createBitmap(48, 64, Bitmap.Config.ARGB_8888));  // the shadow's getFrameAtTime()
        for (long us = 0; us < 60000000L; us += 6000000L) {
            ShadowMediaMetadataRetriever.addFrame(path, us, Bitmap.createBitmap(48, 64, Bitmap.Config.ARGB_8888));
        }
    }

    /** The publish screen for a video, by the link the recorder's caller opens, once its cover is uploaded. */
    public static ReleaseActivity release(String[] video) {
        UriDispatcher.getInstance().dispatch(RuntimeEnvironment.getApplication(),
                "jalrodex://releaseVideo?videoFile=" + video[0] + "&coverFile=" + video[1]);
        return uploaded((ReleaseActivity) Screens.started(RuntimeEnvironment.getApplication()));
    }

    /** The publish screen once it has uploaded its cover. */
    public static ReleaseActivity uploaded(final ReleaseActivity release) {
        Waits.until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ReflectionHelpers.getField(release, "coverUrl") != null;
            }
        });
        return release;
    }

    /** A tap a moment after the last one (the publish screen ignores double taps). */
    public static void click(View view) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        view.performClick();
    }

    /** The following tab's list (feeds and the upload queue). */
    public static RecyclerView following(MainActivity main) {
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof HomeFocusFragment) {
                return ((PtrGifRecyclerView) fragment.getView().findViewById(R.id.prv_home_focus)).getRefreshContentView();
            }
        }
        throw new AssertionError("no following tab");
    }

    /** Taps the retry of the failed upload on the following tab, once it shows. */
    public static void retry(MainActivity main) {
        final RecyclerView list = following(main);
        Waits.until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                View retry = list.findViewById(R.id.ll_re_upload);
                return retry != null && retry.getVisibility() == View.VISIBLE;
            }
        });
        list.findViewById(R.id.ll_re_upload).performClick();
    }

    /** The user's feed of that title on the server, or null. */
    public static Feed feed(String userId, String title) {
        Store store = TestServer.start().store;
        synchronized (store) {
            for (Feed feed : store.feeds.values()) {
                if (feed.userId.equals(userId) && feed.title.equals(title)) {
                    return feed;
                }
            }
        }
        return null;
    }
}
