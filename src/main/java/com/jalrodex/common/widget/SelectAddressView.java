/*
 * Full-screen overlay for picking a province, a city and a district on three linked wheels, which
 * also reports device location through the same listener. show loads the region tree over the
 * network, or reuses it once loaded, and fills the wheels. It then attaches the view to the
 * window's content frame and slides the wheels in. Turning the province wheel rebuilds the city
 * and district lists, and turning the city wheel rebuilds the districts. A click on the overlay
 * calls dismiss, which reports the current selection and slides the wheels out before the view is
 * detached. requestLocation starts a location fix, which is answered through onLocationChanged.
 */
package com.jalrodex.common.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.jalrodex.common.R;
import com.jalrodex.common.bean.AMapLocationBean;
import com.jalrodex.common.network.NetworkCallback;
import com.jalrodex.common.network.NetworkRequest;
import com.jalrodex.common.network.UrlName;
import com.jalrodex.common.util.KeyboardUtil;
import com.jalrodex.common.util.Logger;
import com.jalrodex.common.widget.wheel.OnWheelChangedListener;
import com.jalrodex.common.widget.wheel.WheelView;
import com.jalrodex.common.widget.wheel.adapters.ArrayWheelAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 说明：选择省市区地址
 */
public class SelectAddressView extends FrameLayout implements AMapLocationListener {

    private WheelView wvProvince;
    private WheelView wvCity;
    private WheelView wvArea;
    private Context context;
    private NetworkRequest networkRequest;
    /**
     * Set at the start of show, cleared when the fetch fails or on dismiss, and returned by
     * isShown.
     */
    private boolean isShown;
    /**
     * Region tree from the city-list request, cached so that later show calls skip the network.
     */
    private SelectAddressBean selectAddressBean;
    private LinearLayout llWheel;
    /**
     * Window content frame saved by show; the overlay is removed from it when the slide-out
     * animation ends.
     */
    private ViewGroup parent;
    /**
     * Wheel positions computed by initData. They are fields, so they persist from one show to the
     * next.
     */
    private int indexArea;
    private int indexCity;
    private int indexProvince;

    /**
     * Names of the previous choice. show updates them only when all three are non-empty, and
     * initData uses them to preselect the wheels.
     */
    private String lastProvince;
    private String lastCity;
    private String lastArea;
    private OnCitySelectedListener2 onCitySelectedListener2;
    public AMapLocationClient locationClient;

    public SelectAddressView(Context context) {
        this(context, null);
    }

    public SelectAddressView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SelectAddressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        networkRequest = new NetworkRequest();

        ViewGroup.LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        setLayoutParams(lp);

        LayoutInflater.from(context).inflate(R.layout.view_select_city, this, true);

        llWheel = findViewById(R.id.ll_wheel);
        wvProvince = findViewById(R.id.wv_province);
        wvCity = findViewById(R.id.wv_city);
        wvArea = findViewById(R.id.wv_area);

