/*
 * A bottom sheet of actions for a piece of content: complain, defriend, reduce, delete, edit, and
 * choosing who can see it. show keeps one live dialog in a static field, dismissing any earlier
 * one, and stores the flag and visibility list in the arguments, which onViewCreated reads back.
 * onStart wires the buttons, hides either the own-content or the other-content panel, and builds
 * the visibility rows. Choosing a row reports its value, moves the default flag to it and rebuilds
 * the rows. Dismissal plays a slide-out before the real dismiss.
 */
package com.jalrodex.xiaopa.main.content;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.AppCompatCheckBox;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalrodex.common.fragment.BaseFullScreenDialogFragment;
import com.jalrodex.xiaopa.R;

import java.io.Serializable;
import java.util.List;

public class DialogSettingFragment extends BaseFullScreenDialogFragment implements View.OnClickListener{

    /**
     * Holds the latest dialog from show; dismissDialog dismisses and clears it.
     */
    private static DialogSettingFragment instance;
    /**
     * Kept only in a field, not in the arguments, so a dialog the system recreates has no
     * listener; every handler therefore null-checks it.
     */
    private OnDialogClickedListener onDialogClickedListener;
    private LinearLayout llManage;
    private LinearLayout llManageNot;
    private LinearLayout llVisibility;
    private TextView tvVisibility;
    private boolean isCanSetVisibility;
    private List<KidContentBean.VisibilityBean> visibilityList;
    private View view;

    /**
     * The arguments are set before the setters run, because both setters write into
     * getArguments(), which would otherwise be null.
     */
    public static void show(FragmentManager fm, boolean isCanSetVisibility, List<KidContentBean.VisibilityBean> visibilityList, OnDialogClickedListener onDialogClickedListener) {

        // Dismisses a dialog still open from an earlier call, so the old one does not stay under
        // the new one.
        if (instance != null)
            instance.dismiss();

        instance = new DialogSettingFragment();
        instance.setArguments(new Bundle());
        instance.setMyRelease(isCanSetVisibility);
        instance.setPublishConfigBean(visibilityList);
        instance.setOnDialogClickedListener(onDialogClickedListener);
        instance.show(fm, DialogSettingFragment.class.getSimpleName());
    }

    private void setMyRelease(boolean isMyRelease) {
        getArguments().putBoolean("isCanSetVisibility", isMyRelease);
    }

    private void setPublishConfigBean(List<KidContentBean.VisibilityBean> visibilityList) {
        // The list must be Serializable at runtime, such as an ArrayList, or this cast fails. It
        // must also be non-null, because initVisibility iterates it.
        getArguments().putSerializable("visibilityList", (Serializable) visibilityList);
    }

    private void setOnDialogClickedListener(OnDialogClickedListener onDialogClickedListener) {
        this.onDialogClickedListener = onDialogClickedListener;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_kid_content_setting;
    }

    @Override
    protected int getWindowColor() {
        // A half-transparent black shows behind the sheet.
        return Color.parseColor("#80000000");
    }

    public static void dismissDialog() {
        // Clearing the field lets the next show skip its dismiss call.
        if (instance != null) {
            instance.dismiss();
            instance = null;
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.view = view;
        // Read from the arguments, which a dialog the system recreates keeps.
        isCanSetVisibility = getArguments().getBoolean("isCanSetVisibility");
        visibilityList = (List<KidContentBean.VisibilityBean>) getArguments().getSerializable("visibilityList");
    }

    @Override
    public void onStart() {
        super.onStart();
        Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.in_from_bottom);
        // Plays the slide-in each time the dialog starts, not only the first time.
        getView().startAnimation(animation);

        // Listeners are set on every start rather than once at creation; setting them again just
        // replaces the old ones.
        view.findViewById(R.id.tv_dialog_cancel).setOnClickListener(this);
        view.findViewById(R.id.tv_complaint).setOnClickListener(this);
        view.findViewById(R.id.tv_defriend).setOnClickListener(this);
        view.findViewById(R.id.tv_reduce).setOnClickListener(this);
        view.findViewById(R.id.tv_delete).setOnClickListener(this);
        view.findViewById(R.id.tv_edit).setOnClickListener(this);

        llManage = view.findViewById(R.id.ll_manage);
        llManageNot = view.findViewById(R.id.ll_manage_not);
        // Only one of the two panels stays visible, chosen by the flag passed to show.
        if(isCanSetVisibility){//是"自己"发的
            llManageNot.setVisibility(View.GONE);
        }else {//有其他人发的
            llManage.setVisibility(View.GONE);
        }

        tvVisibility = view.findViewById(R.id.tv_visibility);
        tvVisibility.setOnClickListener(this);
        llVisibility = view.findViewById(R.id.ll_visibility);
        // The visibility rows start hidden until tv_visibility is tapped, which swaps them in for
        // the manage panel.
        llVisibility.setVisibility(View.GONE);
        initVisibility();
    }

