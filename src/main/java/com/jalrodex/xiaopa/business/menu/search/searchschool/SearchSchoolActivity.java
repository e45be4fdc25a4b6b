/*
 * Shows a search box whose text drives a paginated school search. Each non-empty edit asks the
 * presenter for a first page, clearing the text empties the list, and pulling up fetches the next
 * page until the presenter reports the end. Results come back through onLoadSuccess, where the
 * refresh flag decides whether the adapter replaces or appends, and both success and error stop
 * the pull indicator. The studentType read from the launch query goes with every request.
 */
package com.jalrodex.xiaopa.business.menu.search.searchschool;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Editable;
import android.text.TextUtils;
import android.widget.EditText;

import com.jalrodex.common.activity.BaseMvpActivity;
import com.jalrodex.common.widget.PtrRecyclerView;
import com.jalrodex.xiaopa.R;
import com.jalrodex.xiaopa.business.menu.search.school.SearchSchoolFBean;
import com.jalrodex.xiaopa.util.commonutils.OnTextChangeListener;

public class SearchSchoolActivity extends BaseMvpActivity<ISearchSchoolView, SearchSchoolPresenter> implements ISearchSchoolView {

    private PtrRecyclerView prvSchool;
    private SearchSchoolAdapter adapter;
    /**
     * Latest search text, kept so that pull-up requests continue the same query the first page
     * used.
     */
    private String keyWord;
    private String studentType;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_search_school;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read before initView so the listeners see it from the first keystroke; the presenter
        // drops it from the request when it is empty.
        studentType = getQueryParameter("studentType");
        initView();
    }

    private void initView() {
        setTitle("搜索学校");
        EditText etSearch = (EditText) findViewById(R.id.et_search);
        // Runs on every edit, so each keystroke starts a new first-page search for the whole
        // current text.
        etSearch.addTextChangedListener(new OnTextChangeListener() {

            @Override
            public void afterTextChanged(Editable s) {
                keyWord = s.toString();
                if (!TextUtils.isEmpty(keyWord)) {
                    presenter.search(keyWord, studentType);
                } else {
                    // The adapter is only assigned further down, but this runs only after the user
                    // types, by which point it exists.
                    adapter.setData(null);
                }
            }
        });
        prvSchool = (PtrRecyclerView) findViewById(R.id.rv_school_list);
        // Only pull-up loading is enabled, so onPullDown below stays empty.
        prvSchool.setMode(PtrRecyclerView.Mode.PULL_UP);
        prvSchool.setRefreshListener(new PtrRecyclerView.OnRefreshListener() {
            @Override
            public void onPullDown() {
            }

            @Override
            public void onPullUp() {
                // isEnd comes from the last response, so once the server reports the end, further
                // pull-ups send nothing.
                if (!presenter.isEnd()) {
                    presenter.searchMore(keyWord, studentType);
                }
            }
        });
        LinearLayoutManager llMgr = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        prvSchool.setLayoutManager(llMgr);
        adapter = new SearchSchoolAdapter(this);
        prvSchool.setAdapter(adapter);
    }

    @NonNull
    @Override
    public SearchSchoolPresenter createPresenter() {
        return new SearchSchoolPresenter();
    }

    @Override
    public void onLoadSuccess(SearchSchoolFBean bean, boolean isRefresh) {
        // The indicator is stopped first so it stops even when the bean is null.
        prvSchool.refreshComplete();
        // A null bean leaves the current list as it is.
        if (bean != null) {
            if (isRefresh) {
                adapter.setData(bean);
            } else {
                adapter.addData(bean);
            }
        }
    }

    @Override
    public void onError(int code, String message) {
        prvSchool.refreshComplete();
    }
}
