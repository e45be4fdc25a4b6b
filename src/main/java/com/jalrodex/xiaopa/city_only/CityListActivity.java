/*
 * Shows a searchable list of countries grouped under heading strings, and hands the chosen country
 * code to subscribers on the default EventBus. onCreate builds the views first and then asks the
 * presenter to load data. The success callback flattens the response into one mixed list, records
 * where each heading sits, and gives the list to CityListAdapter. Typing in the search box hides
 * the SideBar and makes the adapter filter, while touching a SideBar letter scrolls to that
 * letter's heading. Tapping a row posts a CityOnlySelectedEvent and closes the screen.
 */
package com.jalrodex.xiaopa.city_only;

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
import com.jalrodex.xiaopa.util.OnTextChangeListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * UI Description:选择国家区号
 */
public class CityListActivity extends BaseMvpActivity<BaseMvpView<CityListBean>, CityListPresenter> implements BaseMvpView<CityListBean> {
    private final String TAG = CityListActivity.class.getSimpleName();
    private EditText etSearch;
    private RecyclerView rvCityList;
    private CityListAdapter cityListAdapter;
    /**
     * Filtering happens in the adapter, not in datas. An empty box shows the SideBar again and
     * clears the filter. Any text hides the SideBar, because headings are collapsed to zero height
     * while searching.
     */
    private TextWatcher searchTextWatcher = new OnTextChangeListener() {
        @Override
        public void afterTextChanged(Editable s) {
            boolean isEdit = false;//是否有输入
            if (TextUtils.isEmpty(s.toString())) {
                sideBar.setVisibility(View.VISIBLE);
                cityListAdapter.startSearch(false, s.toString());
            } else {
                isEdit = true;
                sideBar.setVisibility(View.GONE);
                cityListAdapter.startSearch(true, s.toString());
            }
        }
    };
    private List<Object> datas;
    private TextView tvSideBarDialog;
    private SideBar sideBar;
    /**
     * Maps each heading to its index in datas. It stays null until the first load, which the
     * SideBar listener checks.
     */
    private HashMap<String, Integer> countriesPos;
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            CityListActivity.this.finish();
        }
    };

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
        initView();
        // The adapter has to exist before loading starts, because onLoadSuccess writes straight
        // into cityListAdapter.
        presenter.loadData();
    }

    private void initView() {
        etSearch = (EditText) findViewById(R.id.et_city_list);
        etSearch.addTextChangedListener(searchTextWatcher);

        rvCityList = (RecyclerView) findViewById(R.id.rv_city_list);
        rvCityList.setLayoutManager(new LinearLayoutManager(this));
        cityListAdapter = new CityListAdapter(this);
        // The code leaves this screen only through EventBus, so the caller must be registered for
        // CityOnlySelectedEvent. The activity finishes right after posting.
        cityListAdapter.setonCountrySelectedListener(new CityListAdapter.onCountrySelectedListener() {
            @Override
            public void onSelected(String areaCode) {
                EventBus.getDefault().post(new CityOnlySelectedEvent(areaCode));
                finish();
            }
        });
        rvCityList.setAdapter(cityListAdapter);
        tvSideBarDialog = (TextView) findViewById(R.id.sidebar_dialog);
        sideBar = (SideBar) findViewById(R.id.sidebar);
        sideBar.setOnTouchingLetterChangedListener(onTouchingLetterChangedListener);
        sideBar.setTextView(tvSideBarDialog);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        etSearch.removeTextChangedListener(searchTextWatcher);
    }

    @Override
    public void onLoadSuccess(CityListBean response, boolean isRefresh) {
        // Only refresh results rebuild the list. getPosLetter reads the datas field, so datas must
        // be assigned first.
        if (isRefresh) {
            datas = resolveSrcData(response);
            countriesPos = getPosLetter();
            cityListAdapter.setData(datas);
        }

    }

    /**
     * Flattens the groups in order. Groups A with rows X and Y and B with row Z become "A", X, Y,
     * "B", Z. Each inner entry is copied into a new ItemCityBean.
     */
    private List<Object> resolveSrcData(CityListBean bean) {
        List<Object> datas = new ArrayList<>();
        for (CityListBean.ListBean itemCityBean : bean.getList()) {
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
     * Records the index of each String entry. With the example above, "A" maps to 0 and "B" maps
     * to 3. A repeated heading keeps its later index.
     */
    private HashMap<String, Integer> getPosLetter() {
        HashMap<String, Integer> countiesPos = new HashMap<>();
        for (int i = 0;i < datas.size();i++) {
            Object item = datas.get(i);
            if (item instanceof String) {
                String country = (String) item;
                countiesPos.put(country, i);
            }
        }
        return countiesPos;
    }

    /**
     * Scrolls only when the letter matches a heading key exactly. Letters with no group, or
     * touches made before loading, do nothing.
     */
    private SideBar.OnTouchingLetterChangedListener onTouchingLetterChangedListener = new SideBar.OnTouchingLetterChangedListener() {
        @Override
        public void onTouchingLetterChanged(String letter) {
            if (countriesPos != null && countriesPos.containsKey(letter)) {
                int pos = countriesPos.get(letter);
                rvCityList.smoothScrollToPosition(pos);
            }
        }
    };

    @Override
    public void onError(int code, String message) {

    }
}
