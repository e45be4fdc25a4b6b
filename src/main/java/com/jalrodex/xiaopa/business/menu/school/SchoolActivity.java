/*
 * Lets the user review and change their school. On create it registers with EventBus and asks
 * SchoolPresenter for the current school info, which seeds studentType, schoolId and year along
 * with their labels. Tapping the identity or school row opens a chooser screen whose result comes
 * back as an EventBus event, while the year row opens a number picker. Confirming sends the three
 * held values to the presenter; on success the screen posts ChangeSchoolSucEvent and closes. A
 * contact dialog lets the user submit a school name that cannot be found.
 */
package com.jalrodex.xiaopa.business.menu.school;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jalrodex.common.activity.BaseMvpActivity;
import com.jalrodex.common.util.XMToast;
import com.jalrodex.picker.wheelpicker.picker.NumberPicker;
import com.jalrodex.picker.wheelpicker.picker.OptionPicker;
import com.jalrodex.xiaopa.R;
import com.jalrodex.xiaopa.business.login.chooseidentify.ChooseIdentifyActivity;
import com.jalrodex.xiaopa.business.login.chooseidentify.ChooseIdentifyEvent;
import com.jalrodex.xiaopa.business.login.chooseschool.ChooseSchoolActivity;
import com.jalrodex.xiaopa.business.login.chooseschool.ChooseSchoolEvent;

import java.util.Calendar;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 学校
 */
public class SchoolActivity extends BaseMvpActivity<ISchoolView, SchoolPresenter> implements ISchoolView, View.OnClickListener {

    private RelativeLayout rlIdentify, rlNowSchool, rlYear;
    private TextView tvIdentify, tvNowSchool, tvSchoolYear, tvDesc,tvSure;

    /**
     * Fixed help text that initView places in tvDesc.
     */
    private final String DESC = "如果没有找到您所在的学校，您可以点击右上角的\"联系我们\"，提交您的学校，我们会在第一时间为您添加，同时您也可以拨打我们的客服电话 000-0000000";

