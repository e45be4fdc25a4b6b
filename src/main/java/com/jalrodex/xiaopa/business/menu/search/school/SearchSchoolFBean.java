package com.jalrodex.xiaopa.business.menu.search.school;

import com.jalrodex.xiaopa.business.login.chooseschool.ChooseSchoolBean;

/**
 * 搜索学校的一页结果，与选择学校同一接口(/school/search)同一形状
 */
public class SearchSchoolFBean extends ChooseSchoolBean {
}
