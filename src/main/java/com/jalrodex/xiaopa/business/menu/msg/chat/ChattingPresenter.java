/*
 * Loads and pages a conversation and sends messages, reporting the results to the chatting view.
 * Both loads store the response's end flag and wp cursor in the isEnd and wp fields. The
 * first-page request sends only the user id and reports a refresh, while the more request also
 * sends the stored wp and reports a page to put in front. A send reports only success or failure
 * and leaves the reload to the view. Every callback hides the progress indicator before calling
 * the view.
 */
package com.jalrodex.xiaopa.business.menu.msg.chat;

import com.jalrodex.common.network.NetworkCallback;
import com.jalrodex.common.presenter.BasePresenter;

import java.util.HashMap;

public class ChattingPresenter extends BasePresenter<IChattingView> {
    public void requestChattingMsg(String chattingId) {
        HashMap<String, String> params = new HashMap<>();
        params.put("userId", chattingId);
        networkRequest.get("https://apps.example/notify_message/chatting", params, true, new NetworkCallback<ChatBean>() {
            @Override
            protected void onSuccess(ChatBean data) {
                hideProgress();
                isEnd = data.isIsEnd();
                wp = data.getWp();
                getView().onLoadSuccess(data, true);
            }

            @Override
            protected void onFail(int code, String msg) {
                hideProgress();
                getView().onError(code, msg);
            }
        });
    }

    public void requestChattingMsgMore(String chattingId) {
        HashMap<String, String> params = new HashMap<>();
        params.put("userId", chattingId);
        // Depends on an earlier successful load having set wp; each success moves the cursor on
        // for the next pull.
        params.put("wp", wp);
        networkRequest.get("https://apps.example/notify_message/chatting", params, true, new NetworkCallback<ChatBean>() {
            @Override
            protected void onSuccess(ChatBean data) {
                hideProgress();
                isEnd = data.isIsEnd();
                wp = data.getWp();
                getView().onLoadSuccess(data, false);
            }

            @Override
            protected void onFail(int code, String msg) {
                hideProgress();
                getView().onError(code, msg);
            }
        });
    }

    public void requestSendMsg(String msg,String userId) {
        HashMap<String,String> params = new HashMap<>();
        params.put("message",msg);
        params.put("userId",userId);
        // The response body is not read; only success or failure is passed on.
        networkRequest.get("https://apps.example/notify_message/send",params,true,new NetworkCallback<ChatBean>() {
            @Override
            protected void onSuccess(ChatBean data) {
                hideProgress();
                getView().sendMsgSuc();
            }

            @Override
            protected void onFail(int code, String msg) {
                hideProgress();
                getView().sendMsgFail();
            }
        });
    }
}
