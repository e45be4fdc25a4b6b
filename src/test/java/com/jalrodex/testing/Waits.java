package com.jalrodex.testing;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;

import com.jalrodex.common.network.HttpClient;

import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Network callbacks are parsed on OkHttp's threads and delivered on the main looper: runs the
 * main looper until the condition holds.
 */
public final class Waits {

    private Waits() {
    }

    public static void until(Callable<Boolean> condition) {
        // The deadline is 10 s of wall-clock time. The condition is still tried once more after
        // the last sleep before the timeout fails.
        long deadline = System.currentTimeMillis() + 10000;
        try {
            while (true) {
                // Idling before the check lets callbacks already posted update the state the
                // condition reads.
                shadowOf(Looper.getMainLooper()).idle();
                if (condition.call()) {
                    return;
                }
                if (System.currentTimeMillis() > deadline) {
                    // fail throws an AssertionError, which is an Error, so the catch below does
                    // not wrap it.
                    fail("timed out waiting");
                }
                // The sleep lets OkHttp's threads finish and post to the main looper.
                Thread.sleep(10);
            }
        } catch (Exception e) {
            // An exception from the condition, or an interruption, fails the test.
            throw new AssertionError(e);
        }
    }

    /** Waits until no request is running and its callback has run. */
    public static void settle() {
        until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return HttpClient.getInstance().getClient().dispatcher().runningCallsCount() == 0;
            }
        });
        // A running count of zero only means the calls ended. This runs the callbacks they posted.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits until the list's adapter holds that many rows. */
    public static void rows(final RecyclerView list, final int rows) {
        until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getAdapter().getItemCount() == rows;
            }
        });
    }

    /** Waits until the list holds and lays out that many rows. */
    public static void shown(final RecyclerView list, final int rows) {
        until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // getChildCount counts only laid-out rows, so the list must be tall enough to hold
                // them all.
                return list.getAdapter().getItemCount() == rows && list.getChildCount() == rows;
            }
        });
    }

    /** Waits until the latest toast reads the text. */
    public static void toast(final String text) {
        until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text.equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }
}
