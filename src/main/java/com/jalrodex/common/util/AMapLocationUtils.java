/*
 * Wraps an AMap location client for single-shot, high-accuracy fixes and forwards results to one
 * listener. Call initAMapLocation before requestLocation, stopLocation or destroyLocation, because
 * the client is created there. Each callback either copies the AMapLocation fields into an
 * AMapLocationBean for onAMapLocateSuc, or passes the error code and text to onAMapLocateFail.
 */
package com.jalrodex.common.util;

import android.content.Context;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.growingio.android.sdk.agent.VdsAgent;
import com.jalrodex.common.bean.AMapLocationBean;

/**
 * 高德地图定位工具类
 */

public class AMapLocationUtils implements AMapLocationListener {
    
    /**
     * Null until initAMapLocation runs; every start, stop and destroy call goes through it.
     */
    private AMapLocationClient locationClient;
    private Context context;
    private OnAMapLocationChangeListener onAMapLocationChangeListener;
    
    public AMapLocationUtils(Context context){
        this.context = context;
    }
    
    public void initAMapLocation(){
        //初始化client
        locationClient = new AMapLocationClient(context.getApplicationContext());
        // Results arrive in this object's onLocationChanged, which converts them for the
        // registered listener.
        locationClient.setLocationListener(this);
        //设置定位参数
        AMapLocationClientOption locationOption = new AMapLocationClientOption();
        // 设置定位模式为高精度模式
        locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        // 设置是否返回地址信息（默认返回地址信息）
        locationOption.setNeedAddress(true);
        // 设置是否只定位一次,默认为false
        locationOption.setOnceLocation(true);
        // 设置是否强制刷新WIFI，默认为强制刷新
        locationOption.setWifiActiveScan(true);
        // 设置是否允许模拟位置,默认为false，不允许模拟位置
        locationOption.setMockEnable(false);
        //给定位客户端对象设置定位参数
        locationClient.setLocationOption(locationOption);
    }
    
    public AMapLocationClient getLocationClient(){
        return locationClient;
    }
    
    public void requestLocation(){
        // With once-location set, each start is configured for a single fix rather than continuous
        // updates.
        locationClient.startLocation();
    }
    
    public void stopLocation(){
        locationClient.stopLocation();
    }
    
    public void destroyLocation(){
        // Releases the client created in initAMapLocation.
        locationClient.onDestroy();
    }
    
    /**
     * Only one listener is kept; setting another replaces it, and null discards results.
     */
    public void setOnAMapLocationChangeListener(OnAMapLocationChangeListener listener){
        this.onAMapLocationChangeListener = listener;
    }
    
    @Override
    public void onLocationChanged(AMapLocation location) {
        // Reports the callback to the VdsAgent hook before any handling.
        VdsAgent.onLocationChanged(this, location);
        //errCode 0表示返回成功
        if (location.getErrorCode() == 0) {
            // With no listener, a successful fix is dropped without building a bean.
            if (onAMapLocationChangeListener != null) {
                AMapLocationBean amapLocationBean = new AMapLocationBean();
                amapLocationBean.setCountry(location.getCountry());
                amapLocationBean.setProvince(location.getProvince());
                amapLocationBean.setCity(location.getCity());
                amapLocationBean.setDistrict(location.getDistrict());
                amapLocationBean.setCityCode(location.getCityCode());
                amapLocationBean.setAddress(location.getAddress());
                amapLocationBean.setAdCode(location.getAdCode());
                amapLocationBean.setLatitude(location.getLatitude());
                amapLocationBean.setLongitude(location.getLongitude());
                // This branch only runs when the code is 0, so the copied error code is always 0.
                amapLocationBean.setErrorCode(location.getErrorCode());
                amapLocationBean.setErrorInfo(location.getErrorInfo());
                amapLocationBean.setStreet(location.getStreet());
                amapLocationBean.setStreetNum(location.getStreetNum());
                amapLocationBean.setSatellites(location.getSatellites());
                amapLocationBean.setAoiName(location.getAoiName());
                amapLocationBean.setLocationType(location.getLocationType());
                amapLocationBean.setLocationDetail(location.getLocationDetail());
                amapLocationBean.setOffset(location.isOffset());
                amapLocationBean.setPoiName(location.getPoiName());
                amapLocationBean.setRoad(location.getRoad());
                onAMapLocationChangeListener.onAMapLocateSuc(amapLocationBean);
            }
        } else {
            // Failures are logged even when no listener is set.
            Logger.i(String.format("code: %d msg:%s", location.getErrorCode(), location.getErrorInfo()));
            if (onAMapLocationChangeListener != null) {
                onAMapLocationChangeListener.onAMapLocateFail(location.getErrorCode(), location.getErrorInfo());
            }
        }
    }
    
    /**
     * When a listener is set, each location result calls exactly one of these two methods.
     */
    public interface OnAMapLocationChangeListener{
        void onAMapLocateSuc(AMapLocationBean aMapLocationBean);
        void onAMapLocateFail(int code,String msg);
    }
}
