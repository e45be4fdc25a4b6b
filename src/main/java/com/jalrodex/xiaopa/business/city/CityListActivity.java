/*
 * Shows a country list grouped under headings, lets the user filter it by typing or jump to a
 * heading with a letter side bar, and reports the chosen country. onCreate builds the views and
 * then asks the presenter to load. On success the response is flattened into one list that mixes
 * heading strings and ItemCityBean rows, a heading-to-position map is built from it, and the list
 * is handed to the adapter. Typing hides the side bar and puts the adapter into search mode.
 * Tapping a row posts a CityOnlySelectedEvent on the default EventBus and closes the screen.
 */
package com.jalrodex.xiaopa.business.city;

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

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.jalrodex.common.activity.BaseMvpActivity;
import com.jalrodex.common.ivew.BaseMvpView;
import com.jalrodex.common.widget.SideBar;
import com.jalrodex.xiaopa.R;
import com.jalrodex.xiaopa.util.commonutils.OnTextChangeListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class CityListActivity extends BaseMvpActivity<BaseMvpView<CityListBean>, CityListPresenter>
        implements BaseMvpView<CityListBean> {

    private final String TAG = CityListActivity.class.getSimpleName();
    private RecyclerView rvCityList;
    /**
     * Flat list where each String is a group heading from getCapital and each ItemCityBean is a
     * country under it; the adapter gets this same list, so indices here are adapter positions.
     */
    private List<Object> datas;
    private SideBar sideBar;
    private TextView tvSideBarDialog;
    private EditText etSearch;
    private CityListAdapter cityListAdapter;
    /**
     * Maps heading text to its index in datas; it stays null until the first successful load.
     */
    private HashMap<String, Integer> countriesPos;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_city_list;
    }

    @NonNull
    @Override
    public CityListPresenter createPresenter() {
        return new CityListPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("选择国家");
        // The views and adapter are built before the load starts, so the adapter exists whenever
        // onLoadSuccess calls setData.
        initView();
        presenter.loadData();
    }

    private void initView() {
        etSearch = findViewById(R.id.et_city_list);
        etSearch.addTextChangedListener(searchTextWatcher);
        rvCityList = findViewById(R.id.rv_city_list);
        rvCityList.setLayoutManager(new LinearLayoutManager(this));
        cityListAdapter = new CityListAdapter(this);
        cityListAdapter.setonCountrySelectedListener(new CityListAdapter.onCountrySelectedListener() {
            @Override
            public void onSelected(String areaCode, String areaName) {
                // The event is posted before finish so subscribers receive the code and name of
                // the tapped row.
                EventBus.getDefault().post(new CityOnlySelectedEvent(areaCode, areaName));
                finish();
            }
        });
        rvCityList.setAdapter(cityListAdapter);
        tvSideBarDialog = findViewById(R.id.sidebar_dialog);
        sideBar = findViewById(R.id.sidebar);
        sideBar.setOnTouchingLetterChangedListener(onTouchingLetterChangedListener);
        sideBar.setTextView(tvSideBarDialog);
    }

    private View.OnClickListener onClickListener = new View.OnClickListener() {

        @Override
        @Instrumented
        public void onClick(View view) {
            VdsAgent.onClick(this, view);
            finish();
        }
    };

    private SideBar.OnTouchingLetterChangedListener onTouchingLetterChangedListener
            = new SideBar.OnTouchingLetterChangedListener() {

        @Override
        public void onTouchingLetterChanged(String s) {
            // Touches that come before the data arrives, or that land on a letter with no heading,
            // are ignored; if heading "B" sits at index 7, the list scrolls to 7.
            if (countriesPos != null && countriesPos.containsKey(s)) {
                int pos = countriesPos.get(s);
                rvCityList.smoothScrollToPosition(pos);
            }
        }
    };

    private TextWatcher searchTextWatcher = new OnTextChangeListener() {

        @Override
        public void afterTextChanged(Editable s) {
            // Empty text leaves search mode with keyword "", so every row gets full height again;
            // any other text hides the side bar and is passed on as the filter keyword.
            if (TextUtils.isEmpty(s.toString())) {
                sideBar.setVisibility(View.VISIBLE);
                cityListAdapter.startSearch(false, s.toString());
            } else {
                sideBar.setVisibility(View.GONE);
                cityListAdapter.startSearch(true, s.toString());
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaches the watcher that initView registered.
        etSearch.removeTextChangedListener(searchTextWatcher);
    }

    @Override
    public void onLoadSuccess(CityListBean response, boolean isRefresh) {
        // Only refresh results replace the list; CityListPresenter always passes true, so every
        // success rebuilds it.
        if (isRefresh) {
            datas = resolveSrcData(response);
            // getPosLetter reads the datas field, so it must run after the assignment above.
            countriesPos = getPosLetter();
            cityListAdapter.setData(datas);
        }
    }

    /**
     * Example: groups A:[Angola, Austria] and B:[Brazil] flatten to ["A", Angola, Austria, "B",
     * Brazil], which puts the headings at 0 and 3.
     */
    private List<Object> resolveSrcData(CityListBean response) {
        List<Object> datas = new ArrayList<>();
        for (CityListBean.ListBean itemCityBean : response.getList()) {
            datas.add(itemCityBean.getCapital());
            for (CityListBean.ListBean.List1Bean itemBean : itemCityBean.getList()) {
                ItemCityBean cityItem = new ItemCityBean();
                cityItem.countryCode = itemBean.getCountryCode();
                cityItem.name = itemBean.getName();
                cityItem.en_name = itemBean.getEn_name();
                datas.add(cityItem);
            }
        }
        return datas;
    }

    /**
     * Only String entries are recorded; if two groups share a heading, put overwrites the entry,
     * so the later index wins.
     */
    private HashMap<String, Integer> getPosLetter() {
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

    @Override
    public void onError(int errorCode, String errorMessage) {
    }

}
