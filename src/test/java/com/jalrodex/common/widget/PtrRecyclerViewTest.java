/*
 * Builds a pull-to-refresh list in a bare Robolectric activity, with a listener that appends
 * "down" or "up" to calls for each callback. Each test then drives the list with drags and scrolls
 * and compares the recorded sequence as a string. JUnit makes a new instance per test, so calls
 * starts empty each time. The first test expects one pull-down from a downward drag, and a single
 * pull-up per page until refreshComplete. The second test expects the mode to choose which drags
 * report.
 */
package com.jalrodex.common.widget;

import android.app.Activity;
import android.os.Looper;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalrodex.common.widget.ptr.PtrGifRecyclerView;
import com.jalrodex.testing.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PtrRecyclerViewTest {

    private final List<String> calls = new ArrayList<>();

    /**
     * Gives the list a fixed number of 50 px rows, so the scroll distances in the tests are
     * predictable.
     */
    private PtrRecyclerView list(int items) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PtrRecyclerView ptr = new PtrGifRecyclerView(activity, null);
        ptr.setLayoutManager(new LinearLayoutManager(activity));
        ptr.setAdapter(new Rows(items));
        ptr.setRefreshListener(new PtrRecyclerView.OnRefreshListener() {
            @Override
            public void onPullDown() {
                calls.add("down");
            }

            @Override
            public void onPullUp() {
                calls.add("up");
            }
        });
        activity.setContentView(ptr);
        // Runs the queued main-looper work so the list is attached and laid out before any touch
        // is dispatched.
        shadowOf(Looper.getMainLooper()).idle();
        return ptr;
    }

    @Test
    public void pullingDownRefreshesAndReachingTheEndLoadsMoreOncePerPage() {
        // Forty rows of 50 px make 2000 px of content, enough for the list to have an end to
        // reach.
        PtrRecyclerView ptr = list(40);
        // The finger moves from y 20 to y 300, which is downward and so a pull down.
        Screens.drag(ptr, 20, 300);
        RecyclerView content = ptr.getRefreshContentView();
        // RecyclerView stops the scroll at the last row, so this lands exactly at the end.
        content.scrollBy(0, 100000);
        // Stepping back 50 px and forward again reaches the end a second time; the expected single
        // "up" shows the second arrival is not reported while that load is open.
        content.scrollBy(0, -50);
        content.scrollBy(0, 50);
        assertEquals("[down, up]", calls.toString());

        // Ending the pending load lets the next arrival at the end report again.
        ptr.refreshComplete();
        content.scrollBy(0, -50);
        content.scrollBy(0, 50);
        assertEquals("[down, up, up]", calls.toString());
    }

    @Test
    public void theModeDecidesWhichPullsCall() {
        // Two rows fill only 100 px, so both drags act as pulls rather than scrolls.
        PtrRecyclerView ptr = list(2);
        // With PULL_UP the downward drag adds nothing, and only the upward drag (300 to 20) adds
        // "up".
        ptr.setMode(PtrRecyclerView.Mode.PULL_UP);
        Screens.drag(ptr, 20, 300);
        Screens.drag(ptr, 300, 20);
        assertEquals("[up]", calls.toString());

        ptr.refreshComplete();
        // With NONE neither drag adds anything, so the sequence stays "[up]".
        ptr.setMode(PtrRecyclerView.Mode.NONE);
        Screens.drag(ptr, 20, 300);
        Screens.drag(ptr, 300, 20);
        assertEquals("[up]", calls.toString());
    }

    /**
     * Fixed-count adapter whose rows are TextViews 50 px high, labelled with their position.
     */
    private static class Rows extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private final int count;

        Rows(int count) {
            this.count = count;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            TextView row = new TextView(parent.getContext());
            row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 50));
            // RecyclerView.ViewHolder is abstract, so an empty anonymous subclass is needed to
            // create one.
            return new RecyclerView.ViewHolder(row) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ((TextView) holder.itemView).setText("row " + position);
        }

        @Override
        public int getItemCount() {
            return count;
        }
    }
}
