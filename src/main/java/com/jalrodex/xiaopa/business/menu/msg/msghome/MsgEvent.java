package com.jalrodex.xiaopa.business.menu.msg.msghome;

/**
 * 离开某个消息列表时发出，消息页据此刷新未读数
 */
public class MsgEvent {
}
