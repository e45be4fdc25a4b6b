/*
 * Shows a searchable country list grouped under heading strings and reports the picked country
 * back over EventBus. On create the presenter loads the data, and onLoadSuccess flattens it into
 * one list of headings and ItemCountryBean rows. It then indexes where each heading sits in that
 * list and hands the list to CountryListAdapter. Touching a letter on the side bar looks up that
 * index to scroll. Typing in the search box hides the side bar and asks the adapter to filter.
 * Tapping a row posts CountryOnlySelectedEvent and closes the screen.
 */
package com.jalrodex.xiaopa.business.countries;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.jalrodex.common.activity.BaseMvpActivity;
import com.jalrodex.common.ivew.BaseMvpView;
import com.jalrodex.common.widget.SideBar;
import com.jalrodex.xiaopa.R;
import com.jalrodex.xiaopa.util.commonutils.OnTextChangeListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class CityListActivity extends BaseMvpActivity<BaseMvpView<CountryListBean>, CountryListPresenter> implements BaseMvpView<CountryListBean> {
    private final String TAG = CityListActivity.class.getSimpleName();

    private EditText etSearch;
    private RecyclerView rvCityList;
    private CountryListAdapter cityListAdapter;
    private TextView tvSideBarDialog;
    private SideBar sideBar;

    /**
     * Maps each heading string to its index in datas; it stays null until the first successful
     * load, which the side bar listener checks for.
     */
    private HashMap<String, Integer> countriesPos;
    /**
     * Flat list of heading Strings and ItemCountryBean rows, the same list object the adapter is
     * given.
     */
    private List<Object> datas;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_city_list;
    }

    @NonNull
    @Override
    public CountryListPresenter createPresenter() {
        return new CountryListPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTitle("选择国家");
        // The views and adapter must exist before the load starts, because onLoadSuccess calls
        // cityListAdapter.setData.
        initView();

        presenter.loadData();

    }

    private void initView() {
        etSearch = (EditText) findViewById(R.id.et_city_list);
        etSearch.addTextChangedListener(searchTextWatcher);

        rvCityList = (RecyclerView) findViewById(R.id.rv_city_list);
        rvCityList.setLayoutManager(new LinearLayoutManager(this));

        cityListAdapter = new CountryListAdapter(this);
        // Selection posts the row's code and name as an event instead of returning an activity
        // result, then finishes; BindPhoneActivity receives it through its EventBus subscription.
        cityListAdapter.setonCountrySelectedListener(new CountryListAdapter.onCountrySelectedListener() {
            @Override
            public void onSelected(String areaCode, String areaName) {
                EventBus.getDefault().post(new CountryOnlySelectedEvent(areaCode, areaName));
                finish();
            }
        });
        rvCityList.setAdapter(cityListAdapter);

        tvSideBarDialog = (TextView) findViewById(R.id.sidebar_dialog);
        sideBar = (SideBar) findViewById(R.id.sidebar);
        sideBar.setOnTouchingLetterChangedListener(onTouchingLetterChangedListener);
        sideBar.setTextView(tvSideBarDialog);
    }

    /**
     * Both branches pass the current text to the adapter; they differ only in the isEdit flag and
     * the side bar visibility. Empty text (isEdit false) shows headings and every row again, while
     * any text hides the side bar and collapses headings.
     */
    private TextWatcher searchTextWatcher = new OnTextChangeListener() {
        @Override
        public void afterTextChanged(Editable s) {
            boolean isEdit = false;
            if (TextUtils.isEmpty(s.toString())) {
                sideBar.setVisibility(View.VISIBLE);
                cityListAdapter.startSearch(isEdit, s.toString());
            } else {
                isEdit = true;
                sideBar.setVisibility(View.GONE);
                cityListAdapter.startSearch(isEdit, s.toString());
            }
        }
    };

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            finish();
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The watcher is a field and was added in initView, so it is detached here when the screen
        // goes away.
        etSearch.removeTextChangedListener(searchTextWatcher);
    }

    @Override
    public void onLoadSuccess(CountryListBean response, boolean isRefresh) {
        // Data is rebuilt only for refresh results; CountryListPresenter always passes true.
        if (isRefresh) {
            datas = resolveSrcData(response);
            // getPosLetter reads the datas field rather than a parameter, so it must run after the
            // assignment above.
            countriesPos = getPosLetter();

            cityListAdapter.setData(datas);
        }
    }

    @Override
    public void onError(int code, String message) {

    }

    /**
     * Each group adds its heading string followed by its countries. For example, groups A [Angola,
     * Albania] and B [Belgium] become ["A", Angola, Albania, "B", Belgium].
     */
    private List<Object> resolveSrcData(CountryListBean bean) {
        //所有的数据源，包括国家和Title
        List<Object> datas = new ArrayList<>();

        //开始遍历数据源
        for (CountryListBean.ListBean itemCityBean : bean.getList()) {
            datas.add(itemCityBean.getCapital());//一级数据
            for (CountryListBean.ListBean.List1Bean itemBean : itemCityBean.getList()) {
                ItemCountryBean cityItem = new ItemCountryBean();
                cityItem.countryCode = itemBean.getCountryCode();
                cityItem.name = itemBean.getName();
                cityItem.en_name = itemBean.getEn_name();
                datas.add(cityItem);
            }
        }
        return datas;
    }

    /**
     * Records the index of every String entry. For ["A", Angola, Albania, "B", Belgium] this gives
     * {"A"=0, "B"=3}. A repeated heading keeps its last index, because put overwrites the earlier
     * one.
     */
    private HashMap<String, Integer> getPosLetter() {
        //记录每个标题的位置
        HashMap<String, Integer> countiesPos = new HashMap<>();
        for (int i = 0; i < datas.size(); i++) {
            Object o = datas.get(i);
            if (o instanceof String) {
                String country = (String) o;
                countiesPos.put(country, i);
            }
        }
        return countiesPos;
    }


    private SideBar.OnTouchingLetterChangedListener onTouchingLetterChangedListener = new SideBar.OnTouchingLetterChangedListener() {
        @Override
        public void onTouchingLetterChanged(String s) {
            // Letters with no group in the data, and any touch before loading finishes, are
            // ignored instead of scrolling.
            if (countriesPos != null && countriesPos.containsKey(s)) {
                int pos = countriesPos.get(s);
                rvCityList.smoothScrollToPosition(pos);
            }
        }
    };
}
