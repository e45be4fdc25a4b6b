/*
 * Shows a full-screen dimmed overlay with three linked wheels for province, city and area, filled
 * from a city tree that is fetched over the network on the first show and cached in cityListBean
 * after that. show adds the view to the window's content view and slides the wheel panel up. A
 * click on the overlay calls dismiss, which reports the current wheel selection to any registered
 * listeners, then slides the panel down and removes the view. Turning the province wheel rebuilds
 * the city and area wheels, and turning the city wheel rebuilds the area wheel. The view also
 * holds a single-fix AMap location client whose result goes to the same two listeners.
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

import java.io.Serializable;
import java.util.List;

/**
 * 自动生成省市县控件
 */
public class SelectCityView extends FrameLayout implements AMapLocationListener {

    /**
     * Receives plain province, city and area names, both from dismiss and from a successful
     * location fix.
     */
    private OnCitySelectedListener onCitySelectedListener;
    /**
     * Receives the same results packed into an AMapLocationBean, and is the only listener told
     * when locating fails.
     */
    private OnCitySelectedListener2 onCitySelectedListener2;
    private Context context;
    /**
     * Overlay state returned by the isShown override. It is set true at the start of show, before
     * any fetch finishes, and set false by dismiss or by a failed fetch.
     */
    private boolean isShown;
    private LinearLayout llWheel;
    private WheelView wvProvince;
    private WheelView wvCity;
    private WheelView wvArea;
    /**
     * Null until the first fetch succeeds. initData, updateCities and updateAreas all index into
     * it, so they can only run after it is set.
     */
    private CityListBean cityListBean;
    /**
     * The window's content view that this overlay was added to. show sets it, and the dismiss
     * animation uses it to remove the view.
     */
    private ViewGroup parent;
    private NetworkRequest networkRequest;

    /**
     * Names to restore on the next show. They are replaced only when all three passed to show are
     * non-empty.
     */
    private String lastProvince;
    private String lastCity;
    private String lastArea;
    /**
     * Wheel positions worked out from the saved names in initData. They carry over between shows.
     */
    private int indexProvince;
    private int indexCity;
    private int indexArea;

    private boolean isHideArea;                         //是否隐藏第三列
    public AMapLocationClient locationClient;           //定位sdk对象

    public SelectCityView(Context context) {
        this(context, null);
    }

    public SelectCityView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SelectCityView(Context context, AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        // A single request helper serves every fetch this view makes. dismiss clears it.
        networkRequest = new NetworkRequest();

        // MATCH_PARENT makes the overlay cover the whole content view, so clicks outside the wheel
        // panel land on it and dismiss it.
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        setLayoutParams(lp);
        LayoutInflater.from(context).inflate(R.layout.view_select_city, this, true);

        llWheel = (LinearLayout) findViewById(R.id.ll_wheel);
        wvProvince = (WheelView) findViewById(R.id.wv_province);
        wvCity = (WheelView) findViewById(R.id.wv_city);
        wvArea = (WheelView) findViewById(R.id.wv_area);


        // updateCities sets the city wheel to 0 first, so the wheel's current item read next is
        // that reset value. The area list then belongs to the province's first city.
        wvProvince.addChangingListener(new OnWheelChangedListener() {
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                updateCities(newValue, 0);
                updateAreas(newValue, wvCity.getCurrentItem(), 0);
            }
        });

