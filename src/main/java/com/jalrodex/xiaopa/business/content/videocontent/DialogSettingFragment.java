/*
 * Shows a full-screen dialog of actions for one content item, slid in from the bottom, and reports
 * taps to a listener supplied by the caller. show() closes any dialog still held in the static
 * instance, puts the visibility flag and the option list in the arguments, and shows a new dialog;
 * onViewCreated reads them back and onStart wires the clicks and picks which action group shows.
 * Tapping the visibility entry replaces the management group with the option rows built by
 * initVisibility. Picking an option notifies the listener, marks that option as the default
 * through resetVisibility, and dismisses. dismiss() slides the view out before the real dismissal.
 */
package com.jalrodex.xiaopa.business.content.videocontent;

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

public class DialogSettingFragment extends BaseFullScreenDialogFragment implements View.OnClickListener {
    private OnDialogClickedListener onDialogClickedListener;
    /**
     * When true, the ll_manage group stays and ll_manage_not is hidden; when false it is the other
     * way round.
     */
    private boolean isCanSetVisibility;
    private LinearLayout llVisibility;
    private List<KidContentBean.VisibilityBean> visibilityList;
    private LinearLayout llManage;
    private LinearLayout llManageNot;
    private View view;
    private TextView tvVisibility;
    /**
     * Holds the most recently shown dialog so that show() and dismissDialog() can close it; only
     * dismissDialog() sets it back to null.
     */
    private static DialogSettingFragment instance = null;

    /**
     * The choices are put in the new instance's arguments before show(); onViewCreated reads them
     * back before onStart() uses them, also in a dialog the system recreates. The list is kept by
     * reference and is later changed in place by resetVisibility().
     */
    public static void show(FragmentManager fm, boolean isCanSetVisibility, List<KidContentBean.VisibilityBean> visibilityList, OnDialogClickedListener onDialogClickedListener) {
        // Closing the earlier dialog first means show() leaves at most one of these on screen,
        // though the old one may still be sliding out while the new one appears.
        if (instance != null) {
            instance.dismiss();
        }
        instance = new DialogSettingFragment();
        // The bundle must exist before setMyRelease and setPublishConfigBean run, because both
        // write into getArguments(), which returns null on a fragment that was given no arguments.
        instance.setArguments(new Bundle());
        instance.setMyRelease(isCanSetVisibility);
        instance.setPublishConfigBean(visibilityList);
        instance.setOnDialogClickedListener(onDialogClickedListener);
        instance.show(fm, DialogSettingFragment.class.getSimpleName());
    }

    private void setMyRelease(boolean isCanSetVisibility) {
        getArguments().putBoolean("isCanSetVisibility", isCanSetVisibility);
    }

    private void setPublishConfigBean(List<KidContentBean.VisibilityBean> visibilityList) {
        // The cast needs the caller's list to be a Serializable type such as ArrayList; any other
        // list fails here with ClassCastException.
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
        // ARGB with alpha 0x80, a half-transparent black that dims the screen behind the sheet.
        return Color.parseColor("#80000000");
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
        this.view = view;
        // Read from the arguments, which a dialog the system recreates keeps.
        isCanSetVisibility = getArguments().getBoolean("isCanSetVisibility");
        visibilityList = (List<KidContentBean.VisibilityBean>) getArguments().getSerializable("visibilityList");
    }

    @Override
    public void onStart() {
        super.onStart();
        Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.in_from_bottom);
        // onStart runs each time the fragment becomes visible again, so the slide-in plays and the
        // click listeners are set again on every return.
        this.getView().startAnimation(animation);

        view.findViewById(R.id.tv_dialog_cancel).setOnClickListener(this);
        view.findViewById(R.id.tv_complaint).setOnClickListener(this);
        view.findViewById(R.id.tv_defriend).setOnClickListener(this);
        view.findViewById(R.id.tv_reduce).setOnClickListener(this);
        view.findViewById(R.id.tv_delete).setOnClickListener(this);
        view.findViewById(R.id.tv_edit).setOnClickListener(this);

        llManage = (LinearLayout)view.findViewById(R.id.ll_manage);
        llManageNot = (LinearLayout)view.findViewById(R.id.ll_manage_not);

        if (isCanSetVisibility) {
            llManageNot.setVisibility(View.GONE);
        } else {
            llManage.setVisibility(View.GONE);
        }

