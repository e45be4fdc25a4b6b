/*
 * Search screen where the user types a keyword and submits it from the soft keyboard to get tag
 * results in a two-column grid, with more pages loaded on pull-up. Submitting a non-empty keyword
 * records it as the searched keyword and calls SearchTagsPresenter.search. Results arrive in
 * onSearchSuc, which replaces or appends to the adapter's list. Clearing the text, either with the
 * clear icon or by deleting it, empties the grid and hides the icon. keyWord follows the field as
 * typed, while searchedKeyWord changes only on submit.
 */
package com.jalrodex.xiaopa.business.menu.search.tag;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.jalrodex.common.activity.BaseMvpActivity;
import com.jalrodex.common.widget.PtrRecyclerView;
import com.jalrodex.xiaopa.R;

public class SearchTagsActivity extends BaseMvpActivity<ISearchTagsView, SearchTagsPresenter> implements ISearchTagsView, TextView.OnEditorActionListener, View.OnClickListener {

    /**
     * Live text of the search field, updated on every edit.
     */
    private String keyWord;
    /**
     * Set only when a search is submitted.
     */
    private String searchedKeyWord;
    private EditText etSearch;
    private FrameLayout flSearchTop;
    private ImageView ivSearchClear;

    private PtrRecyclerView prvSearchTag;
    private SearchTagAdapter adapter;

    /**
     * Keeps keyWord in step with the field and clears the results once the field becomes empty;
     * non-empty edits do not start a search.
     */
    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            keyWord = s.toString();
            if (TextUtils.isEmpty(keyWord)) {
                adapter.setData(null);
                ivSearchClear.setVisibility(View.GONE);
            }
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.activity_search_tags;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("搜索");
        initView();
    }

    private void initView() {
        flSearchTop = (FrameLayout) findViewById(R.id.fl_search_top_item);
        ivSearchClear = (ImageView) findViewById(R.id.iv_search_clear);
        ivSearchClear.setOnClickListener(this);

        etSearch = (EditText) findViewById(R.id.et_search);
        etSearch.setOnEditorActionListener(this);

        etSearch.addTextChangedListener(textWatcher);

        prvSearchTag = (PtrRecyclerView) findViewById(R.id.rv_tag_list);
        prvSearchTag.setMode(PtrRecyclerView.Mode.PULL_UP);
        prvSearchTag.setRefreshListener(new PtrRecyclerView.OnRefreshListener() {
            @Override
            public void onPullDown() {

            }

            @Override
            public void onPullUp() {
                // Paging sends the text of the last search, not the current text.
                if (!presenter.isEnd()) {
                    presenter.searchMore(searchedKeyWord);
                }
            }
        });
        StaggeredGridLayoutManager sglMgr = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        prvSearchTag.setLayoutManager(sglMgr);
        adapter = new SearchTagAdapter(this);
        prvSearchTag.setAdapter(adapter);
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            // Setting empty text fires the watcher, which clears the results and hides this icon.
            case R.id.iv_search_clear:
                etSearch.setText("");
                break;

            default:
                break;
        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        boolean handled = false;
        // Only the keyboard's search action is handled; other actions return false so the default
        // handling runs.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            // 捕获软键盘搜索按钮
            InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            // Hides the keyboard before searching so it does not cover the results.
            if (imm.isActive()) {
                imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
            }

            // Empty input clears the grid instead of searching, so no request goes out with an
            // empty keyword.
            if (TextUtils.isEmpty(keyWord)) {
                adapter.setData(null);
                ivSearchClear.setVisibility(View.GONE);
            } else {
                ivSearchClear.setVisibility(View.VISIBLE);
                searchedKeyWord = keyWord;
                presenter.search(keyWord);
            }
            // Returning true consumes the search action.
            handled = true;
        }
        return handled;
    }

    @Override
    public void onLoadSuccess(Object response, boolean isRefresh) {

    }

    @Override
    public void onError(int code, String message) {
        prvSearchTag.refreshComplete();
    }

    @NonNull
    @Override
    public SearchTagsPresenter createPresenter() {
        return new SearchTagsPresenter();
    }

    @Override
    public void onSearchSuc(SearchTagBean bean, boolean isRefresh) {
        prvSearchTag.refreshComplete();
        // A null bean is ignored and the list stays as it was.
        if (bean != null) {
            if (isRefresh) {
                adapter.setData(bean);
            } else {
                adapter.addData(bean);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaches the watcher so it stops running against this activity's views once it is
        // destroyed.
        etSearch.removeTextChangedListener(textWatcher);
    }
}
