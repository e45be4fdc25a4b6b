/*
 * School search screen. Text typed into the search field starts a keyword search through
 * ChooseSchoolPresenter, optionally filtered by the studentType intent extra. Pulling down repeats
 * the current search, and pulling up fetches the next page until the presenter reports the end.
 * onLoadSuccess replaces the list for a first page and appends for a later page. Tapping a row in
 * ChooseSchoolAdapter posts the chosen school and closes the screen.
 */
package com.jalrodex.xiaopa.login;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Editable;
import android.text.TextUtils;
import android.widget.EditText;

import com.jalrodex.common.activity.BaseMvpActivity;
import com.jalrodex.common.widget.PtrRecyclerView;
import com.jalrodex.xiaopa.R;
import com.jalrodex.xiaopa.util.OnTextChangeListener;

public class ChooseSchoolActivity extends BaseMvpActivity<IChooseSchoolView, ChooseSchoolPresenter> implements IChooseSchoolView {

    private EditText etSchool;
    private PtrRecyclerView prvShool;
    /**
     * Holds the last text typed, so the pull listeners repeat the same search. It is null until
     * the field first changes.
     */
    private String keyWord; //搜索学校关键字
    private ChooseSchoolAdapter adapter;
    private String studentType; //学生类型

    /**
     * 加载布局
     *
     * @return 布局
     */
    @Override
    protected int getLayoutId() {
        return R.layout.activity_chooseschool;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // May be null when the extra is absent. The presenter then leaves the studentType
        // parameter out.
        studentType = getIntent().getStringExtra("studentType");
        initView();
    }

    private void initView() {
        setTitle("选择学校");
        etSchool = (EditText) findViewById(R.id.et_school);
        //edittext 输入变化监听
        etSchool.addTextChangedListener(new OnTextChangeListener() {
            @Override
            public void afterTextChanged(Editable s) {
                keyWord = s.toString();
                // Each edit searches again from the first page. Clearing the field empties the
                // list with setData(null) instead of sending a request.
                if (!TextUtils.isEmpty(keyWord)) {
                    presenter.requestSchoolSearch(keyWord, studentType);
                } else {
                    adapter.setData(null);
                }

            }
        });
        prvShool = (PtrRecyclerView) findViewById(R.id.prv_choose_school);
        prvShool.setRefreshListener(new PtrRecyclerView.OnRefreshListener() {
            @Override
            public void onPullDown() {
                presenter.requestSchoolSearch(keyWord, studentType);
            }

            @Override
            public void onPullUp() {
                // The more-page request runs only while the last response said there is more.
                // After that, pull up does nothing.
                if (!presenter.isEnd()) {
                    presenter.requestSchoolSearchMore(keyWord, studentType);
                }
            }
        });
        LinearLayoutManager llMgr = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        prvShool.setLayoutManager(llMgr);
        adapter = new ChooseSchoolAdapter(this);
        prvShool.setAdapter(adapter);
    }

    @NonNull
    @Override
    public ChooseSchoolPresenter createPresenter() {
        return new ChooseSchoolPresenter();
    }

    @Override
    public void onLoadSuccess(ChooseSchoolBean bean, boolean isRefresh) {
        // Stops the pull indicator whether or not data came back. onError does the same.
        prvShool.refreshComplete();
        if (bean != null) {
            // A first-page result (true) replaces the list. A next-page result (false) is
            // appended, so 20 rows plus a page of 20 shows 40.
            if (isRefresh) {
                adapter.setData(bean);
            } else {
                adapter.addData(bean);
            }
        }
    }

    @Override
    public void onError(int code, String message) {
        prvShool.refreshComplete();
    }
}
