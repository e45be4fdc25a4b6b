/*
 * Shows a full-screen reply box for one comment, which slides in from the bottom and slides out
 * again on dismiss. The static show method keeps at most one dialog in the instance field and
 * dismisses an earlier one first; dismissDialog closes it and clears the field. Typing "@" as a
 * single new character opens the friend picker, and the chosen names are appended to the text.
 * Sending, by button or by the keyboard send action, passes the comment id and the trimmed text to
 * the listener and then closes the dialog.
 */
package com.jalrodex.xiaopa.business.content.videocontent;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.jalrodex.common.fragment.BaseFullScreenDialogFragment;
import com.jalrodex.common.util.XMToast;
import com.jalrodex.xiaopa.R;
import com.jalrodex.xiaopa.business.release.friend.ChooseFriendsActivity;

import java.util.ArrayList;

public class DialogReplyFragment extends BaseFullScreenDialogFragment implements View.OnClickListener, TextView.OnEditorActionListener, TextWatcher {

    private EditText etReply;
    private TextView tvSend;
    private OnDialogClickedListener onDialogClickedListener;
    private String commentId;
    private String commentUsername;
    /**
     * Shared across calls, so a new show replaces a dialog that is already open and dismissDialog
     * can reach it from outside.
     */
    private static DialogReplyFragment instance;

    public static void show(FragmentManager fm, String commentId, String commentUsername, OnDialogClickedListener onDialogClickedListener) {
        if (instance != null) {
            instance.dismiss();
        }
        // The listener, id and name are set before showing, because onViewCreated reads
        // commentUsername for the hint.
        instance = new DialogReplyFragment();
        instance.setOnDialogClickedListener(onDialogClickedListener);
        instance.setCommentId(commentId);
        instance.setCommentUsername(commentUsername);
        String tag = DialogSettingFragment.class.getSimpleName();
        if (!(instance instanceof DialogFragment)) {
            instance.show(fm, tag);
        } else {
            VdsAgent.showDialogFragment((DialogFragment) instance, fm, tag);
        }
    }

    private void setOnDialogClickedListener(OnDialogClickedListener onDialogClickedListener) {
        this.onDialogClickedListener = onDialogClickedListener;
    }

    private void setCommentId(String commentId) {
        this.commentId = commentId;
    }

    private void setCommentUsername(String commentUsername) {
        this.commentUsername = commentUsername;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_kid_content_reply;
    }

    @Override
    protected int getWindowColor() {
        return Color.parseColor("#00000000");
    }

    public interface OnDialogClickedListener {
        void onClickReply(String commentId, String content);
    }

    public static void dismissDialog() {
        if (instance != null) {
            instance.dismiss();
            instance = null;
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        etReply = (EditText) view.findViewById(R.id.et_kid_content_reply);
        // The hint reads "reply" followed by the commented user's name.
        etReply.setHint("回复 " + commentUsername);
        // These settings fix the box at two lines while still allowing line breaks.
        etReply.setHorizontallyScrolling(false);
        etReply.setInputType(InputType.TYPE_TEXT_FLAG_MULTI_LINE);
        etReply.setSingleLine(false);
        etReply.setMinLines(2);
        etReply.setMaxLines(2);
        etReply.setOnEditorActionListener(this);
        etReply.addTextChangedListener(this);
        etReply.requestFocus();
        etReply.setDrawingCacheBackgroundColor(Color.parseColor("#00000000"));
        tvSend = (TextView) view.findViewById(R.id.tv_send);
        tvSend.setOnClickListener(this);

    }

    @Override
    public void onStart() {
        super.onStart();
        Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.in_from_bottom);
        // The root view exists by this point, so the slide-in can start on it.
        getView().startAnimation(animation);
    }

    @Override
    public void dismiss() {
        // While the dialog is visible, the real dismiss waits until the slide-out animation ends;
        // otherwise it closes at once.
        if (dialog.isShowing()) {
            Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.out_to_bottom);
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    DialogReplyFragment.super.dismiss();
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            getView().startAnimation(animation);
        } else {
            super.dismiss();
        }
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.tv_send:
                send();
                break;
        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        boolean handled = false;
        // Only the send action is handled: the keyboard is hidden, the reply box's text is sent,
        // and returning true stops the default action.
        if (actionId == EditorInfo.IME_ACTION_SEND) {
            InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm.isActive()) {
                imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
            }
            if (v.getId() == etReply.getId()) {
                send();
            }
            handled = true;
        }
        return handled;
    }

    private void send() {
        // Blank or whitespace-only text shows a toast asking for content and sends nothing.
        if (TextUtils.isEmpty(etReply.getText().toString().trim())) {
            Toast toast = XMToast.makeText("请输入评论内容", Toast.LENGTH_SHORT);
            if (!(toast instanceof Toast)) {
                toast.show();
            } else {
                VdsAgent.showToast((Toast) toast);
            }
            return;
        }
        // Without a listener the dialog stays open and the text is kept.
        if (onDialogClickedListener != null) {
            onDialogClickedListener.onClickReply(commentId, etReply.getText().toString().trim());
            dismiss();
        }

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // True only when one character is added, as in typing. Pasting several characters or
        // deleting never opens the picker. For example, typing "@" after "hi " gives start 3,
        // before 0 and count 1, and the character at 3 is "@".
        if (count > before) {
            if (count == 1) {
                if (TextUtils.equals(s.subSequence(start, start + 1).toString(), "@")) {
                    Intent intent = new Intent(getActivity(), ChooseFriendsActivity.class);
                    startActivityForResult(intent, 12);
                }
            }
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        // The send button is enabled and themed whenever the box holds any text, including only
        // spaces, which send then rejects.
        if (!TextUtils.isEmpty(s.toString())) {
            tvSend.setEnabled(true);
            tvSend.setBackgroundResource(R.color.color_theme);
            tvSend.setTextColor(getResources().getColor(R.color.color_common_text));
        } else {
            tvSend.setEnabled(false);
            tvSend.setBackgroundResource(R.color.color_line);
            tvSend.setTextColor(Color.WHITE);

        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                // Request code 12 matches the friend picker launched in onTextChanged.
                case 12:
                    ArrayList<String> friendList = data.getStringArrayListExtra("requestatfriends");
                    int i = 0;
                    String friends = null;
                    // The first name follows the "@" the user already typed. Later names get their
                    // own "@", and each name ends with a space. For the names "amy" and "bo" this
                    // appends "amy @bo ".
                    for (String friend : friendList) {
                        if (i == 0) {
                            friends = friend + " ";
                        } else {
                            friends = friends + "@" + friend + " ";
                        }
                        i++;
                    }
                    // The names are appended at the end of the text, not at the cursor.
                    etReply.setText(etReply.getText().toString() + friends);
                    break;
            }
        }
    }
}
