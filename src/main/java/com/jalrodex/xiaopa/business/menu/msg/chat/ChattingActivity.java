/*
 * Shows a conversation with one user and sends messages to them. The user id comes from the launch
 * query, and the presenter reloads the first page on every resume. Pulling down fetches older
 * pages while the presenter reports that more exist, and each result either replaces the adapter's
 * list or is put in front of it. Sending trims the input; a success clears the field and reloads
 * the conversation so the new message appears. On entry, a stored privacy-message flag set to 1 is
 * cleared and ChatSucEvent is posted once.
 */
package com.jalrodex.xiaopa.business.menu.msg.chat;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.jalrodex.common.activity.BaseMvpActivity;
import com.jalrodex.common.util.Preferences;
import com.jalrodex.common.util.XMToast;
import com.jalrodex.common.widget.PtrBaseView;
import com.jalrodex.common.widget.PtrListView;
import com.jalrodex.xiaopa.R;

import org.greenrobot.eventbus.EventBus;

public class ChattingActivity extends BaseMvpActivity<IChattingView, ChattingPresenter> implements IChattingView {


    private PtrListView plvChatting;
    private ChattingAdapter adapter;
    private EditText etInputMsg;
    private TextView tvSend;
    /**
     * Starts from the query and is replaced by the id in each loaded response, so later requests
     * use the server's value.
     */
    private String userId;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_chatting;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        userId = getQueryParameter("userId");
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, not just the first, so returning to the screen always refetches
        // the first page and resets paging.
        presenter.requestChattingMsg(userId);
    }

    private void initView() {
        // The flag is cleared before posting, so a later visit posts nothing until something sets
        // the flag to 1 again.
        if (Preferences.getInt("isPrivacyMsg") == 1) {
            Preferences.putInt("isPrivacyMsg", 0);
            EventBus.getDefault().post(new ChatSucEvent());
        }
        plvChatting = (PtrListView) findViewById(R.id.plv_chatting);
        plvChatting.setMode(PtrBaseView.Mode.PULL_DOWN);
        plvChatting.getRefreshContentView().setSelector(new ColorDrawable(Color.TRANSPARENT));
        plvChatting.setRefreshListener(new PtrBaseView.OnRefreshListener() {
            @Override
            public void onPullDown() {
                // Pull-down is the gesture for older history; once the last page has been reached,
                // nothing is requested.
                if (!presenter.isEnd()) {
                    presenter.requestChattingMsgMore(userId);
                }
            }

            @Override
            public void onPullUp() {
            }
        });
        adapter = new ChattingAdapter(ChattingActivity.this);
        plvChatting.getRefreshContentView().setAdapter(adapter);

        etInputMsg = (EditText) findViewById(R.id.et_input_msg);
        tvSend = (TextView) findViewById(R.id.tv_send);
        tvSend.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                startSend();
            }
        });
    }

    private void startSend() {
        String msg = etInputMsg.getText().toString().trim();
        // Input made only of spaces trims to an empty string and shows the empty-message toast
        // instead of sending.
        if (!TextUtils.isEmpty(msg)) {
            presenter.requestSendMsg(msg, userId);
        } else {
            Toast toast = XMToast.makeText("发送信息不能为空!", Toast.LENGTH_SHORT);
            if (!(toast instanceof Toast)) {
                toast.show();
            } else {
                VdsAgent.showToast(toast);
            }
        }
    }

    @NonNull
    @Override
    public ChattingPresenter createPresenter() {
        return new ChattingPresenter();
    }

    @Override
    public void onError(int code, String msg) {
        // Ends the pull spinner so that a failed load does not leave the list stuck refreshing.
        plvChatting.refreshComplete();
    }

    @Override
    public void onLoadSuccess(ChatBean data, boolean isRefresh) {
        plvChatting.refreshComplete();
        // Turning pull off once the server reports the end stops the gesture from making further
        // older-page requests.
        if (data.isIsEnd()) {
            plvChatting.setMode(PtrBaseView.Mode.NONE);
        } else {
            plvChatting.setMode(PtrBaseView.Mode.PULL_DOWN);
        }
        if (data != null) {
            setTitle(data.getUser().getName());
            userId = data.getUser().getUserId();
            // A refresh replaces the list and scrolls to its end; a paged load goes through
            // addData, which puts the older page in front.
            if (isRefresh) {
                adapter.setData(data);
                plvChatting.getRefreshContentView().smoothScrollToPosition(adapter.getCount());
            } else {
                adapter.addData(data);
            }
        }
    }

    private void hideSoftKeyBoard() {
        InputMethodManager imm = (InputMethodManager) etInputMsg.getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);

        if (imm.isActive()) {
            imm.hideSoftInputFromWindow(etInputMsg.getApplicationWindowToken(), 0);
            //隐藏软键盘
        }
    }

    @Override
    public void sendMsgSuc() {
        hideSoftKeyBoard();
        // The sent message shows up only because the field is cleared and the first page reloaded;
        // nothing is appended locally.
        etInputMsg.setText("");
        presenter.requestChattingMsg(userId);
    }

    @Override
    public void sendMsgFail() {
        Toast toast = XMToast.makeText("消息发送失败", Toast.LENGTH_SHORT);
        if (!(toast instanceof Toast)) {
            toast.show();
        } else {
            VdsAgent.showToast(toast);
        }
    }
}
