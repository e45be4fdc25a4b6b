/*
 * Holds one location fix: address parts (province, city, district, street and number, road, POI
 * and AOI names, area and city codes), coordinates, and the fix's error code and text, type,
 * satellite count and offset flag. Every field has only a setter and no getter, so the values
 * leave this object only through means that read fields directly, not through its methods.
 */
package com.jalrodex.common.bean;

/**
 * 一次定位的结果（高德定位或手选的省市区）
 */
public class AMapLocationBean {

    /**
     * The String fields stay null until set.
     */
    private String adCode;
    private String address;
    private String aoiName;
    private String city;
    private String cityCode;
    private String country;
    private String district;
    /**
     * The int fields stay 0 until set.
     */
    private int errorCode;
    private String errorInfo;
    /**
     * Latitude and longitude stay 0.0 until set, so an unset fix looks the same as one at 0,0 in
     * these fields.
     */
    private double latitude;
    private String locationDetail;
    private int locationType;
    private double longitude;
    /**
     * False until setOffset is called.
     */
    private boolean offset;
    private String poiName;
    private String province;
    private String road;
    private int satellites;
    private String street;
    private String streetNum;

    public void setAdCode(String adCode) {
        this.adCode = adCode;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setAoiName(String aoiName) {
        this.aoiName = aoiName;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public void setErrorInfo(String errorInfo) {
        this.errorInfo = errorInfo;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setLocationDetail(String locationDetail) {
        this.locationDetail = locationDetail;
    }

    public void setLocationType(int locationType) {
        this.locationType = locationType;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public void setOffset(boolean offset) {
        this.offset = offset;
    }

    public void setPoiName(String poiName) {
        this.poiName = poiName;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public void setRoad(String road) {
        this.road = road;
    }

    public void setSatellites(int satellites) {
        this.satellites = satellites;
    }

    public void setStreet(String street) {
        this.street = street;
    }

    public void setStreetNum(String streetNum) {
        this.streetNum = streetNum;
    }
}
