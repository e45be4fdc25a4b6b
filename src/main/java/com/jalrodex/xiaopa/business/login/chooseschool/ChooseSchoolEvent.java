/*
 * Carries the picked school's name and id from a row tap to EventBus subscribers. The constructor
 * takes the name first.
 */
package com.jalrodex.xiaopa.business.login.chooseschool;

public class ChooseSchoolEvent {
    public String schoolId;
    public String schoolName;

    public ChooseSchoolEvent(String schoolName, String schoolId) {
        this.schoolName = schoolName;
        this.schoolId = schoolId;
    }
}
