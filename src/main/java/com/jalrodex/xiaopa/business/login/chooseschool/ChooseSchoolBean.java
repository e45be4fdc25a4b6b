/*
 * Holds one page of school results as id and name pairs, with isEnd and wp for the next page.
 */
package com.jalrodex.xiaopa.business.login.chooseschool;

import java.util.List;

/**
 * 学校搜索结果（/school/search），分页
 */
public class ChooseSchoolBean {

    private boolean isEnd;
    /**
     * Stored as a string and never read by this class.
     */
    private String wp;
    private List<ListBean> list;

    public boolean isIsEnd() {
        return isEnd;
    }

    public String getWp() {
        return wp;
    }

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {
        private String schoolId;
        private String name;

        public String getSchoolId() {
            return schoolId;
        }

        public String getName() {
            return name;
        }
    }
}
