/*
 * Tests the country list screen that opens from its link. The test waits until the first letter
 * header and a country under it are laid out. It then touches the side bar at the last-but-one
 * letter slot and expects the list to jump to the Z header. Next it types a search that collapses
 * the other rows and hides the side bar, and taps a match. The test itself subscribes to EventBus,
 * so the event the screen posts on a pick lands in a field and can be checked.
 */
package com.jalrodex.xiaopa.business.countries;

import android.app.Application;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.jalrodex.common.route.UriDispatcher;
import com.jalrodex.testing.TestServer;
import com.jalrodex.testing.Waits;
import com.jalrodex.xiaopa.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CityListActivityTest {

    /**
     * Set by onEvent when the screen posts the country that was picked; it stays null until then.
     */
    private CountryOnlySelectedEvent picked;

    @Before
    public void setUp() {
        TestServer.start();
        // Registered for each test and unregistered after it, so this instance does not go on
        // receiving events from later tests.
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEvent(CountryOnlySelectedEvent event) {
        picked = event;
    }

    /** The row showing the text, among the rows laid out */
    private static View row(RecyclerView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            TextView name = row.findViewById(R.id.tv__name);
            TextView letter = row.findViewById(R.id.tv_firstLetter);
            if (text.equals((name != null ? name : letter).getText().toString())) {
                return row;
            }
        }
        return null;
    }

    @Test
    public void theSideBarJumpsToALetterAndASearchPicksACountry() {
        Application app = RuntimeEnvironment.getApplication();
        UriDispatcher.getInstance().dispatch(app, "jalrodex://cityList");
        // The activity is built from the intent the dispatch started, so it gets that intent's
        // data as a real launch would.
        CityListActivity activity = Robolectric.buildActivity(CityListActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        final RecyclerView list = activity.findViewById(R.id.rv_city_list);
        Waits.until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return row(list, "A") != null && row(list, "澳大利亚") != null;
            }
        });
        // Before the jump the Z header is not laid out.
        assertEquals(null, row(list, "Z"));

        View sideBar = activity.findViewById(R.id.sidebar);
        long t = SystemClock.uptimeMillis();
        // For a side bar 2700 pixels tall this gives y = 2550, inside the 26th of 27 equal slots
        // (2500 to 2600), which the test expects to be Z.
        float y = sideBar.getHeight() * 25.5f / 27; // "Z"
        sideBar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, y, 0));
        // The letter being touched is shown while the finger is down.
        assertEquals("Z", ((TextView) activity.findViewById(R.id.sidebar_dialog)).getText().toString());
        sideBar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 5, y, 0));
        // Two seconds of main-looper time let the jump and any delayed posts run before the Z
        // header is looked for.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(row(list, "Z") != null);

        ((EditText) activity.findViewById(R.id.et_city_list)).setText("香");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, sideBar.getVisibility());
        // Rows that don't match the search stay in the list but are collapsed to zero height.
        assertEquals(0, row(list, "Z").getHeight());
        assertEquals(0, row(list, "中国澳门").getHeight());
        row(list, "中国香港").performClick();
        // The picked event carries the country's dialing code and its name.
        assertEquals("852 中国香港", picked.code + " " + picked.name);
        assertTrue(activity.isFinishing());
    }
}
