/*
 * Opens the school search through its link with studentType=3 and checks which school names the
 * list shows as the search text changes. It also checks that a drag on the empty list, before any
 * text is typed, lists every school of that type. The rows helper is shared with
 * SearchActivityTest.
 */
package com.jalrodex.xiaopa.business.menu.search.searchschool;

import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.jalrodex.common.widget.PtrRecyclerView;
import com.jalrodex.testing.Screens;
import com.jalrodex.testing.TestServer;
import com.jalrodex.testing.Waits;
import com.jalrodex.xiaopa.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SearchSchoolActivityTest {

    @Test
    public void findsSchoolsOfTheFiltersStudentTypeAndOpensOne() {
        TestServer.start();
        SearchSchoolActivity activity = Screens.open("jalrodex://searchSchool?studentType=3");
        EditText search = activity.findViewById(R.id.et_search);
        final RecyclerView list = ((PtrRecyclerView) activity.findViewById(R.id.rv_school_list)).getRefreshContentView();

        // 学 matches all three schools of this type. A term with no match must empty the list, and
        // 第二 narrows it to one school.
        search.setText("学");
        Waits.until(rows(list, "第一中学 第二中学 外国语学校"));
        search.setText("无此学校");
        Waits.until(rows(list, ""));
        search.setText("第二");
        Waits.until(rows(list, "第二中学"));
        // Clearing the text must empty the list at once, so the count is read without waiting.
        search.setText("");
        assertEquals(0, list.getAdapter().getItemCount());

        search.setText("第一");
        Waits.until(rows(list, "第一中学"));
        list.getChildAt(0).findViewById(R.id.ll_item).performClick();
        assertEquals("jalrodex://schoolFeeds?schoolId=3", shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void aPullUpBeforeTypingShowsTheSchoolsOfTheFilter() {
        TestServer.start();
        SearchSchoolActivity activity = Screens.open("jalrodex://searchSchool?studentType=3");
        PtrRecyclerView ptr = activity.findViewById(R.id.rv_school_list);
        // A drag on the list before any text is typed must load every school of the filter.
        Screens.drag(ptr, 300, 20);
        Waits.until(rows(ptr.getRefreshContentView(), "第一中学 第二中学 外国语学校"));
    }

    /** The school names the list shows, space separated, once they read names */
    public static Callable<Boolean> rows(final RecyclerView list, final String names) {
        // Joins the tv_school_name text of each attached row with single spaces; for example,
        // three rows give "第一中学 第二中学 外国语学校" and no rows give "". It is also true only when the
        // adapter's count equals the attached child count, so rows still pending layout cannot
        // pass.
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                StringBuilder shown = new StringBuilder();
                for (int i = 0; i < list.getChildCount(); i++) {
                    shown.append(i == 0 ? "" : " ").append(((TextView) list.getChildAt(i).findViewById(R.id.tv_school_name)).getText());
                }
                return names.contentEquals(shown) && list.getAdapter().getItemCount() == list.getChildCount();
            }
        };
    }
}
