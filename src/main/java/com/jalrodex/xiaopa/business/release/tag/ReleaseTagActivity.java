/*
 * Screen for choosing a tag. It shows a two-column grid of default tags, searches the server as
 * the user types, and pages in more results on pull-up. Picking a tag posts a ReleaseTagEvent on
 * the default EventBus and closes the screen; the event holds either the tapped tag or the typed
 * text wrapped in '#'. Presenter callbacks end the refresh state and feed the adapter. The cached
 * default list lets an emptied search box show it again without a new request.
 */
package com.jalrodex.xiaopa.business.release.tag;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.jalrodex.common.activity.BaseMvpActivity;
import com.jalrodex.common.util.ScreenUtils;
import com.jalrodex.common.util.XMToast;
import com.jalrodex.common.widget.PtrRecyclerView;
import com.jalrodex.xiaopa.R;

import org.greenrobot.eventbus.EventBus;

public class ReleaseTagActivity extends BaseMvpActivity<IReleaseTagView, ReleaseTagPresenter>
        implements IReleaseTagView, PtrRecyclerView.OnRefreshListener {

    private EditText etSearch;
    private TextView tvCancel;
    private PtrRecyclerView rvTags;
    private ReleaseTagAdapter tagAdapter;

    /**
     * Default tags from the last loadTag success. It is null until then, and clearing the search
     * box while it is null empties the grid.
     */
    private ReleaseTagBean releaseTagBean;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_release_tag;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        presenter.loadTag();
    }

    private void initView() {
        etSearch = findViewById(R.id.et_release_search);
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit reacts at once: an empty box shows the cached default tags again, and
                // any other text starts a first-page search.
                if (TextUtils.isEmpty(s.toString())) {
                    tagAdapter.setData(releaseTagBean);
                } else {
                    presenter.searchTag(s.toString());
                }
            }
        });

        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the Done action is handled. Returning false for other actions or blank
                // input leaves the event to default handling.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    if (TextUtils.isEmpty(etSearch.getText().toString().trim())) {
                        XMToast.makeText("请输入标签文字", Toast.LENGTH_SHORT).show();
                        return false;
                    } else {
                        InputMethodManager imm = (InputMethodManager) v.getContext().
                                getSystemService(Context.INPUT_METHOD_SERVICE);
                        if (imm.isActive()) {
                            imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
                        }
                        // Trimmed input is wrapped in hashes, so typing " cat " posts "#cat#", and
                        // the screen then closes.
                        EventBus.getDefault().post(new ReleaseTagEvent("#" + etSearch.getText().toString().trim() + "#"));
                        finish();
                        return true;
                    }
                }
                return false;
            }
        });

        tvCancel = findViewById(R.id.tv_release_cancel);
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        rvTags = findViewById(R.id.rv_release_tags);
        rvTags.setRefreshListener(this);

        // Two columns with one span per item, so items fill each row left then right.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 2);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return 1;
            }
        });

        rvTags.setLayoutManager(layoutManager);
        tagAdapter = new ReleaseTagAdapter(this);
        tagAdapter.setOnClickItemListener(onClickItemListener);
        rvTags.setAdapter(tagAdapter);

        rvTags.getRefreshContentView().addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Even adapter positions sit in the left column and odd ones in the right. Each
                // item gets the full space on its outer edge and half on its inner edge. With a
                // space of 16 px, position 0 gets left 16 and right 8, position 1 gets left 8 and
                // right 16, and the middle gap is 8 + 8 = 16, equal to the outer margins.
                int position = parent.getChildAdapterPosition(view);
                int space = ScreenUtils.dp2px(8);
                switch (position % 2) {
                    case 0:
                        outRect.left = space;
                        outRect.right = space / 2;
                        break;
                    default:
                        outRect.left = space / 2;
                        outRect.right = space;
                        break;
                }
            }
        });

    }

    /**
     * A tapped tag is posted as is, without the '#' wrapping used for typed text.
     */
    private ReleaseTagAdapter.OnClickItemListener onClickItemListener = new ReleaseTagAdapter.OnClickItemListener() {
        @Override
        public void onClickItem(String tag) {
            EventBus.getDefault().post(new ReleaseTagEvent(tag));
            finish();
        }
    };

    @NonNull
    @Override
    public ReleaseTagPresenter createPresenter() {
        return new ReleaseTagPresenter();
    }

    @Override
    public void onLoadTagSuc(ReleaseTagBean response) {
        rvTags.refreshComplete();
        // Cached so that an emptied search box can restore this list.
        releaseTagBean = response;
        tagAdapter.setData(response);
    }

    @Override
    public void onSearchSuc(ReleaseTagBean.TagListBean response, boolean isRefresh) {
        rvTags.refreshComplete();
        // A first-page search replaces the list, while a load-more page is appended.
        if (isRefresh) {
            tagAdapter.setSearchData(response);
        } else {
            tagAdapter.addSearchData(response);
        }
    }

    @Override
    public void onLoadSuccess(Object object, boolean flag) {
        rvTags.refreshComplete();
    }

    /**
     * Errors only stop the refresh indicator and leave the current list unchanged.
     */
    @Override
    public void onError(int code, String message) {
        rvTags.refreshComplete();
    }

    @Override
    public void onPullDown() {
        // Pull-down repeats the query the box implies: the default list when it is empty,
        // otherwise a first-page search.
        if (TextUtils.isEmpty(etSearch.getText().toString())) {
            presenter.loadTag();
        } else {
            presenter.searchTag(etSearch.getText().toString());
        }
    }

    @Override
    public void onPullUp() {
        // Load-more always goes through search with the current text, using the wp kept by the
        // presenter from the previous search response.
        presenter.searchTagMore(etSearch.getText().toString());
    }
}
