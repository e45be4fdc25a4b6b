/*
 * Adds only a title to the same-school home page shape, so category entries and the video page are
 * read through the parent's getters.
 */
package com.jalrodex.xiaopa.business.menu.search.searchschooldetail;

import com.jalrodex.xiaopa.business.main.home.sameschool.HomeSameSchoolBean;

/**
 * 一个学校的页面：标题、分类入口、视频的一页（与首页同校相同，多一个标题）
 */
public class SearchSchoolDetailBean extends HomeSameSchoolBean {

    private String title;

    public String getTitle() {
        return title;
    }
}
