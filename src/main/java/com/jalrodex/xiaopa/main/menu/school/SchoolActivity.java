/*
 * Lets the user view and edit their school profile: identity type, current school and enrollment
 * year. On creation it asks SchoolPresenter for the stored profile, and onLoadSuccess seeds the
 * three selection fields and their labels. The selections are then overwritten from three places:
 * EventBus events posted by the identity and school chooser screens, and the year picker.
 * Submitting sends all three through the presenter, and onChangeSuc closes the screen. A title-bar
 * action opens a dialog that sends a missing school's name through requestRecordSchool. The
 * EventBus subscription lives from onCreate to onDestroy.
 */
package com.jalrodex.xiaopa.main.menu.school;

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
import com.jalrodex.xiaopa.login.ChooseIdentifyActivity;
import com.jalrodex.xiaopa.login.ChooseIdentifyEvent;
import com.jalrodex.xiaopa.login.ChooseSchoolActivity;
import com.jalrodex.xiaopa.login.ChooseSchoolEvent;

import java.util.Calendar;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SchoolActivity extends BaseMvpActivity<ISchoolView, SchoolPresenter> implements ISchoolView, View.OnClickListener {
    private TextView tvIdentify;
    private RelativeLayout rlIdentify;
    private TextView tvNowSchool;
    private TextView tvSchoolYear;
    private RelativeLayout rlNowSchool;
    private RelativeLayout rlYear;
    private TextView tvSure;
    private final String DESC = "如果没有找到您所在的学校，您可以点击右上角的\"联系我们\"，提交您的学校，我们会在第一时间为您添加，同时您也可以拨打我们的客服电话 0100-12345678";
    private TextView tvDesc;
    /**
     * These three fields are the values goSubmit sends. They are null until a successful load or a
     * user choice fills them.
     */
    private String schoolId;
    private String studentType;
    private String year;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_school;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This registration is paired with the unregister in onDestroy, so the chooser events are
        // delivered only while this screen exists.
        EventBus.getDefault().register(this);
        initView();
    }

    private void initView() {
        setTitle("学校");
        titleBar.setRightText("联系我们");
        titleBar.setRightListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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
        // The load is started last, after every view is bound, because onLoadSuccess writes
        // straight into the text views.
        presenter.requestSchoolInfo();
    }

    /**
     * Builds the dialog first so the button listeners can capture it and dismiss it.
     */
    private void showContactUsDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        final AlertDialog contactUsDialog = builder.create();
        View itemView = LayoutInflater.from(this).inflate(R.layout.dialog_contactus, null, false);
        final EditText etSchool = (EditText) itemView.findViewById(R.id.et_school);
        TextView tvCancel = (TextView) itemView.findViewById(R.id.tv_cancel);
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                contactUsDialog.dismiss();
            }
        });
        TextView tvSure = (TextView) itemView.findViewById(R.id.tv_sure);
        tvSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String schoolName = etSchool.getText().toString();
                // An empty name only raises a toast, but the dismiss below runs in either case, so
                // the user has to reopen the dialog to try again.
                if (TextUtils.isEmpty(schoolName)) {
                    XMToast.makeText("请填写学校名称", Toast.LENGTH_SHORT).show();
                } else {
                    presenter.requestRecordSchool(schoolName);
                }

                contactUsDialog.dismiss();
            }
        });

        // Zero spacing on all four sides lets the inflated layout fill the dialog without extra
        // padding.
        contactUsDialog.setView(itemView, 0, 0, 0, 0);
        // Touches outside the dialog do not close it; only its two buttons do.
        contactUsDialog.setCanceledOnTouchOutside(false);

        contactUsDialog.show();
    }


    @Override
    public void recordSuc() {
        XMToast.makeText("上传成功", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_identify:
                goIdentify();
                break;
            case R.id.rl_school:
                goShchool();
                break;
            case R.id.rl_year:
                goYear(v);
                break;
            case R.id.tv_sure:
                goSubmit();
                break;

        }
    }

    /**
     * Sends whatever the three fields hold at this moment, with no checks on the client side.
     */
    private void goSubmit() {
        presenter.requestChangeShcool(schoolId, year, studentType);
    }


    @Override
    public void onChangeSuc() {
        XMToast.makeText("修改成功", Toast.LENGTH_SHORT).show();
        finish();
    }

    private void goIdentify() {

        Intent intent = new Intent(this, ChooseIdentifyActivity.class);
        startActivity(intent);
    }

    /**
     * Passes the identity chosen so far to the school chooser; the choice comes back through the
     * ChooseSchoolEvent subscriber.
     */
    private void goShchool() {
        Intent intent = new Intent(this, ChooseSchoolActivity.class);
        intent.putExtra("studentType", studentType);
        startActivity(intent);
    }

    private void goYear(View v) {
        onYearMonthDayPicker(v);
    }

    /**
     * The picker offers each year from 2000 through the current calendar year and starts on the
     * current year.
     */
    public void onYearMonthDayPicker(View view) {
        NumberPicker picker = new NumberPicker(this);
        Calendar calendar = Calendar.getInstance();
        picker.setRange(2000, calendar.get(Calendar.YEAR));
        picker.setSelectedItem(calendar.get(Calendar.YEAR));
        picker.setOnOptionPickListener(new OptionPicker.OnOptionPickListener() {

            @Override
            public void onOptionPicked(int index, String item) {
                // The label gets a suffix but the field keeps the bare item; for example, picking
                // "2015" shows "2015年" while year becomes "2015".
                tvSchoolYear.setText(item + "年");
                year = item;
            }
        });
        picker.show();
    }

    @Override
    public void onBackPressed() {
        // Back is intercepted so that unsaved edits need confirmation. Only the positive button
        // finishes the screen; the negative button just lets the dialog close.
        AlertDialog alertDialog = new AlertDialog.Builder(this)
                .setMessage("您是否放弃修改?")
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                })
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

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

    /**
     * The isEmpty flag is ignored. A null bean leaves the fields and views as they were, so a
     * later submit sends nulls unless the user picks values.
     */
    @Override
    public void onLoadSuccess(SchoolInfoBean data, boolean isEmpty) {
        if (data != null) {
            schoolId = data.getSchoolId();
            studentType = data.getStudentType();
            year = data.getYear();
            tvIdentify.setText(data.getStudentName());
            tvNowSchool.setText(data.getName());
            tvSchoolYear.setText(data.getYear() + "年");
        }
    }

    @Override
    public void onError(int errorCode, String description) {

    }

    /**
     * Both subscribers run on the main thread, so they can update views directly. Each one
     * overwrites the value that the load put in place.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ChooseIdentifyEvent event) {
        tvIdentify.setText(event.name);
        studentType = event.type;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ChooseSchoolEvent event) {
        tvNowSchool.setText(event.schoolName);
        schoolId = event.schoolId;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