        // Uses the province wheel's current item so the area list matches the newly chosen city,
        // and resets the area to 0.
        wvCity.addChangingListener(new OnWheelChangedListener() {
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                int indexProvince = wvProvince.getCurrentItem();
                updateAreas(indexProvince, newValue, 0);
            }
        });
        // Area changes affect no other wheel, so this listener does nothing.
        wvArea.addChangingListener(new OnWheelChangedListener() {
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
            }
        });

        wvProvince.setVisibleItems(5);
        wvCity.setVisibleItems(5);
        wvArea.setVisibleItems(5);

        // isHideArea is still false while the constructor runs, so the area wheel starts visible.
        // Only setHideArea can hide it later.
        if (isHideArea()) {
            wvArea.setVisibility(GONE);
        } else {
            wvArea.setVisibility(VISIBLE);
        }

        // dismiss is private and is called only from here, so a click on the overlay is the only
        // way a picked selection gets reported.
        setOnClickListener(new OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                dismiss();
            }
        });

        //声明定位回调监听器
        locationClient = new AMapLocationClient(context.getApplicationContext());
        // Fixes arrive in onLocationChanged on this view.
        locationClient.setLocationListener(this);
        //初始化定位参数
        AMapLocationClientOption locationOption = new AMapLocationClientOption();
        //设置定位模式为高精度模式，Battery_Saving为低功耗模式，Device_Sensors是仅设备模式
        locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        //获取一次定位结果：
        //该方法默认为false，true表示单次定位
        locationOption.setNeedAddress(true);
        // Addresses are requested because onLocationChanged passes province, city and district
        // names on. One fix is taken per requestLocation call.
        locationOption.setOnceLocation(true);
        //设置是否强制刷新WIFI，默认为强制刷新
        locationOption.setWifiActiveScan(true);
        //设置是否允许模拟位置,默认为false，不允许模拟位置
        locationOption.setMockEnable(false);
        //给定位客户端对象设置定位参数
        locationClient.setLocationOption(locationOption);
    }

    public boolean isHideArea() {
        return isHideArea;
    }

    /**
     * 设置 第三列（区县）隐藏与否，默认显示
     *
     * @param isHideArea 是否隐藏第三列
     */
    public void setHideArea(boolean isHideArea) {
        // Unlike the check in the constructor, this changes the wheel's visibility at once, so it
        // works after construction.
        this.isHideArea = isHideArea;
        wvArea.setVisibility(isHideArea ? GONE : VISIBLE);
    }

    public void setOnCitySelectedListener(OnCitySelectedListener onCitySelectedListener) {
        this.onCitySelectedListener = onCitySelectedListener;
    }

    public void setOnCitySelectedListener2(OnCitySelectedListener2 onCitySelectedListener2) {
        this.onCitySelectedListener2 = onCitySelectedListener2;
    }

    /**
     * If any name is empty, all three are ignored and the earlier saved names stay. For example,
     * show(w, "A", "B", "") keeps whatever was stored before. On first use that is null, so
     * initData resets every wheel to 0.
     */
    public void show(Window window, String lastProvince, String lastCity, String lastArea) {
        if (!TextUtils.isEmpty(lastProvince) && !TextUtils.isEmpty(lastCity) && !TextUtils.isEmpty(lastArea)) {
            this.lastProvince = lastProvince;
            this.lastCity = lastCity;
            this.lastArea = lastArea;
        }
        show(window);
    }

    public void show(final Window window) {
        // Set before the possible asynchronous fetch, so isShown reports true while the list is
        // still loading.
        isShown = true;
        KeyboardUtil.hide(window.getCurrentFocus());
        // Semi-transparent black dims the screen behind the wheels.
        setBackgroundColor(Color.parseColor("#80000000"));
        // Only the first show, or a show after a failed fetch, goes to the network. Later shows
        // reuse the cached tree.
        if (cityListBean == null) {
            networkRequest.get(UrlName.CITY_LIST, null, true, new NetworkCallback<CityListBean>() {
                @Override
                protected void onSuccess(CityListBean result) {
                    cityListBean = result;
                    initData();
                    parent = (ViewGroup) window.findViewById(android.R.id.content);
                    // The null-parent check stops a second show from adding the view twice while
                    // it is already attached.
                    if (getParent() == null) {
                        parent.addView(SelectCityView.this);
                        animationShow();
                    }
                }

                @Override
                protected void onFail(int code, String message) {
                    // Nothing was attached, so the flag is reset. cityListBean stays null, so the
                    // next show fetches again.
                    isShown = false;
                }
            });
        } else {
            initData();
            parent = (ViewGroup) window.findViewById(android.R.id.content);
            if (getParent() == null) {
                parent.addView(SelectCityView.this);
                animationShow();
            }
        }
    }

    private void dismiss() {
        // Clears the dim before the slide-out animation runs.
        setBackgroundColor(Color.parseColor("#00000000"));
        isShown = false;
        networkRequest.clear();
        // Without the tree the wheels have no adapters, so the null check skips reading them. The
        // area name is read even when the area wheel is hidden.
        if (onCitySelectedListener != null && cityListBean != null) {
            ArrayWheelAdapter adapterP = (ArrayWheelAdapter) wvProvince.getViewAdapter();
            String province = (String) adapterP.getItemText(wvProvince.getCurrentItem());
            ArrayWheelAdapter adapterC = (ArrayWheelAdapter) wvCity.getViewAdapter();
            String city = (String) adapterC.getItemText(wvCity.getCurrentItem());
            ArrayWheelAdapter adapterA = (ArrayWheelAdapter) wvArea.getViewAdapter();
            String area = (String) adapterA.getItemText(wvArea.getCurrentItem());
            onCitySelectedListener.onCitySelected(province, city, area);
        }

        // Only province, city and district are filled in this bean. The location fields stay
        // unset, unlike the bean built from a location fix.
        if (onCitySelectedListener2 != null && cityListBean != null) {
            ArrayWheelAdapter adapterP = (ArrayWheelAdapter) wvProvince.getViewAdapter();
            String province = (String) adapterP.getItemText(wvProvince.getCurrentItem());
            ArrayWheelAdapter adapterC = (ArrayWheelAdapter) wvCity.getViewAdapter();
            String city = (String) adapterC.getItemText(wvCity.getCurrentItem());
            ArrayWheelAdapter adapterA = (ArrayWheelAdapter) wvArea.getViewAdapter();
            String area = (String) adapterA.getItemText(wvArea.getCurrentItem());
            AMapLocationBean locationBean = new AMapLocationBean();
            locationBean.setProvince(province);
            locationBean.setCity(city);
            locationBean.setDistrict(area);
            onCitySelectedListener2.onLocateSuc(locationBean);
        }
        animationDismiss();
    }

    /**
     * Only the wheel panel slides in. The dim background is already set by show.
     */
    private void animationShow() {
        Animation animation;
        animation = AnimationUtils.loadAnimation(context, R.anim.in_from_bottom);
        llWheel.startAnimation(animation);
    }

    private void animationDismiss() {
        Animation animation;
        animation = AnimationUtils.loadAnimation(context, R.anim.out_to_bottom);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The view leaves its parent only after the slide-out ends. If removal happened
                // earlier, the animation would not be seen.
                parent.removeView(SelectCityView.this);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        llWheel.startAnimation(animation);
    }

    /**
     * Restores the wheel positions from the saved names. If a province or area name is not found,
     * its index keeps its earlier value. That value is 0 on first use, or the last match from a
     * previous show. A city name that is not found selects the province's first city.
     */
    private void initData() {

        // Saved indices are searched for only when all three names are present.
        if (!TextUtils.isEmpty(lastProvince) && !TextUtils.isEmpty(lastCity) && !TextUtils.isEmpty(lastArea)) {
            for (int i = 0; i < cityListBean.getCitylist().size(); i++) {
                if (lastProvince.equals(cityListBean.getCitylist().get(i).getP())) {
                    indexProvince = i;
                    break;
                }
            }
            List<CityListBean.PBean.CBean> cities = cityListBean.getCitylist().get(indexProvince).getC();
            // Reset first because the last city index may belong to a different province and be
            // out of range for this one.
            indexCity = 0;
            for (int i = 0; i < cities.size(); i++) {
                if (lastCity.equals(cities.get(i).getN())) {
                    indexCity = i;
                    break;
                }
            }

            // indexCity is either a match in this province's list or 0, so it is valid here.
            List<CityListBean.PBean.CBean.ABean> areas = cities.get(indexCity).getA();
            for (int i = 0; i < areas.size(); i++) {
                if (lastArea.equals(areas.get(i).getS())) {
                    indexArea = i;
                    break;
                }
            }
        } else {
            // With no saved names, every wheel starts at its first entry.
            indexProvince = 0;
            indexCity = 0;
            indexArea = 0;
        }
        // The province wheel holds PBean objects, and their toString gives the name shown.
        wvProvince.setViewAdapter(new ArrayWheelAdapter<>(getContext(), cityListBean.getCitylist().toArray()));
        wvProvince.setCurrentItem(indexProvince);
        // Order matters here: each level is built from the list chosen by the level above it.
        updateCities(indexProvince, indexCity);
        updateAreas(indexProvince, indexCity, indexArea);
    }

    private void updateCities(int indexProvince, int indexCity) {
        // Rebuilds the city wheel from the given province's city list and selects indexCity, which
        // must be within that list.
        List<CityListBean.PBean.CBean> cities = cityListBean.getCitylist().get(indexProvince).getC();
        wvCity.setViewAdapter(new ArrayWheelAdapter<>(getContext(), cities.toArray()));
        wvCity.setCurrentItem(indexCity);
    }

    private void updateAreas(int indexProvince, int indexCity, int indexArea) {
        // Walks province, then city, then area list. Both indices must be valid for the current
        // tree.
        wvArea.setViewAdapter(new ArrayWheelAdapter<>(context, cityListBean.getCitylist().get(indexProvince).getC().get(indexCity).getA().toArray()));
        wvArea.setCurrentItem(indexArea);
    }

    /**
     * Returns the overlay flag instead of the view hierarchy's visibility. It stays true while the
     * first fetch is still pending.
     */
    @Override
    public boolean isShown() {
        return isShown;
    }

    /**
     * 定位，调用stopLocation停止
     */
    public void requestLocation() {
        // Starts a fix with the options set in the constructor. The result comes back in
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
    public void onLocationChanged(AMapLocation aMapLocation) {
        VdsAgent.onLocationChanged(this, aMapLocation);
        // An error code of 0 means the fix succeeded.
        if (aMapLocation.getErrorCode() == 0) {
            // The first listener gets only the three names, in the same shape as a wheel
            // selection.
            if (onCitySelectedListener != null) {
                onCitySelectedListener.onCitySelected(aMapLocation.getProvince(), aMapLocation.getCity(), aMapLocation.getDistrict());
            }

            // The second listener gets a copy of the location fields, including coordinates and
            // the success error code.
            if (onCitySelectedListener2 != null) {
                AMapLocationBean locationBean = new AMapLocationBean();
                locationBean.setCountry(aMapLocation.getCountry());
                locationBean.setProvince(aMapLocation.getProvince());
                locationBean.setCity(aMapLocation.getCity());
                locationBean.setDistrict(aMapLocation.getDistrict());
                locationBean.setCityCode(aMapLocation.getCityCode());
                locationBean.setAddress(aMapLocation.getAddress());
                locationBean.setAdCode(aMapLocation.getAdCode());
                locationBean.setLatitude(aMapLocation.getLatitude());
                locationBean.setLongitude(aMapLocation.getLongitude());
                locationBean.setErrorCode(aMapLocation.getErrorCode());
                locationBean.setErrorInfo(aMapLocation.getErrorInfo());
                locationBean.setStreet(aMapLocation.getStreet());
                locationBean.setStreetNum(aMapLocation.getStreetNum());
                locationBean.setSatellites(aMapLocation.getSatellites());
                locationBean.setAoiName(aMapLocation.getAoiName());
                locationBean.setLocationType(aMapLocation.getLocationType());
                locationBean.setLocationDetail(aMapLocation.getLocationDetail());
                locationBean.setOffset(aMapLocation.isOffset());
                locationBean.setPoiName(aMapLocation.getPoiName());
                locationBean.setRoad(aMapLocation.getRoad());
                onCitySelectedListener2.onLocateSuc(locationBean);
            }
        } else {
            // On failure the first listener hears nothing. Only the second is told, and the error
            // is also logged.
            Logger.i(String.format("code: %d msg:%s", aMapLocation.getErrorCode(), aMapLocation.getErrorInfo()));
            if (onCitySelectedListener2 != null) {
                onCitySelectedListener2.onLocateFail(aMapLocation.getErrorCode(), aMapLocation.getErrorInfo());
            }
        }
    }

    ///////////////////////////////////////////////////////////////////////////
    // 实体类
    ///////////////////////////////////////////////////////////////////////////

    public static class CityListBean implements Serializable {

        /**
         * Holds a three-level tree: provinces named by p, each with cities named by n, each with
         * areas named by s.
         */
        private List<PBean> citylist;

        public List<PBean> getCitylist() {
            return citylist;
        }

        public void setCitylist(List<PBean> citylist) {
            this.citylist = citylist;
        }

        public static class PBean implements Serializable {

            private String p;
            private List<CBean> c;

            public String getP() {
                return p;
            }

            public void setP(String p) {
                this.p = p;
            }

            public List<CBean> getC() {
                return c;
            }

            public void setC(List<CBean> c) {
                this.c = c;
            }

            /**
             * Returns only the province name, so any text made from this object, such as a wheel
             * row, shows that name.
             */
            @Override
            public String toString() {
                return p;
            }

            public static class CBean implements Serializable {

                private String n;
                private List<ABean> a;

                public String getN() {
                    return n;
                }

                public void setN(String n) {
                    this.n = n;
                }

                public List<ABean> getA() {
                    return a;
                }

                public void setA(List<ABean> a) {
                    this.a = a;
                }

                /**
                 * Returns the city name for the city wheel's rows.
                 */
                @Override
                public String toString() {
                    return n;
                }

                public static class ABean implements Serializable {
                    private String s;

                    public String getS() {
                        return s;
                    }

                    public void setS(String s) {
                        this.s = s;
                    }

                    /**
                     * Returns the area name for the area wheel's rows.
                     */
                    @Override
                    public String toString() {
                        return s;
                    }
                }
            }
        }
    }

    /**
     * Callback with the plain names, used for both wheel selections and location fixes.
     */
    public interface OnCitySelectedListener {
        void onCitySelected(String province, String city, String area);
    }

    /**
     * Callback used for wheel selections and for location success or failure.
     */
    public interface OnCitySelectedListener2 {
        void onLocateSuc(AMapLocationBean aMapLocationBean);//定位或选择成功的回调

        void onLocateFail(int code, String message);//定位失败的回调
    }
}
