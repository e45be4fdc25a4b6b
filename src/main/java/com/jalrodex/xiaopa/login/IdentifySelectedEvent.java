/*
 * Carries only the chosen identity's name, in a public mutable field.
 */
package com.jalrodex.xiaopa.login;

/**
 * 选择身份完毕之后，发送事件
 */
public class IdentifySelectedEvent {
    public String identifyName;//老师家长这些名字
}
