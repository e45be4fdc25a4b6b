/*
 * Hosts the search screen: one text field above three pager tabs for users, tags and schools,
 * where typing searches the tab that is shown. Each keystroke, the keyboard's search action and
 * onResume forward searchKey to the user or school fragment. The tag tab ignores the field, shows
 * a separate label instead, and opens SearchTagsActivity when the top bar is tapped. On a tab
 * change the text of the tab being left is saved in Preferences and the saved text of the new tab
 * is put back; onDestroy blanks those saved keys.
 */
package com.jalrodex.xiaopa.business.menu.search.search;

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

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.jalrodex.common.activity.BaseActivity;
import com.jalrodex.common.util.Preferences;
import com.jalrodex.xiaopa.R;
import com.jalrodex.xiaopa.business.menu.search.school.SearchSchoolFFragment;
import com.jalrodex.xiaopa.business.menu.search.tag.SearchTagFragment;
import com.jalrodex.xiaopa.business.menu.search.tag.SearchTagsActivity;
import com.jalrodex.xiaopa.business.menu.search.user.SearchUserFragment;

public class SearchActivity extends BaseActivity implements TextView.OnEditorActionListener,View.OnClickListener {
    /**
     * Preferences keys for each tab's saved text. All three are blanked in onDestroy so a new
     * screen starts empty.
     */
    private static final String TAG_SEARCH_USER = "user";
    private static final String TAG_SEARCH_TAG = "tag";
    private static final String TAG_SEARCH_NEARBY = "nearBy";
    private TabLayout tabLayout;
    private  SearchTabViewAdapter tabAdapter;
    private ViewPager viewPager;
    private FrameLayout flSearchTop;
    private TextView tvSearch;
    private EditText etSearch;
    private ImageView ivClear;
    private SearchUserFragment userFragment;
    private SearchTagFragment tagFragment;
    private SearchSchoolFFragment nearbyFragment;
    /**
     * currentPage is the tab shown now and prepage the tab shown before the last page change; both
     * start at the user tab, index 0.
     */
    private int currentPage = 0;
    private String searchKey;
    private int prepage =0;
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
        tvSearch = (TextView)findViewById(R.id.tv_search);
        tvSearch.setVisibility(View.GONE);
        etSearch = (EditText) findViewById(R.id.et_search);
        etSearch.addTextChangedListener(watcherSearch);
        etSearch.setOnEditorActionListener(this);
        etSearch.setVisibility(View.VISIBLE);
        ivClear = (ImageView)findViewById(R.id.iv_search_clear);
        ivClear.setVisibility(View.GONE);
        ivClear.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                etSearch.setText("");
            }
        });

        tabLayout = (TabLayout)findViewById(R.id.tab_search);
        viewPager = (ViewPager) findViewById(R.id.view_pager_search);
        tabAdapter = new SearchTabViewAdapter(getSupportFragmentManager());
        viewPager.setAdapter(tabAdapter);
        tabLayout.setupWithViewPager(viewPager);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                currentPage = position;
                // The tag tab (index 1) swaps the editable field for the tvSearch label; the other
                // two tabs show the field.
                tvSearch.setVisibility(currentPage == 1 ? View.VISIBLE : View.GONE);
                etSearch.setVisibility(currentPage != 1 ?  View.VISIBLE : View.GONE);
                // Fragment references come lazily from the tab adapter, whose cache makes repeated
                // lookups return the same object.
                if(currentPage == 0){
                    if(userFragment == null){
                        userFragment = (SearchUserFragment)tabAdapter.getItem(0);
                    }
                }else if(currentPage == 1){
                    if(tagFragment == null){
                        tagFragment = (SearchTagFragment)tabAdapter.getItem(1);
                    }
                }else if(currentPage == 2){
                    if(nearbyFragment == null){
                        nearbyFragment = (SearchSchoolFFragment)tabAdapter.getItem(2);
                    }
                }

                //暂存搜索栏内容，恢复其他搜索
                if (prepage != currentPage) {
                    // Text typed on the tag tab is not saved, since the field is hidden there.
                    if (prepage == 0) {
                        Preferences.putString(TAG_SEARCH_USER, etSearch.getText().toString());
                    } else if (prepage == 1) {
                    } else if (prepage == 2) {
                        Preferences.putString(TAG_SEARCH_NEARBY, etSearch.getText().toString());
                    }
                    // Clearing fires watcherSearch with currentPage already set to the new tab.
                    // Moving from users to schools, for example, first sends an empty key to the
                    // school fragment, which clears its list.
                    etSearch.setText("");
                }

                // Updated before restoring, so the next change knows which tab's text to save.
                prepage = currentPage;

                // 恢复原来内容
                if(currentPage == 0){
                    if (TextUtils.isEmpty(Preferences.getString(TAG_SEARCH_USER))) {
                        etSearch.setHint("请输入用户名");
                    } else {
                        // Setting the saved text fires watcherSearch, which also searches, before
                        // the explicit search call below.
                        etSearch.setText(Preferences.getString(TAG_SEARCH_USER));
                    }
                    // searchKey must track the restored text, since onResume and the keyboard
                    // action reuse it.
                    searchKey = Preferences.getString(TAG_SEARCH_USER);
                    userFragment.search(searchKey);
                } else if (currentPage == 1) {
                    // The tag tab always searches with an empty key rather than the field's text.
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
        // Page 0 is current from the start, and the lookups above only run on a page change, so
        // the user fragment is fetched here.
        userFragment= (SearchUserFragment)tabAdapter.getItem(0);
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.fl_search_top:
                searchTag();
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-runs the current tab's search on return. The school tab gets searchKey even when it
        // is empty, which clears its list, while the user tab skips an empty key.
        if(currentPage == 0){
            //搜索词不为空才搜索
            if (userFragment != null && !TextUtils.isEmpty(searchKey)) {
                userFragment.search(searchKey);
            }
        }else if(currentPage == 1){
            if(tagFragment != null){
                tagFragment.search("");
            }
        }else if(currentPage == 2){
            if(nearbyFragment != null){
                nearbyFragment.searchKey(searchKey);
            }
        }

    }

    /**
     * Only the tag tab opens SearchTagsActivity; taps on the top bar on other tabs do nothing.
     */
    private void searchTag() {
        if (currentPage == 1) {
            Intent intent = new Intent(this, SearchTagsActivity.class);
            startActivity(intent);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Preferences.putString(TAG_SEARCH_USER, "");
        Preferences.putString(TAG_SEARCH_TAG, "");
        Preferences.putString(TAG_SEARCH_NEARBY, "");
        etSearch.removeTextChangedListener(watcherSearch);
    }

    private TextWatcher watcherSearch = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // The clear button shows only while the field has text. Tapping it sets empty text,
            // which comes back through here.
            if (!TextUtils.isEmpty(s.toString())) {
                ivClear.setVisibility(View.VISIBLE);
            } else {
                ivClear.setVisibility(View.GONE);
            }
            // Every change, including programmatic setText calls, becomes the key and is searched
            // at once on the user or school tab.
            searchKey = s.toString();
            if(currentPage == 0){
                userFragment.search(searchKey);
            }else if(currentPage == 2){
                nearbyFragment.searchKey(searchKey);
            }
        }

    };

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        boolean handled = false;
        // Only the keyboard's search action is consumed: it hides the keyboard and repeats the
        // search for the current key. Any other action returns false so the default handling runs.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            InputMethodManager imm =( InputMethodManager)v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm.isActive()) {
                imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
            }
            if(currentPage == 0){
                userFragment.search(searchKey);
            }else if(currentPage == 2){
                nearbyFragment.searchKey(searchKey);
            }
            handled = true;
        }
        return handled;
    }
}
