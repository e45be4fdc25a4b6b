package com.jalrodex.xiaopa.business.menu.school;

/**
 * 判断是否修改了学校用的
 */
public class ChangeSchoolSucEvent {
}
