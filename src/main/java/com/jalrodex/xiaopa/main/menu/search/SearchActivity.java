/*
 * A search screen with three tabs in a ViewPager: users (0), tags (1) and schools nearby (2).
 * Pages 0 and 2 share one EditText. Its watcher, the IME search action and onResume all send the
 * current key to the fragment of the current page. Page 1 hides the field, shows a tappable label
 * that opens SearchTagsActivity, and always searches with an empty key. On a page change, the
 * outgoing page's text is saved in Preferences and the incoming page's saved text is restored, so
 * each text tab keeps its own query. onDestroy clears those saved values.
 */
package com.jalrodex.xiaopa.main.menu.search;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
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

import com.jalrodex.common.activity.BaseActivity;
import com.jalrodex.common.util.Preferences;
import com.jalrodex.xiaopa.R;
import com.jalrodex.xiaopa.main.menu.search.nearby.SearchNearbyFragment;
import com.jalrodex.xiaopa.main.menu.search.tag.SearchTagFragment;
import com.jalrodex.xiaopa.main.menu.search.tag.SearchTagsActivity;
import com.jalrodex.xiaopa.main.menu.search.user.SearchUserFragment;

public class SearchActivity extends BaseActivity implements TextView.OnEditorActionListener, View.OnClickListener {
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private SearchTabViewAdapter tabAdapter;
    private FrameLayout flSearchTop;
    private ImageView ivClear;
    private EditText etSearch;
    /**
     * The index of the page currently selected; every search routine branches on it.
     */
    private int currentPage = 0;
    /**
     * These are keys for Preferences that hold each tab's unsent text between page switches.
     */
    private static final String TAG_SEARCH_TAG = "tag";
    private static final String TAG_SEARCH_USER = "user";
    private static final String TAG_SEARCH_NEARBY = "nearBy";
    private SearchUserFragment userFragment;
    private SearchTagFragment tagFragment;
    private SearchNearbyFragment nearbyFragment;
    private String searchKey;
    private TextView tvSearch;
    /**
     * The page selected before the latest change, used to decide whose text to save. It starts at
     * 0 to match the first page.
     */
    private int prepage = 0;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_search;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTitle("搜索");
        flSearchTop = (FrameLayout) findViewById(R.id.fl_search_top);
        flSearchTop.setOnClickListener(this);
        tvSearch = (TextView) findViewById(R.id.tv_search);
        tvSearch.setVisibility(View.GONE);
        etSearch = (EditText) findViewById(R.id.et_search);
        etSearch.addTextChangedListener(watcherSearch);
        etSearch.setOnEditorActionListener(this);
        etSearch.setVisibility(View.VISIBLE);
        ivClear = (ImageView) findViewById(R.id.iv_search_clear);
        ivClear.setVisibility(View.GONE);
        ivClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                etSearch.setText("");
            }
        });
        tabLayout = (TabLayout) findViewById(R.id.tab_search);
        viewPager = (ViewPager) findViewById(R.id.view_pager_search);
        tabAdapter = new SearchTabViewAdapter(getSupportFragmentManager());
        viewPager.setAdapter(tabAdapter);
        tabLayout.setupWithViewPager(viewPager);
        // The fragment lookup for the new page comes before the text is cleared. This matters
        // because setText("") fires the watcher, which searches on the new page's fragment.
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                currentPage = position;
                // Page 1 swaps the edit field for the static label, and all other pages show the
                // field.
                tvSearch.setVisibility(currentPage == 1 ? View.VISIBLE : View.GONE);
                etSearch.setVisibility(currentPage != 1 ? View.VISIBLE : View.GONE);
                if (currentPage == 0) {
                    if (userFragment == null) {
                        userFragment = (SearchUserFragment) tabAdapter.getItem(0);
                    }

                } else if (currentPage == 1) {
                    if (tagFragment == null) {
                        tagFragment = (SearchTagFragment) tabAdapter.getItem(1);
                    }
                } else if (currentPage == 2) {
                    if (nearbyFragment == null) {
                        nearbyFragment = (SearchNearbyFragment) tabAdapter.getItem(2);
                    }
                }

                // For example, moving from page 0 to page 2 stores the user text under "user". It
                // then clears the field, which runs an empty search on the nearby fragment.
                // Leaving page 1 saves nothing because that page has no text.
                if (prepage != currentPage) {
                    if (prepage == 0) {
                        Preferences.putString(TAG_SEARCH_USER, etSearch.getText().toString());
                    } else if (prepage == 2) {
                        Preferences.putString(TAG_SEARCH_NEARBY, etSearch.getText().toString());
                    }
                    etSearch.setText("");
                }

                prepage = currentPage;

                // Restoring saved text through setText fires the watcher again, so the restored
                // key can be searched twice: once by the watcher and once by the explicit call
                // below.
                if (currentPage == 0) {
                    if (TextUtils.isEmpty(Preferences.getString(TAG_SEARCH_USER))) {
                        etSearch.setHint("请输入用户名");
                    } else {
                        etSearch.setText(Preferences.getString(TAG_SEARCH_USER));
                    }
                    searchKey = Preferences.getString(TAG_SEARCH_USER);
                    userFragment.search(searchKey);
                } else if (currentPage == 1) {
                    tagFragment.search("");
                } else if (currentPage == 2) {
                    if (TextUtils.isEmpty(Preferences.getString(TAG_SEARCH_NEARBY))) {
                        etSearch.setHint("请输入学校名");
                    } else {
                        etSearch.setText(Preferences.getString(TAG_SEARCH_NEARBY));
                    }
                    searchKey = Preferences.getString(TAG_SEARCH_NEARBY);
                    nearbyFragment.searchKey(searchKey);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // onPageSelected does not run for the first page. This assignment gives the watcher and
        // the IME action a user fragment on page 0 from the start.
        userFragment = (SearchUserFragment) tabAdapter.getItem(0);

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.fl_search_top:
                searchTag();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Repeats the last search on return to the screen. On page 0 this happens only when a key
        // exists, and on pages 1 and 2 only once their fragment has been fetched.
        if (currentPage == 0) {
            if (userFragment != null && !TextUtils.isEmpty(searchKey)) {
                userFragment.search(searchKey);
            }
        } else if (currentPage == 1) {
            if (tagFragment != null) {
                tagFragment.search("");
            }
        } else if (currentPage == 2) {
            if (nearbyFragment != null) {
                nearbyFragment.searchKey(searchKey);
            }
        }
    }

    /**
     * The top frame is tappable on every page, but it only acts on the tag page.
     */
    private void searchTag() {
        if (currentPage == 1) {
            Intent intent = new Intent(this, SearchTagsActivity.class);
            startActivity(intent);
        }
    }

    private TextWatcher watcherSearch = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        // The clear icon is shown only while there is text. Every edit, including the setText
        // calls above, searches the current text tab live; page 1 is skipped.
        @Override
        public void afterTextChanged(Editable editable) {
            if (!TextUtils.isEmpty(editable.toString())) {
                ivClear.setVisibility(View.VISIBLE);
            } else {
                ivClear.setVisibility(View.GONE);
            }
            searchKey = editable.toString();
            if (currentPage == 0) {
                userFragment.search(searchKey);
            } else if (currentPage == 2) {
                nearbyFragment.searchKey(searchKey);
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Wipes every tab's saved query so the next visit starts empty.
        Preferences.putString(TAG_SEARCH_USER, "");
        Preferences.putString(TAG_SEARCH_TAG, "");
        Preferences.putString(TAG_SEARCH_NEARBY, "");
        etSearch.removeTextChangedListener(watcherSearch);
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Returning true consumes the search key press. Any other editor action returns false so
        // the default handling still runs.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            //隐藏软键盘
            InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(
                    Context.INPUT_METHOD_SERVICE);
            if (imm.isActive()) {
                imm.hideSoftInputFromWindow(
                        v.getApplicationWindowToken(), 0);
            }
            if (currentPage == 0) {
                userFragment.search(searchKey);
            } else if (currentPage == 2) {
                nearbyFragment.searchKey(searchKey);
            }

            return true;
        }
        return false;
    }
}