        // 添加省改变监听
        wvProvince.addChangingListener(new OnWheelChangedListener() {
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                // 根据当前的省，在市Wheel上显示相应的市，并更新区域列表
                updateCities(newValue, 0);
                // wvCity.getCurrentItem() reads the index that updateCities has just set, which is
                // 0, so the districts loaded are those of the province's first city.
                updateAreas(newValue, wvCity.getCurrentItem(), 0);
            }
        });

        wvCity.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheelView, int i, int newItem) {
                // 根据当前的省份与城市更新区域列表
                int indexProvince = wvProvince.getCurrentItem();
                // Uses the province wheel's live position so the district list matches the chosen
                // city within the visible province.
                updateAreas(indexProvince, newItem, 0);
            }
        });
        // A district change needs no follow-up; the chosen district is read only when dismiss
        // runs.
        wvArea.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheelView, int i, int i1) {

            }
        });

        // 设置可见条目数量
        wvProvince.setVisibleItems(5);
        wvCity.setVisibleItems(5);
        wvArea.setVisibleItems(5);

        // A click handled by the overlay view itself closes the picker and delivers the current
        // selection.
        setOnClickListener(new OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                dismiss();
            }
        });
        // Built from the application context and configured below for a single high-accuracy fix
        // with address data. No fix is requested until requestLocation is called.
        locationClient = new AMapLocationClient(context.getApplicationContext());
        locationClient.setLocationListener(this);//设置定位回调监听
        AMapLocationClientOption locationOption = new AMapLocationClientOption();//初始化定位参数
        locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);//设置定位模式为Hight_Accuracy高精度模式，Battery_Saving为低功耗模式，Device_Sensors是仅设备模式,Hight_Accuracy是高精度模式
        locationOption.setNeedAddress(true);//设置是否返回地址信息（默认返回地址信息）
        locationOption.setOnceLocation(true);//设置是否只定位一次,默认为false
        locationOption.setWifiActiveScan(true);//设置是否强制刷新WIFI，默认为强制刷新
        locationOption.setMockEnable(false);//设置是否允许模拟位置,默认为false，不允许模拟位置
        locationClient.setLocationOption(locationOption);//给定位客户端对象设置定位参数

    }

    /**
     * Only hides the district wheel. dismiss still reads the wheel's current item, so a district
     * is still reported.
     */
    public void setHideArea(boolean isHideArea) {
        if (isHideArea) {
            wvArea.setVisibility(GONE);
        } else {
            wvArea.setVisibility(VISIBLE);
        }
    }

    public void setOnCitySelectedListener2(OnCitySelectedListener2 onCitySelectedListener2) {
        this.onCitySelectedListener2 = onCitySelectedListener2;
    }

    /**
     * Saved names are replaced only when all three are non-empty. Otherwise earlier saved names,
     * if any, stay in place and initData still uses them.
     */
    public void show(Window window, String lastProvince, String lastCity, String lastArea) {
        if (!TextUtils.isEmpty(lastProvince) && !TextUtils.isEmpty(lastCity) && !TextUtils.isEmpty(lastArea)) {
            this.lastProvince = lastProvince;
            this.lastCity = lastCity;
            this.lastArea = lastArea;
        }
        show(window);
    }

    /**
     * Hides the keyboard and dims the screen, then either fetches the region tree or reuses the
     * cached one. The getParent check stops a second show, while the view is attached, from adding
     * it twice; in that case only the wheel data is rebuilt.
     */
    public void show(Window window) {
        isShown = true;
        KeyboardUtil.hide(window.getCurrentFocus());
        // Half-transparent black dims the screen behind the wheels; dismiss resets the color to
        // fully transparent.
        setBackgroundColor(Color.parseColor("#80000000"));
        if (selectAddressBean == null || selectAddressBean.getCitylist() == null || selectAddressBean.getCitylist().size() < 1) {
            // On success the response is cached, the wheels are filled, and the overlay is
            // attached and animated in. On failure nothing is attached and isShown goes back to
            // false.
            networkRequest.get(UrlName.CITY_LIST, null, true, new NetworkCallback<SelectAddressBean>() {
                @Override
                protected void onSuccess(SelectAddressBean response) {
                    selectAddressBean = response;
                    initData();
                    // android.R.id.content is the window's content frame, so the overlay covers
                    // the app's own layout.
                    parent = (ViewGroup) window.findViewById(android.R.id.content);
                    if (getParent() == null) {
                        parent.addView(SelectAddressView.this);
                        animationShow();
                    }
                }

                @Override
                protected void onFail(int code, String message) {
                    isShown = false;
                }
            });
        } else {
            initData();
            parent = (ViewGroup) window.findViewById(android.R.id.content);
            if (getParent() == null) {
                parent.addView(this);
                animationShow();
            }
        }
    }

    /**
     * Clears the dim and calls networkRequest.clear. If a listener and a non-empty region tree
     * exist, it reads the three wheel positions, builds an AMapLocationBean from them and passes
     * it to onLocateSuc, the same callback that a location fix uses.
     */
    private void dismiss() {
        setBackgroundColor(Color.parseColor("#00000000"));
        isShown = false;
        networkRequest.clear();
        if (onCitySelectedListener2 != null && selectAddressBean != null && selectAddressBean.getCitylist() != null && selectAddressBean.getCitylist().size() > 0) {
            int provincePosition = wvProvince.getCurrentItem();
            SelectAddressBean.CitylistBean currentProvince = selectAddressBean.getCitylist().get(provincePosition);
            String province = currentProvince.getP().getName();
            String provinceCode = currentProvince.getP().getCode();

            int cityPosition = wvCity.getCurrentItem();
            SelectAddressBean.CitylistBean.CBean currentCity = currentProvince.getC().get(cityPosition);
            String city = currentCity.getN().getName();
            String cityCode = currentCity.getN().getCode();

            int areaPosition = wvArea.getCurrentItem();
            SelectAddressBean.CitylistBean.CBean.ABean currentArea = currentCity.getA().get(areaPosition);
            String area = currentArea.getName();
            String areaCode = currentArea.getCode();

            AMapLocationBean locationBean = new AMapLocationBean();
            locationBean.setProvince(province);
            locationBean.setCity(city);
            locationBean.setDistrict(area);
            // Codes are applied from province down to district, so the most specific non-empty
            // code wins. For example, with province and city codes set and an empty district code,
            // the city code is the one kept.
            if (!TextUtils.isEmpty(provinceCode)) {
                locationBean.setAdCode(provinceCode);
            }
            if (!TextUtils.isEmpty(cityCode)) {
                locationBean.setAdCode(cityCode);
            }
            if (!TextUtils.isEmpty(areaCode)) {
                locationBean.setAdCode(areaCode);
            }
            onCitySelectedListener2.onLocateSuc(locationBean);
        }
        // Runs even when no selection is reported; the view stays attached until the slide-out
        // animation ends.
        animationDismiss();
    }

    private void animationShow() {
        Animation animation = AnimationUtils.loadAnimation(context, R.anim.in_from_bottom);
        // Only the wheel container slides in; the dim appears at once.
        llWheel.startAnimation(animation);
    }

    private void animationDismiss() {
        Animation animation = AnimationUtils.loadAnimation(context, R.anim.out_to_bottom);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Removal waits for the end of the animation so the slide-out stays visible;
                // parent is the frame that show saved.
                parent.removeView(SelectAddressView.this);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        llWheel.startAnimation(animation);
    }

    /**
     * Turns the saved names into wheel indices, or uses zeros when no names are saved. It then
     * fills the province wheel and rebuilds the city and district wheels from those indices.
     */
    private void initData() {
        if (selectAddressBean == null || selectAddressBean.getCitylist() == null) {
            return;
        }

        // Each loop stops at the first matching name. A province or area name with no match leaves
        // that index at whatever value it held before this call; an unmatched city falls back to 0.
        if (!TextUtils.isEmpty(lastProvince) && !TextUtils.isEmpty(lastCity) && !TextUtils.isEmpty(lastArea)) {
            int i;
            for (i = 0; i < selectAddressBean.getCitylist().size(); i++) {

                if (TextUtils.equals(lastProvince, selectAddressBean.getCitylist().get(i).getP().getName())) {
                    indexProvince = i;
                    break;
                }
            }

            // If the saved province is not found, indexProvince keeps its earlier value, so the
            // city search runs within that province's list.
            List<SelectAddressBean.CitylistBean.CBean> cities = selectAddressBean.getCitylist().get(indexProvince).getC();
            indexCity = 0;
            for (i = 0; i < cities.size(); i++) {

                if (TextUtils.equals(lastCity, cities.get(i).getN().getName())) {
                    indexCity = i;
                    break;
                }
            }

            List<SelectAddressBean.CitylistBean.CBean.ABean> areas = cities.get(indexCity).getA();
            for (i = 0; i < areas.size(); i++) {

                if (TextUtils.equals(lastArea, areas.get(i).getName())) {
                    indexArea = i;
                    break;
                }
            }
        } else {
            // Without saved names every wheel starts at its first entry.
            indexProvince = 0;
            indexCity = 0;
            indexArea = 0;

        }

        List<String> provinceNames = new ArrayList<>();
        for (SelectAddressBean.CitylistBean bean : selectAddressBean.getCitylist()) {
            provinceNames.add(bean.getP().getName());
        }

        // The wheels hold display names only. dismiss looks up each entry's code again by position
        // in the same lists.
        wvProvince.setViewAdapter(new ArrayWheelAdapter<Object>(getContext(), provinceNames.toArray()));
        wvProvince.setCurrentItem(indexProvince);

        // Cities must be rebuilt before districts, because the district list is chosen through
        // both the province index and the city index.
        updateCities(indexProvince, indexCity);
        updateAreas(indexProvince, indexCity, indexArea);

    }

    /**
     * 根据当前的省份在市Wheel上显示相应的市
     */
    private void updateCities(int indexProvince, int indexCity) {
        // Replaces the city adapter with the given province's cities and moves the wheel to
        // indexCity, which must lie within that province's list.
        List<SelectAddressBean.CitylistBean.CBean> cities = selectAddressBean.getCitylist().get(indexProvince).getC();
        List<String> cityNames = new ArrayList<>();
        for (SelectAddressBean.CitylistBean.CBean bean : cities) {
            cityNames.add(bean.getN().getName());
        }

        wvCity.setViewAdapter(new ArrayWheelAdapter<Object>(getContext(), cityNames.toArray()));
        wvCity.setCurrentItem(indexCity);
    }

    private void updateAreas(int indexProvince, int indexCity, int indexArea) {

        // indexCity must be a position in indexProvince's city list, because the district list is
        // found through both indices.
        List<SelectAddressBean.CitylistBean.CBean.ABean> areas = selectAddressBean.getCitylist().get(indexProvince).getC().get(indexCity).getA();
        List<String> areaNames = new ArrayList<>();
        for (SelectAddressBean.CitylistBean.CBean.ABean bean : areas) {
            areaNames.add(bean.getName());
        }

        wvArea.setViewAdapter(new ArrayWheelAdapter<Object>(context, areaNames.toArray()));
        wvArea.setCurrentItem(indexArea);
    }

    /**
     * Overrides View.isShown, so it returns the picker's own flag rather than whether the view
     * hierarchy is visible.
     */
    public boolean isShown() {
        return isShown;
    }

    public void requestLocation() {
        // Starts the single fix configured in the constructor; the result arrives in
        // onLocationChanged.
        locationClient.startLocation();
    }

    public void stopLocation() {
        locationClient.stopLocation();
    }

    public void destroyLocation() {
        locationClient.onDestroy();
    }

    @Override
    public void onLocationChanged(AMapLocation location) {
        VdsAgent.onLocationChanged(this, location);

        // An error code of 0 means success, and the fix is copied field by field into an
        // AMapLocationBean for onLocateSuc. Any other code is logged and passed to onLocateFail.
        // Nothing is delivered when no listener is set.
        if (location.getErrorCode() == 0) {//定位成功回调信息，设置相关消息
            if (onCitySelectedListener2 != null) {
                AMapLocationBean locationBean = new AMapLocationBean();
                locationBean.setCountry(location.getCountry());
                locationBean.setProvince(location.getProvince());
                locationBean.setCity(location.getCity());
                locationBean.setDistrict(location.getDistrict());
                locationBean.setCityCode(location.getCityCode());
                locationBean.setAddress(location.getAddress());
                locationBean.setAdCode(location.getAdCode());
                locationBean.setLatitude(location.getLatitude());
                locationBean.setLongitude(location.getLongitude());
                locationBean.setErrorCode(location.getErrorCode());
                locationBean.setErrorInfo(location.getErrorInfo());
                locationBean.setStreet(location.getStreet());
                locationBean.setStreetNum(location.getStreetNum());
                locationBean.setSatellites(location.getSatellites());
                locationBean.setAoiName(location.getAoiName());
                locationBean.setLocationType(location.getLocationType());
                locationBean.setLocationDetail(location.getLocationDetail());
                locationBean.setOffset(location.isOffset());
                locationBean.setPoiName(location.getPoiName());
                locationBean.setRoad(location.getRoad());
                onCitySelectedListener2.onLocateSuc(locationBean);
            }
        } else {//显示错误信息ErrCode是错误码，errInfo是错误信息，详见错误码表。
            Logger.i(String.format("code: %d msg:%s", location.getErrorCode(), location.getErrorInfo()));
            if (onCitySelectedListener2 != null) {
                onCitySelectedListener2.onLocateFail(location.getErrorCode(), location.getErrorInfo());
            }
        }
    }

    /**
     * onLocateSuc receives both manual picks from dismiss and location fixes. Picks fill only the
     * province, city, district and code fields of the bean. onLocateFail is called only for
     * location errors.
     */
    public interface OnCitySelectedListener2 {

        /**
         * @param amapLocationBean 定位成功所得
         */
        void onLocateSuc(AMapLocationBean amapLocationBean);

        /**
         * @param errorCode 错误码
         * @param errorInfo 错误信息
         */
        void onLocateFail(int errorCode, String errorInfo);
    }

    /**
     * Region tree from the city-list response. Each CitylistBean pairs a province (p) with its
     * cities (c), and each CBean pairs its name entry (n) with its districts (a). Every level
     * carries a name and a code.
     */
    public static class SelectAddressBean {

        private List<CitylistBean> citylist;

        public List<CitylistBean> getCitylist() {
            return citylist;
        }

        public void setCitylist(List<CitylistBean> citylist) {
            this.citylist = citylist;
        }

        public static class CitylistBean {


            private PBean p;
            private List<CBean> c;

            public PBean getP() {
                return p;
            }

            public void setP(PBean p) {
                this.p = p;
            }

            public List<CBean> getC() {
                return c;
            }

            public void setC(List<CBean> c) {
                this.c = c;
            }

            public static class PBean {

                private String name;
                private String code;

                public String getName() {
                    return name;
                }

                public void setName(String name) {
                    this.name = name;
                }

                public String getCode() {
                    return code;
                }

                public void setCode(String code) {
                    this.code = code;
                }
            }

            public static class CBean {

                private NBean n;
                private List<ABean> a;

                public NBean getN() {
                    return n;
                }

                public void setN(NBean n) {
                    this.n = n;
                }

                public List<ABean> getA() {
                    return a;
                }

                public void setA(List<ABean> a) {
                    this.a = a;
                }

                public static class NBean {

                    private String name;
                    private String code;

                    public String getName() {
                        return name;
                    }

                    public void setName(String name) {
                        this.name = name;
                    }

                    public String getCode() {
                        return code;
                    }

                    public void setCode(String code) {
                        this.code = code;
                    }
                }

                public static class ABean {

                    private String name;
                    private String code;

                    public String getName() {
                        return name;
                    }

                    public void setName(String name) {
                        this.name = name;
                    }

                    public String getCode() {
                        return code;
                    }

                    public void setCode(String code) {
                        this.code = code;
                    }
                }
            }
        }

    }
}
