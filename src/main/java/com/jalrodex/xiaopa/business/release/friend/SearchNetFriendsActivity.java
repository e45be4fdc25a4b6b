/*
 * Lets the user search for other users over the network and pick one. It starts with the keyword
 * passed in the searchContent extra and sends it right away, then sends a new query whenever the
 * keyboard's search action fires with non-empty text. Pulling up asks the presenter for the next
 * page of the current keyword until the presenter reports the end; replies either replace or
 * extend the adapter's list. Tapping a result returns its id, name and avatar under USER_ID,
 * USER_NAME and USER_AVATAR with RESULT_OK and closes the screen; Cancel closes it without setting
 * a result.
 */
package com.jalrodex.xiaopa.business.release.friend;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.jalrodex.common.activity.BaseMvpActivity;
import com.jalrodex.common.util.XMToast;
import com.jalrodex.common.widget.PtrRecyclerView;
import com.jalrodex.xiaopa.R;

public class SearchNetFriendsActivity extends BaseMvpActivity<ISearchNetFriendsView, SearchNetFriendsPresenter> implements ISearchNetFriendsView, TextView.OnEditorActionListener, View.OnClickListener {

    /**
     * Result extra keys; the id is always stored as a String, whatever type getUserId returns.
     */
    public static final String USER_ID = "userId";
    public static final String USER_NAME = "userName";
    public static final String USER_AVATAR = "userAvatar";
    private EditText etInputSearch;
    private TextView tvCancel;
    /**
     * Used only inside onEditorAction to hold the typed text; strSearch is the keyword that paging
     * reuses.
     */
    private String searchStr;
    private PtrRecyclerView prvSearchInNet;
    private SearchNetFriendsAdapter adapter;
    /**
     * Current keyword: it is set from the intent, trimmed in initView and replaced by each new
     * search, so pull-up pages continue the latest query.
     */
    private String strSearch;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_search_net_friends;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read before initView, which fills the search field with it and runs the first query.
        strSearch = getIntent().getStringExtra("searchContent");
        initView();
    }


    private void initView() {
        etInputSearch = (EditText) findViewById(R.id.et_search);
        etInputSearch.setText(strSearch);
        etInputSearch.setOnEditorActionListener(this);
        tvCancel = (TextView) findViewById(R.id.tv_cancel);
        tvCancel.setOnClickListener(this);
        prvSearchInNet = (PtrRecyclerView) findViewById(R.id.prv_search_net_friends);
        // Only pull-up loading is enabled; the pull-down callback is left empty.
        prvSearchInNet.setMode(PtrRecyclerView.Mode.PULL_UP);
        prvSearchInNet.setRefreshListener(new PtrRecyclerView.OnRefreshListener() {
            @Override
            public void onPullDown() {
            }

            @Override
            public void onPullUp() {
                // When the presenter reports no more pages, the indicator is simply stopped.
                // Otherwise the next page for strSearch is requested, and onLoadSuccess or onError
                // stops the indicator.
                if (!presenter.isEnd()) {
                    presenter.requestSearchResultsMore(strSearch);
                } else {
                    prvSearchInNet.refreshComplete();
                }

            }
        });

        LinearLayoutManager llMgr = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        prvSearchInNet.setLayoutManager(llMgr);
        adapter = new SearchNetFriendsAdapter(this);
        adapter.setOnCheckFinishListener(new SearchNetFriendsAdapter.OnCheckFinishListener() {
            @Override
            public void onFinish(SearchNetFriendsBean.ListBean userBean) {
                Intent intent = new Intent();
                // Prefixing with an empty string turns the id into a String, so the receiver must
                // read USER_ID with getStringExtra.
                intent.putExtra(USER_ID, "" + userBean.getUserId());
                intent.putExtra(USER_NAME, userBean.getName());
                intent.putExtra(USER_AVATAR, userBean.getAvatar());
                // The result is set before finish so that the calling screen receives it in
                // onActivityResult.
                SearchNetFriendsActivity.this.setResult(RESULT_OK, intent);
                finish();
            }
        });
        prvSearchInNet.setAdapter(adapter);
        // Re-reading the field stores the trimmed keyword, so the first query and later pages use
        // the same text.
        strSearch = etInputSearch.getText().toString().trim();
        presenter.requestSearchResults(strSearch);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_cancel:
                cancelSearch();
                break;
        }
    }

    private void cancelSearch() {
        finish();
    }


    @Override
    public void onLoadSuccess(SearchNetFriendsBean bean, boolean isRefresh) {
        // The indicator is stopped on every reply. A null bean leaves the list unchanged, a
        // refresh replaces it and a later page is appended to it.
        prvSearchInNet.refreshComplete();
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
        // Failures only stop the indicator; the results already shown stay in place.
        prvSearchInNet.refreshComplete();
    }

    @NonNull
    @Override
    public SearchNetFriendsPresenter createPresenter() {
        return new SearchNetFriendsPresenter();
    }

    //完成搜索
    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent keyEvent) {
        // Only the keyboard's search action is handled, and returning true consumes it; other
        // actions return false so default handling continues.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(INPUT_METHOD_SERVICE);
            // The keyboard is hidden before validation, so it closes even when the text is empty.
            if (imm.isActive()) {
                imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
            }

            searchStr = etInputSearch.getText().toString().trim();
            // Blank or whitespace-only input shows a short toast and sends no request.
            if (TextUtils.isEmpty(searchStr)) {
                XMToast.makeText("请输入昵称或ID", Toast.LENGTH_SHORT).show();
            } else {
                startSearchInNet(searchStr);

            }
            return true;
        }
        return false;

    }

    /**
     * Storing the keyword first makes later pull-up pages continue this query; the reply arrives
     * as a refresh and replaces the list.
     */
    public void startSearchInNet(String searchStr) {
        strSearch = searchStr;
        presenter.requestSearchResults(searchStr);

    }
}
