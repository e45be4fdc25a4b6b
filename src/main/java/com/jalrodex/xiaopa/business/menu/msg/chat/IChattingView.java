/*
 * Contract for the chat screen: loading results come through the base view, plus the outcome of
 * each send.
 */
package com.jalrodex.xiaopa.business.menu.msg.chat;

import com.jalrodex.common.ivew.BaseMvpView;

public interface IChattingView extends BaseMvpView<ChatBean> {
    void sendMsgSuc();
    void sendMsgFail();
}
