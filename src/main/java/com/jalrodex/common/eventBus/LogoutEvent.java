package com.jalrodex.common.eventBus;

/**
 * 退出登录
 */
public class LogoutEvent {
}
