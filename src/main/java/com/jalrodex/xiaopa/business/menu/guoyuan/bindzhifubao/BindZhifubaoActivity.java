/*
 * Shows a form for binding an Alipay name and account. On create it reads the "isBind" query
 * parameter. If it is "1", the presenter fetches the current binding, and onBindDetailSuc fills
 * read-only fields. Otherwise the form is editable at once with status 未绑定. The confirm button
 * either submits both fields through the presenter, when isRequest is true, or, for a failed or
 * approved binding, unlocks the fields so a later tap submits. A successful submit posts
 * OperateAlipaySucEvent on EventBus, shows a toast and closes the screen.
 */
package com.jalrodex.xiaopa.business.menu.guoyuan.bindzhifubao;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.jalrodex.common.activity.BaseMvpActivity;
import com.jalrodex.common.util.XMToast;
import com.jalrodex.xiaopa.R;

import org.greenrobot.eventbus.EventBus;

public class BindZhifubaoActivity extends BaseMvpActivity<IBindZhifubaoView, BindZhifubaoPresenter> implements IBindZhifubaoView, View.OnClickListener {

    /**
     * Codes that getStatusCode maps from the server's status text; any text that matches none of
     * them maps to 0.
     */
    public static final int STATUS_WAITING = 1;//未绑定
    public static final int STATUS_CHECKING = 2;//审核中
    public static final int STATUS_FAIL = 3;//未通过
    public static final int STATUS_SUC = 4;//已通过

    private TextView tvSure;
    private EditText etName;
    private EditText etAccount;
    private String isBind;
    /**
     * Gate for goSure: true means a tap submits the fields; false means the fields are locked, and
     * a tap can at most unlock them.
     */
    private boolean isRequest = false;
    private String name;
    private String account;
    private String status;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_bind_zhibubao;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only the exact string "1" counts as already bound; null or any other value opens an
        // empty editable form.
        isBind = getQueryParameter("isBind");
        initView();
    }

    /**
     * 初始化布局
     */
    private void initView() {
        setTitle("支付宝");
        etName = (EditText) findViewById(R.id.et_zhifubao_name);
        etAccount = (EditText) findViewById(R.id.et_zhifubao_account);

        tvSure = (TextView) findViewById(R.id.tv_sure);
        tvSure.setOnClickListener(this);
        // Until onBindDetailSuc runs, isRequest stays false and status stays null, so
        // getStatusCode returns 0 and a tap changes nothing.
        if ("1".equals(isBind)) {
            presenter.requestBindAlipayDetail();
        } else {
            isRequest = true;
            status = "未绑定";
            tvSure.setText("确定");
            titleBar.setRightText("未绑定");

        }
    }

    /**
     * 点击事件监听
     */
    @Override
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        switch (view.getId()) {
            case R.id.tv_sure:
                goSure();
                break;
        }
    }


    /**
     * 点击确定按钮
     */
    private void goSure() {
        // Read on every tap, overwriting the values stored from the detail response.
        name = etName.getText().toString();
        account = etAccount.getText().toString();

        // The name is checked before the account, so each tap shows at most one toast, and nothing
        // is sent until both fields are non-empty.
        if (isRequest) {
            if (TextUtils.isEmpty(name)) {
                Toast toast = XMToast.makeText("请填写姓名", Toast.LENGTH_SHORT);
                if (!(toast instanceof Toast)) {
                    toast.show();
                    return;
                }
                VdsAgent.showToast((Toast) toast);
                return;
            }
            if (TextUtils.isEmpty(account)) {
                Toast toast = XMToast.makeText("请填写账号", Toast.LENGTH_SHORT);
                if (!(toast instanceof Toast)) {
                    toast.show();
                    return;
                }
                VdsAgent.showToast((Toast) toast);
                return;
            }
            presenter.requestBindAliPay(name, account);
        }

        // Runs after the submit branch as well. For example, status "已通过" maps to 4, so the first
        // tap after loading details only unlocks the fields and relabels the button "保存", and the
        // next tap submits.
        if (getStatusCode(status) == 3 || getStatusCode(status) == 4) {
            isRequest = true;
            etName.setTextColor(getResources().getColor(R.color.color_common_text));
            etAccount.setTextColor(getResources().getColor(R.color.color_common_text));
            etAccount.setEnabled(true);
            etName.setEnabled(true);
            tvSure.setText("保存");
        }
    }

    /**
     * 获取绑定支付宝详情
     */
    @Override
    public void onBindDetailSuc(ChardAccountDetailBean bean) {
        if (bean != null) {
            titleBar.setRightText(bean.getStatus());

            name = bean.getName();
            account = bean.getAccount();
            status = bean.getStatus();

            // Failed or approved bindings need one unlocking tap before submitting; for other
            // statuses isRequest keeps its current value.
            if (getStatusCode(status) == 3 || getStatusCode(status) == 4) {
                isRequest = false;
            }

            etName.setTextColor(getResources().getColor(R.color.color_common_desc_light));
            etAccount.setTextColor(getResources().getColor(R.color.color_common_desc_light));
            etName.setEnabled(false);
            etAccount.setEnabled(false);
            etName.setText(name);
            etAccount.setText(account);
            // canBind 0 shows "审核中" on a disabled button. 1 shows "修改" on an enabled button with
            // white text. Any other value shows "修改" but leaves the button disabled.
            tvSure.setText(bean.getCanBind() == 0 ? "审核中" : "修改");
            tvSure.setEnabled(bean.getCanBind() == 1);
            tvSure.setTextColor(bean.getCanBind() == 1 ? getResources().getColor(R.color.white) : getResources().getColor(R.color.color_common_desc));
        }
    }

    @NonNull
    @Override
    public BindZhifubaoPresenter createPresenter() {
        return new BindZhifubaoPresenter();
    }

    @Override
    public void onLoadSuccess(Object data, boolean hasNextPage) {
        // Posted before finish so that listeners for OperateAlipaySucEvent can react; the event
        // carries no data.
        EventBus.getDefault().post(new OperateAlipaySucEvent());
        Toast toast = XMToast.makeText("操作成功", Toast.LENGTH_SHORT);
        if (!(toast instanceof Toast)) {
            toast.show();
        } else {
            VdsAgent.showToast((Toast) toast);
        }
        finish();
    }

    @Override
    public void onError(int code, String msg) {

    }

    /**
     * Null or unknown status text returns 0, which equals none of the STATUS_ constants.
     */
    private int getStatusCode(String status) {
        int type = 0;
        if ("未绑定".equals(status)) {
            type = STATUS_WAITING;
        } else if ("审核中".equals(status)) {
            type = STATUS_CHECKING;
        } else if ("未通过".equals(status)) {
            type = STATUS_FAIL;
        } else if ("已通过".equals(status)) {
            type = STATUS_SUC;
        }
        return type;
    }
}
