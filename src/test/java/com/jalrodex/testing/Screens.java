package com.jalrodex.testing;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.jalrodex.common.route.UriDispatcher;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

/**
 * Opens a screen by its link as the app does, and reads and scrolls what it shows.
 */
public final class Screens {

    private Screens() {
    }

    /** Dispatches the link and starts the screen the manifest gives it. */
    public static <T extends Activity> T open(String link) {
        Application app = RuntimeEnvironment.getApplication();
        UriDispatcher.getInstance().dispatch(app, link);
        // The dispatcher starts the screen from the application, so the started intent is read
        // back from the application too.
        return started(app);
    }

    /** Starts the screen the context last started (by link or class). */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T started(Context context) {
        // This takes the intent off the context's queue, so a second call sees the next one. If
        // nothing was started, the next line throws a NullPointerException.
        Intent intent = shadowOf((ContextWrapper) context).getNextStartedActivity();
        try {
            // An explicit intent names its class. A link is implicit, so its class is found
            // through the package manager, as the manifest declares it.
            String name = intent.getComponent() != null ? intent.getComponent().getClassName()
                    : RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0).activityInfo.name;
            return (T) Robolectric.buildActivity((Class<T>) Class.forName(name), intent).setup().get();
        } catch (ClassNotFoundException e) {
            // A class the manifest names but the test classpath lacks fails the test.
            throw new AssertionError(e);
        }
    }

    public static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    public static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** Lays the list out shorter than its rows and scrolls to its end, which asks for the next page. */
    public static void scrollToEnd(RecyclerView list) {
        // The list is 1080 by 300 px, shorter than its rows, so there is room to scroll. The
        // 100000 px scroll then passes any end.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 300);
        list.scrollBy(0, 100000);
    }

    /** Drags a finger down or up over the view in ten moves, as a pull on a list does. */
    public static void drag(View view, float fromY, float toY) {
        long time = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 100, fromY, 0));
        for (int i = 1; i <= 10; i++) {
            time += 16;
            // Move i is i/10 of the way, 16 ms after the last: from 0 to 500 it gives 50, 100, ...
            // 500.
            view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_MOVE, 100, fromY + (toY - fromY) * i / 10, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_UP, 100, toY, 0));
        // Runs what the gesture posted before returning.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
