/*
 * Robolectric tests for the new-channel screen and the two pickers it opens. setUp starts the test
 * server, saves student-type and category choices in Preferences, opens the screen by its link and
 * waits until the category row shows its text, so each test starts from a loaded screen. One test
 * checks that the saved student types are shown and that two more picked rows are added to them.
 * The other checks that the all-categories row clears the other picks and that picking other rows
 * clears it.
 */
package com.jalrodex.xiaopa.business.channel.channel;

import android.app.Activity;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.jalrodex.common.util.Preferences;
import com.jalrodex.common.widget.PtrRecyclerView;
import com.jalrodex.testing.Screens;
import com.jalrodex.testing.TestServer;
import com.jalrodex.testing.Waits;
import com.jalrodex.xiaopa.R;
import com.jalrodex.xiaopa.business.channel.studenttype.SchoolTypeActivity;
import com.jalrodex.xiaopa.business.channel.videotype.VideoTypeActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NewChannelActivityTest {

    /**
     * Opened again in setUp for each test; the text and waitForText helpers read their views from
     * it.
     */
    private NewChannelActivity channel;

    @Before
    public void setUp() {
        TestServer.start();
        // Written before the screen opens because the screen reads these saved choices while it
        // opens; the first test expects them to show as the two names it asserts.
        Preferences.putString("studentTypes", "[\"2\",\"3\"]");
        Preferences.putString("category", "[\"1\"]");
        channel = Screens.open("jalrodex://newChannel?isDefault=");
        // The category text appears only after loading finishes, so setUp waits for it instead of
        // asserting at once.
        waitForText(R.id.tv_videotype, "才艺");
    }

    @Test
    public void theSavedChoiceShowsAndSeveralStudentTypesArePicked() {
        assertEquals("小学,初中", text(R.id.tv_schooltype));
        channel.findViewById(R.id.ll_schooltype).performClick();
        SchoolTypeActivity picker = Screens.started(channel);
        // All 7 rows must be laid out before clicking, because click looks rows up with
        // findViewHolderForAdapterPosition, which gives null for a row without a view.
        RecyclerView list = rows(picker, R.id.prv_schoolType, 7);
        click(list, 2);
        click(list, 5);
        picker.findViewById(R.id.tv_right).performClick();
        assertTrue(picker.isFinishing());
        // The two rows tapped above are added to the two saved choices, so the screen is expected
        // to show four names.
        assertEquals("幼儿园,小学,初中,高中", text(R.id.tv_schooltype));
    }

    @Test
    public void checkingAllCategoriesClearsTheOthersAndAnyOtherClearsAll() {
        channel.findViewById(R.id.ll_videotype).performClick();
        VideoTypeActivity picker = Screens.started(channel);
        RecyclerView list = rows(picker, R.id.prv_videotype, 7);
        // Row 1 is expected to be the all-categories row: after confirming, only 全部 shows, even
        // though a category was already saved.
        click(list, 1);
        picker.findViewById(R.id.tv_right).performClick();
        assertEquals("全部", text(R.id.tv_videotype));

        // The same picker object is used again; tapping two other rows is expected to uncheck the
        // all-categories row, so only their two names remain.
        click(list, 3);
        click(list, 4);
        picker.findViewById(R.id.tv_right).performClick();
        assertEquals("运动,学习", text(R.id.tv_videotype));
    }

    private String text(int id) {
        return ((TextView) channel.findViewById(id)).getText().toString();
    }

    private void waitForText(final int id, final String text) {
        Waits.until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text.equals(text(id));
            }
        });
    }

    /**
     * Takes the RecyclerView out of the pull-to-refresh wrapper and returns only once it has the
     * given number of rows.
     */
    private static RecyclerView rows(Activity picker, int id, final int rows) {
        RecyclerView list = ((PtrRecyclerView) picker.findViewById(id)).getRefreshContentView();
        Waits.rows(list, rows);
        return list;
    }

    private static void click(RecyclerView list, int position) {
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        // Runs the main-thread work the click posted, so the next tap or assertion sees the
        // updated rows.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
