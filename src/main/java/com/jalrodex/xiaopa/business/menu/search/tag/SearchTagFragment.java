/*
 * Fragment that shows tag search results in a two-column staggered grid and loads further pages on
 * pull-up. A host calls search, which stores the keyword and asks SearchTagPresenter for the first
 * page. Pull-up reuses that stored keyword together with the presenter's cursor. Results come back
 * through onSearchSuc, which replaces the list for a first page and appends for later ones.
 */
package com.jalrodex.xiaopa.business.menu.search.tag;

import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;

import com.jalrodex.common.fragment.BaseMvpFragment;
import com.jalrodex.common.widget.PtrRecyclerView;
import com.jalrodex.xiaopa.R;

public class SearchTagFragment extends BaseMvpFragment<ISearchTagView, SearchTagPresenter> implements ISearchTagView {

    private SearchTagAdapter tagAdapter;
    private PtrRecyclerView rvTag;
    /**
     * Keyword of the last search call; pull-up paging sends this value, so search must run before
     * paging.
     */
    private String keyWord;


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_search_tag_list;
    }

    @Override
    protected void initView(View view) {
        rvTag = (PtrRecyclerView) view.findViewById(R.id.rv_tag_list);
        rvTag.setMode(PtrRecyclerView.Mode.PULL_UP);
        rvTag.setRefreshListener(new PtrRecyclerView.OnRefreshListener() {
            @Override
            public void onPullDown() {

            }

            @Override
            public void onPullUp() {
                // isEnd comes from the latest response, so no request is sent after the last page.
                if (!presenter.isEnd()) {
                    presenter.searchMore(keyWord);
                }
            }
        });
        StaggeredGridLayoutManager sglMgr = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        rvTag.setLayoutManager(sglMgr);
        tagAdapter = new SearchTagAdapter(getActivity());
        rvTag.setAdapter(tagAdapter);
    }

    @Override
    public SearchTagPresenter createPresenter() {
        return new SearchTagPresenter();
    }

    @Override
    public void onLoadSuccess(SearchTagBean response, boolean isRefresh) {
    }

    /**
     * Starts a new search; its response replaces the grid's content.
     */
    public void search(String keyWord) {
        this.keyWord = keyWord;
        presenter.search(keyWord);
    }

    @Override
    public void onError(int code, String message) {
        // Ends the pull-up indicator so a failed page does not leave it running; the list stays as
        // it was.
        rvTag.refreshComplete();
    }

    @Override
    public void onSearchSuc(SearchTagBean bean, boolean isRefresh) {
        rvTag.refreshComplete();
        if (isRefresh) {
            tagAdapter.setData(bean);
        } else {
            tagAdapter.addData(bean);
        }
    }
}
