/*
 * Empty marker posted on EventBus when the stored privacy-message flag is cleared.
 */
package com.jalrodex.xiaopa.business.menu.msg.chat;

public class ChatSucEvent {
}
