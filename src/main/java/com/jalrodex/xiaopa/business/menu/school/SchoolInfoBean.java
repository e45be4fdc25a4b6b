/*
 * Describes the user's school as five strings: the school id and name, the identity type with its
 * display name, and the enrollment year, each exposed by a getter only.
 */
package com.jalrodex.xiaopa.business.menu.school;

/**
 * 我的学校：学校id与名称、身份类型与名称、入学年份
 */
public class SchoolInfoBean {

    private String schoolId;
    private String name;
    private String studentType;
    private String studentName;
    private String year;

    public String getSchoolId() {
        return schoolId;
    }

    public String getName() {
        return name;
    }

    public String getStudentType() {
        return studentType;
    }

    public String getStudentName() {
        return studentName;
    }

    public String getYear() {
        return year;
    }
}
