package com.jalrodex.xiaopa.business.release;

import android.app.Activity;
import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.jalrodex.common.network.HttpClient;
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

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * For the record, publish, upload and draft tests: the home screen, videos as the recorder or the
 * device leaves them, clicks past the fast-click guard, and waits.
 */
public final class ReleaseTests {

    /**
     * Static helpers only.
     */
    private ReleaseTests() {
    }

    /** The logged-in home screen, opened by its link, once it has stored the publish config. */
    public static ActivityController<MainActivity> main() {
        Application app = RuntimeEnvironment.getApplication();
        // The guard's last-click time is static and outlives a test. Reset, it cannot drop the
        // first click of a new test as a repeat.
        ReflectionHelpers.setStaticField(FastClickUtil.class, "lastClickTime", 0L);
        UriDispatcher.getInstance().dispatch(app, "jalrodex://main");
        // Built from the intent the dispatch started, so the home screen gets exactly what its
        // link carries.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        Waits.until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Publishing needs this config, so tests start only once the home screen has
                // stored it.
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
        // A 48×64 JPEG at quality 90 serves as the cover.
        Bitmap.createBitmap(48, 64, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        out.close();
        return new String[]{video.getPath(), cover.getPath()};
    }

    /** A one-minute video at path (its own path as content), as the media framework reads it: its length and a frame every 6 s. */
    public static void frames(String path) throws IOException {
        FileOutputStream out = new FileOutputStream(path);
        // The file holds its own path, so two videos never have the same bytes.
        out.write(path.getBytes("UTF-8"));
        out.close();
        // Duration in milliseconds: 60000 is one minute.
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_DURATION, "60000");
        ShadowMediaMetadataRetriever.addFrame(path, 1, Bitmap.createBitmap(48, 64, Bitmap.Config.ARGB_8888));  // the shadow's getFrameAtTime()
        // Times are in microseconds: 0, 6 000 000 … 54 000 000, ten frames across the minute.
        for (long us = 0; us < 60000000L; us += 6000000L) {
            ShadowMediaMetadataRetriever.addFrame(path, us, Bitmap.createBitmap(48, 64, Bitmap.Config.ARGB_8888));
        }
    }

    /**
     * Answers the screen's video picker with a one-minute video of that name in the device's media
     * store (and of its file's name in each folder given, for a copy made there); returns its file.
     */
    public static File pick(Activity screen, String name, File... copies) throws IOException {
        // The screen must have asked for a pick. That request is taken off the queue here and
        // answered below.
        Intent pick = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        ContentValues row = new ContentValues();
        row.put(MediaStore.Video.Media.DISPLAY_NAME, name);
        row.put(MediaStore.Video.Media.MIME_TYPE, "video/mp4");
        Uri picked = screen.getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, row);
        Cursor stored = screen.getContentResolver().query(picked, new String[]{MediaStore.Video.Media.DATA}, null, null, null);
        stored.moveToFirst();
        // The file goes wherever the media store puts the new row's data, with its folder created
        // first.
        File video = new File(stored.getString(0));
        stored.close();
        video.getParentFile().mkdirs();
        frames(video.getPath());
        for (File dir : copies) {
            dir.mkdirs();
            // A copy keeps the stored file's name, not the display name.
            frames(new File(dir, video.getName()).getPath());
        }
        // Answers with the row's content URI, as the system picker would.
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));
        return video;
    }

    /** The publish screen for a video, by the link the recorder's caller opens, once its cover is uploaded. */
    public static ReleaseActivity release(String[] video) {
        UriDispatcher.getInstance().dispatch(RuntimeEnvironment.getApplication(),
                "jalrodex://releaseVideo?videoFile=" + video[0] + "&coverFile=" + video[1]);
        return uploaded((ReleaseActivity) Screens.started(RuntimeEnvironment.getApplication()));
    }

    /** The publish screen the recorder's caller opens once the recorder has handed on its video and closed. */
    public static ReleaseActivity recorded(MainActivity main, final Activity record) {
        Waits.until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return record.isFinishing();
            }
        });
        // The publish screen is the next activity started from the home screen.
        return uploaded((ReleaseActivity) Screens.started(main));
    }

    /** The publish screen once it has uploaded its cover. */
    public static ReleaseActivity uploaded(final ReleaseActivity release) {
        Waits.until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The cover URL is set only once the cover upload has answered. It is read by
                // reflection.
                return ReflectionHelpers.getField(release, "coverUrl") != null;
            }
        });
        return release;
    }

    /** A tap a moment after the last one (the publish screen ignores double taps). */
    public static void click(View view) {
        // Advances the main looper's clock by a second and runs whatever falls due, so the tap is
        // not taken as a double tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        view.performClick();
    }

    /** The following tab's list (feeds and the upload queue). */
    public static RecyclerView following(MainActivity main) {
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof HomeFocusFragment) {
                // The list sits inside the pull-to-refresh wrapper.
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
        // Looked up again, as the row may have been rebound while waiting.
        list.findViewById(R.id.ll_re_upload).performClick();
    }

    /**
     * Once the upload token has come (no request running, its answer not yet handled on the main
     * looper), the upload that follows it goes to a closed port.
     */
    public static void cutUpload() throws InterruptedException {
        // Polls every 10 ms until the HTTP client runs no calls. Switching earlier would send the
        // token request itself to the closed port.
        while (HttpClient.getInstance().getClient().dispatcher().runningCallsCount() > 0) {
            Thread.sleep(10);
        }
        // Port 1 on loopback: the upload's connection is refused.
        System.setProperty("api.base", "http://127.0.0.1:1");
    }

    /** The user's feed of that title on the server (there is one at most), or null. */
    public static Feed feed(String userId, String title) {
        Store store = TestServer.start().store;
        Feed found = null;
        synchronized (store) {
            for (Feed feed : store.feeds.values()) {
                if (feed.userId.equals(userId) && feed.title.equals(title)) {
                    // A second match fails the test, so a duplicated upload is caught.
                    assertNull("a second copy of " + title, found);
                    found = feed;
                }
            }
        }
        return found;
    }
}