        tvVisibility = (TextView)view.findViewById(R.id.tv_visibility);
        tvVisibility.setOnClickListener(this);
        llVisibility = (LinearLayout)view.findViewById(R.id.ll_visibility);

        // The option list starts hidden; the tv_visibility case in onClick shows it in place of
        // ll_manage.
        llVisibility.setVisibility(View.GONE);
        initVisibility();
    }

    private void initVisibility() {
        // Clearing first lets resetVisibility call this again without duplicating rows. The
        // default option's row and checkbox are disabled, so the framework delivers no clicks for
        // them and the current choice cannot be picked again.
        llVisibility.removeAllViews();
        for (KidContentBean.VisibilityBean visibilityBean : visibilityList) {
            if (visibilityBean.isIsDefault()) {
                tvVisibility.setText(visibilityBean.getName());
            }
            tvVisibility.setText("对谁可见");
            View itemView = LayoutInflater.from(getActivity()).inflate(R.layout.item_dialog_visibility, null);
            TextView tvName = itemView.findViewById(R.id.tv_name);
            tvName.setText(visibilityBean.getName());
            AppCompatCheckBox checkbox = itemView.findViewById(R.id.checkbox);
            checkbox.setChecked(false);
            if (visibilityBean.isIsDefault()) {
                checkbox.setChecked(true);
                checkbox.setEnabled(false);
                itemView.setEnabled(false);
            }

            // The checkbox and its row share the same action. For an option with value 2 the
            // listener gets "2", the defaults are marked again and the rows rebuilt, and the
            // dialog then closes. With no listener set, the tap only dismisses.
            checkbox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onDialogClickedListener != null) {
                        onDialogClickedListener.onClickVisibility(String.valueOf(visibilityBean.getValue()));
                        resetVisibility(visibilityBean.getValue());
                    }
                    DialogSettingFragment.this.dismiss();
                }
            });

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onDialogClickedListener != null) {
                        onDialogClickedListener.onClickVisibility(String.valueOf(visibilityBean.getValue()));
                        resetVisibility(visibilityBean.getValue());
                    }
                    DialogSettingFragment.this.dismiss();
                }
            });

            llVisibility.addView(itemView);
        }
    }

    /**
     * Clears the default flag on every entry, then sets it on each entry whose value equals the
     * choice. With values 0, 1 and 2 and a choice of 1, only the entry with value 1 ends up
     * default; if two entries share that value, both do.
     */
    private void resetVisibility(int value) {
        for (KidContentBean.VisibilityBean visibilityBean : visibilityList) {
            visibilityBean.setIsDefault(false);
            if (value == visibilityBean.getValue()) {
                visibilityBean.setIsDefault(true);
            }
        }
        initVisibility();
    }

    @Override
    public void dismiss() {
        // dialog comes from the base class. While it is showing, the real dismissal waits for the
        // slide-out to end. The qualified super call is needed because an unqualified dismiss()
        // inside the listener would run this override again and restart the animation.
        if (dialog.isShowing()) {
            Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.out_to_bottom);
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    DialogSettingFragment.super.dismiss();
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
            this.getView().startAnimation(animation);
        } else {
            super.dismiss();
        }
    }

    @Override
    public void onClick(View v) {
        // Only cancel closes the dialog here; complaint, defriend, reduce, delete and edit only
        // notify the listener and leave it open.
        switch (v.getId()) {
            case R.id.tv_dialog_cancel:
                dismiss();
                break;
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
            case R.id.tv_visibility:
                llManage.setVisibility(View.GONE);
                llVisibility.setVisibility(View.VISIBLE);
                break;
            case R.id.tv_delete:
                if (onDialogClickedListener != null) {
                    onDialogClickedListener.onClickDelete();
                }
                break;
            case R.id.tv_edit:
                if (onDialogClickedListener != null) {
                    onDialogClickedListener.onClickEdit();
                }
                break;
        }
    }

    /**
     * Callbacks for the dialog's actions; onClickVisibility receives the chosen option's int value
     * written as a decimal string.
     */
    public interface OnDialogClickedListener {
        void onClickComplain();

        void onClickReduce();

        void onClickDefriend();

        void onClickVisibility(String visibility);

        void onClickDelete();

        void onClickEdit();
    }
}
