/*
 * Lets the user search schools by keyword, optionally limited by the studentType extra from the
 * starting intent. Each edit of the text field starts a fresh search through
 * ChooseSchoolPresenter; pull-down repeats that search and pull-up asks for the next page. Results
 * arrive in onLoadSuccess, where the refresh flag decides whether ChooseSchoolAdapter's list is
 * replaced or extended. Tapping a row posts the school and closes the screen.
 */
package com.jalrodex.xiaopa.business.login.chooseschool;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Editable;
import android.text.TextUtils;
import android.widget.EditText;

import com.jalrodex.common.activity.BaseMvpActivity;
import com.jalrodex.common.widget.PtrRecyclerView;
import com.jalrodex.xiaopa.R;
import com.jalrodex.xiaopa.util.commonutils.OnTextChangeListener;

public class ChooseSchoolActivity extends BaseMvpActivity<IChooseSchoolView, ChooseSchoolPresenter> implements IChooseSchoolView {

    private PtrRecyclerView prvShool;
    private EditText etSchool;
    private ChooseSchoolAdapter adapter;
    private String keyWord;
    private String studentType;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_chooseschool;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read once here. A missing extra gives null, which the presenter treats like an empty
        // type and leaves out.
        studentType = getIntent().getStringExtra("studentType");
        initView();
    }

    private void initView() {
        setTitle("选择学校");
        etSchool = (EditText) findViewById(R.id.et_school);
        etSchool.addTextChangedListener(new OnTextChangeListener() {
            @Override
            public void afterTextChanged(Editable s) {
                keyWord = s.toString();
                // A non-empty keyword starts a new search on every edit. Clearing the field
                // empties the list without a request, because setData(null) makes the adapter
                // report zero rows.
                if (!TextUtils.isEmpty(keyWord)) {
                    presenter.requestSchoolSearch(keyWord,studentType);
                } else {
                    adapter.setData(null);
                }
            }
        });
        prvShool = (PtrRecyclerView) findViewById(R.id.prv_choose_school);
        prvShool.setRefreshListener(new PtrRecyclerView.OnRefreshListener() {
            @Override
            public void onPullDown() {
                // Repeats the search with the last keyword, so the presenter stores fresh paging
                // values starting from the first page.
                presenter.requestSchoolSearch(keyWord,studentType);
            }

            @Override
            public void onPullUp() {
                // Once the presenter reports the last page, or while the list is empty, pulling up does nothing.
                if(!presenter.isEnd() && adapter.getItemCount() > 0){
                    presenter.requestSchoolSearchMore(keyWord,studentType);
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
    public void onLoadSuccess(ChooseSchoolBean bean, boolean refresh) {
        // Stops the pull indicator whether or not data came back. onError does the same, so a
        // failed request does not leave the indicator running.
        prvShool.refreshComplete();
        if(bean != null){
            // When refresh is true the list is replaced; when it is false a further page is
            // appended.
            if(refresh){
                adapter.setData(bean);
            }else{
                adapter.addData(bean);
            }
        }
    }

    @Override
    public void onError(int error, String msg) {
        prvShool.refreshComplete();
    }
}
