/*
 * Tests the school picker's search and paging against the test server. The first test seeds 12
 * schools whose names share a keyword: 11 have one student type and 1 has another. Searching with
 * that type set is expected to page on to the 11th school. The second test opens the picker
 * without a type: a pull-up with no search loads nothing, and a pull-down then loads every school
 * page by page.
 */
package com.jalrodex.xiaopa.business.login.chooseschool;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.jalrodex.common.widget.PtrRecyclerView;
import com.jalrodex.stubs.server.Data;
import com.jalrodex.stubs.server.Store;
import com.jalrodex.testing.Screens;
import com.jalrodex.testing.TestServer;
import com.jalrodex.testing.Waits;
import com.jalrodex.xiaopa.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class ChooseSchoolActivityTest {

    @Test
    public void aSearchOfOneIdentityPagesOnToItsLastSchool() {
        Store store = TestServer.start().store;
        synchronized (store) {
            for (int i = 0; i < 12; i++) {
                Data.School school = new Data.School();
                school.schoolId = "p" + i;
                school.name = "分页学院" + i;
                // Only the 11 schools of type 6 match the search below, so the last page holds
                // just one row.
                school.studentType = i < 11 ? 6 : 2;
                store.data.schools.add(school);
            }
        }
        // as the register screen opens it, for the identity picked there
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChooseSchoolActivity.class).putExtra("studentType", "6");
        ChooseSchoolActivity activity = Robolectric.buildActivity(ChooseSchoolActivity.class, intent).setup().get();
        ((EditText) activity.findViewById(R.id.et_school)).setText("分页");
        final RecyclerView list = ((PtrRecyclerView) activity.findViewById(R.id.prv_choose_school)).getRefreshContentView();
        Waits.rows(list, 10);

        // A scroll far larger than the list reaches its end, which loads the next page.
        list.scrollBy(0, 100000);
        Waits.rows(list, 11);
    }

    @Test
    public void aPullUpBeforeTypingDoesNothingAndAfterAPullDownLoadsTheNextPage() {
        Store store = TestServer.start().store;
        int schools;
        synchronized (store) {
            // the reference data has 8 schools: a few more make a second page of all schools
            for (int i = 0; i < 3; i++) {
                Data.School school = new Data.School();
                school.schoolId = store.newId();
                school.name = "补足学院" + i;
                school.studentType = 6;
                store.data.schools.add(school);
            }
            schools = store.data.schools.size();
        }
        // as the school screen opens it before an identity is chosen
        ChooseSchoolActivity activity = Robolectric.buildActivity(ChooseSchoolActivity.class).setup().get();
        PtrRecyclerView ptr = activity.findViewById(R.id.prv_choose_school);
        RecyclerView list = ptr.getRefreshContentView();
        // Dragging from y 300 to y 20 is a pull-up; before anything is typed it is expected to
        // leave the list empty.
        Screens.drag(ptr, 300, 20);
        Waits.settle();
        assertEquals(0, list.getAdapter().getItemCount());

        Screens.drag(ptr, 20, 300);  // no keyword: every school
        Waits.rows(list, 10);
        Screens.scrollToEnd(list);
        // Two pages of 10 give at most 20 rows, so with 11 schools 11 rows are expected.
        Waits.rows(list, Math.min(schools, 20));
    }
}