    private void initVisibility(){
        // Clears the previous rows so that onStart and resetVisibility can both rebuild without
        // duplicating them.
        llVisibility.removeAllViews();
        for (final KidContentBean.VisibilityBean visibilityBean : visibilityList) {
            if(visibilityBean.isIsDefault()){
                tvVisibility.setText(visibilityBean.getName());
            }
            tvVisibility.setText("对谁可见");
            View itemView = LayoutInflater.from(getActivity()).inflate(R.layout.item_dialog_visibility, null);
            TextView tvName = itemView.findViewById(R.id.tv_name);
            tvName.setText(visibilityBean.getName());
            AppCompatCheckBox checkBox = itemView.findViewById(R.id.checkbox);
            checkBox.setChecked(false);

            // The current default row is shown checked and disabled, on both the box and the row,
            // marking it as the choice already in force.
            if(visibilityBean.isIsDefault()){
                checkBox.setChecked(true);
                checkBox.setEnabled(false);
                itemView.setEnabled(false);
            }

            // The box and the row run the same steps: report the value as a string, move the
            // default flag, then dismiss. Without a listener, only the dismiss happens.
            checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (onDialogClickedListener != null) {
                        onDialogClickedListener.onClickVisibility(String.valueOf(visibilityBean.getValue()));
                        resetVisibility(visibilityBean.getValue());
                    }
                    dismiss();
                }
            });
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (onDialogClickedListener != null) {
                        onDialogClickedListener.onClickVisibility(String.valueOf(visibilityBean.getValue()));
                        resetVisibility(visibilityBean.getValue());
                    }
                    dismiss();
                }
            });
            llVisibility.addView(itemView);
        }
    }

    /**
     * Leaves only the entries whose value equals the argument marked default; for values 0, 1, 2
     * and value 1, the flags become false, true, false. The rows are then rebuilt to show the new
     * state.
     */
    private void resetVisibility(int value){
        for (KidContentBean.VisibilityBean visibilityBean : visibilityList) {
            visibilityBean.setIsDefault(false);
            if(value == visibilityBean.getValue()){
                visibilityBean.setIsDefault(true);
            }
        }

        initVisibility();
    }


    @Override
    public void dismiss() {
        // dialog comes from the base class; when it is not showing there is nothing to animate, so
        // the base dismiss runs at once.
        if (dialog.isShowing()) {
            Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.out_to_bottom);
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // The real dismiss waits for the slide-out to end, so the view is not removed
                    // mid-animation.
                    DialogSettingFragment.super.dismiss();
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
    public void onClick(View v) {
        // Each action only notifies the listener; apart from tv_dialog_cancel, none of these
        // branches dismiss the dialog themselves.
        switch (v.getId()) {
            case R.id.tv_complaint:
                if (onDialogClickedListener != null) {
                    onDialogClickedListener.onClickComplain();
                }

                break;
            case R.id.tv_defriend:
                if (onDialogClickedListener != null) {
                    onDialogClickedListener.onClickDefriend();
                }

                break;
            case R.id.tv_reduce:
                if (onDialogClickedListener != null) {
                    onDialogClickedListener.onClickReduce();
                }

                break;
            case R.id.tv_delete:
                if (onDialogClickedListener != null) {
                    onDialogClickedListener.onClickDelete();
                }
                break;
            case R.id.tv_dialog_cancel:
                dismiss();
                break;
            case R.id.tv_visibility:
                // Swaps the manage panel out for the visibility choices in place, without closing
                // the dialog.
                llManage.setVisibility(View.GONE);
                llVisibility.setVisibility(View.VISIBLE);
                break;
            case R.id.tv_edit:
                if(onDialogClickedListener != null){
                    onDialogClickedListener.onClickEdit();
                }
                break;
        }
    }

    /**
     * Callbacks for each action; onClickVisibility receives the chosen entry's int value as a
     * string.
     */
    public interface OnDialogClickedListener {
        void onClickComplain();
        void onClickDefriend();
        void onClickReduce();
        void onClickDelete();
        void onClickEdit();
        void onClickVisibility(String visibility);
    }

}
