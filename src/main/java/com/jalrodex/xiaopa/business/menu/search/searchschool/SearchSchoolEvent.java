/*
 * Carries a school's name and id as a plain value object with public fields.
 */
package com.jalrodex.xiaopa.business.menu.search.searchschool;

public class SearchSchoolEvent {
    public String schoolName;
    public String schoolId;


    public SearchSchoolEvent(String schoolName, String schoolId) {
        this.schoolName = schoolName;
        this.schoolId = schoolId;
    }
}
