/*
 * Event holding the chosen school's name and id, posted by ChooseSchoolAdapter on a row tap.
 */
package com.jalrodex.xiaopa.login;

public class ChooseSchoolEvent {
    public String schoolName;
    public String schoolId;

    public ChooseSchoolEvent(String schoolName, String schoolId) {
        this.schoolName = schoolName;
        this.schoolId = schoolId;
    }
}