    /**
     * Current selection, first filled from the loaded school info and then overwritten by chooser
     * events and the year picker; goSubmit sends these three as they stand.
     */
    private String studentType, schoolId,year;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_school;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before any chooser can be opened, so their events reach this screen;
        // onDestroy unregisters it.
        EventBus.getDefault().register(this);
        initView();
    }


    private void initView() {
        setTitle("学校");
        titleBar.setRightText("联系我们");
        titleBar.setRightListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showContactUsDialog();
            }
        });


        rlIdentify = (RelativeLayout) findViewById(R.id.rl_identify);
        rlIdentify.setOnClickListener(this);
        tvIdentify = (TextView) findViewById(R.id.tv_identify);
        rlNowSchool = (RelativeLayout) findViewById(R.id.rl_school);
        rlNowSchool.setOnClickListener(this);
        tvNowSchool = (TextView) findViewById(R.id.tv_nowSchool);
        rlYear = (RelativeLayout) findViewById(R.id.rl_year);
        rlYear.setOnClickListener(this);
        tvSchoolYear = (TextView) findViewById(R.id.tv_schoolYear);
        tvDesc = (TextView) findViewById(R.id.tv_desc);
        tvDesc.setText(DESC);
        tvSure = (TextView) findViewById(R.id.tv_sure);
        tvSure.setOnClickListener(this);
        // Loads the current school last, after every view it writes into has been found.
        presenter.requestSchoolInfo();

    }


    /**
     * 联系我们对话框
     */
    private void showContactUsDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        // The dialog is created before its content view, so the button listeners below can capture
        // it and dismiss it.
        final AlertDialog contactUsDialog = builder.create();

        View itemView = LayoutInflater.from(this).inflate(R.layout.dialog_contactus, null, false);

        final EditText etSchool = (EditText) itemView.findViewById(R.id.et_school);

        TextView tv_cancel = (TextView) itemView.findViewById(R.id.tv_cancel);
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                contactUsDialog.dismiss();
            }
        });

        TextView tv_sure = (TextView) itemView.findViewById(R.id.tv_sure);
        tv_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String schoolName = etSchool.getText().toString();
                if (TextUtils.isEmpty(schoolName)) {
                    XMToast.makeText("请填写学校名称", Toast.LENGTH_SHORT).show();
                } else {
                    presenter.requestRecordSchool(schoolName);
                }
                // Runs in both branches, so an empty name shows the toast and closes the dialog
                // without sending anything.
                contactUsDialog.dismiss();
            }
        });

        // Zero spacing on all four sides lets the inflated layout fill the dialog.
        contactUsDialog.setView(itemView, 0, 0, 0, 0);
        // Touches outside the dialog do not close it; the cancel and confirm buttons do.
        contactUsDialog.setCanceledOnTouchOutside(false);
        contactUsDialog.show();

    }

    @Override
    public void recordSuc() {
        XMToast.makeText("上传成功", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onClick(View v) {
        // Ids other than these four are ignored.
        switch (v.getId()) {
            case R.id.tv_sure:
                goSubmit();
                break;
            case R.id.rl_identify:
                goIdentify();
                break;
            case R.id.rl_school:
                goShchool();
                break;
            case R.id.rl_year:
                goYear(v);
                break;
        }
    }

    private void goSubmit() {
        // Any value not yet set by onLoadSuccess, a chooser event or the picker is still null when
        // sent.
        presenter.requestChangeShcool(schoolId, year, studentType);
    }

    @Override
    public void onChangeSuc() {
        // Posted before finish, so other subscribers hear of the change as this screen closes.
        EventBus.getDefault().post(new ChangeSchoolSucEvent());
        XMToast.makeText("修改成功", Toast.LENGTH_SHORT).show();
        finish();
    }

    private void goIdentify() {
        Intent intent = new Intent(this, ChooseIdentifyActivity.class);
        startActivity(intent);
    }

    private void goShchool() {
        Intent intent = new Intent(this, ChooseSchoolActivity.class);
        // Passes the identity type held at this moment, so an identity changed through the chooser
        // event is what the school chooser receives.
        intent.putExtra("studentType", studentType);
        startActivity(intent);
    }

    private void goYear(View v) {
        onYearMonthDayPicker(v);
    }


    @Override
    public void onBackPressed() {
        // super is not called, so Back alone never closes the screen; only the confirm button
        // finishes it, and cancel leaves it open.
        AlertDialog alertDialog = new AlertDialog.Builder(this)
                .setMessage("您是否放弃修改?")
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {

                    }
                }).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        finish();
                    }
                }).create();
        alertDialog.show();
    }

    @NonNull
    @Override
    public SchoolPresenter createPresenter() {
        return new SchoolPresenter();
    }

    @Override
    public void onLoadSuccess(SchoolInfoBean data, boolean hasMore) {
        // On null data the fields keep their earlier values and the labels stay unchanged; the
        // year label gets 年 appended, while the year field stays the bare value.
        if (data != null) {
            schoolId = data.getSchoolId();
            studentType = data.getStudentType();
            year = data.getYear();
            tvIdentify.setText(data.getStudentName());
            tvNowSchool.setText(data.getName());
            tvSchoolYear.setText(data.getYear()+"年");

        }
    }

    @Override
    public void onError(int error, String msg) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    //事件bus消息方法
    //用ThreadMode.POSTING 本身发送在什么线程，onEvent就回调在什么线程
    //用ThreadMode.MAIN 不管本身在什么事件发送，都保证onEvent回调在主线程
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ChooseIdentifyEvent chooseIdentifyEvent) {
        // Updates both the label and the value that goSubmit and goShchool send.
        tvIdentify.setText(chooseIdentifyEvent.name);
        studentType = chooseIdentifyEvent.type;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ChooseSchoolEvent chooseSchoolEvent) {
        tvNowSchool.setText(chooseSchoolEvent.schoolName);
        // Only the school label and id change; studentType and year keep their values.
        schoolId = chooseSchoolEvent.schoolId;
    }


    /**
     * 选择入学年份
     */
    public void onYearMonthDayPicker(View view) {
        NumberPicker picker = new NumberPicker(this);
        Calendar c=Calendar.getInstance();
        // The range runs from 2000 up to the current calendar year inclusive, with the current
        // year preselected.
        picker.setRange(2000, c.get(Calendar.YEAR));//year range
        picker.setSelectedItem(c.get(Calendar.YEAR));
        picker.setOnOptionPickListener(new OptionPicker.OnOptionPickListener() {
            @Override
            public void onOptionPicked(int index, String item) {
                // The picked item string gets 年 appended for the label and is stored bare in year
                // for submission.
                tvSchoolYear.setText(item+"年");
                year = item;
            }
        });
        picker.show();
    }


}
