/*
 * Stand-in for the AMap location result (com.amap.api.location), which no registry serves. The
 * stand-in client only makes failed locations, so besides the error code and text every field is
 * empty.
 */
package com.amap.api.location;

public class AMapLocation {

    private final int errorCode;
    private final String errorInfo;

    public AMapLocation(int errorCode, String errorInfo) {
        this.errorCode = errorCode;
        this.errorInfo = errorInfo;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorInfo() {
        return errorInfo;
    }

    /**
     * Here the place getters give empty strings and the coordinates and counts give 0 for every
     * location, whereas in the AMap SDK a successful fix fills them.
     */
    public String getCountry() {
        return "";
    }

    public String getProvince() {
        return "";
    }

    public String getCity() {
        return "";
    }

    public String getDistrict() {
        return "";
    }

    public String getCityCode() {
        return "";
    }

    public String getAddress() {
        return "";
    }

    public String getAdCode() {
        return "";
    }

    public double getLatitude() {
        return 0;
    }

    public double getLongitude() {
        return 0;
    }

    public String getStreet() {
        return "";
    }

    public String getStreetNum() {
        return "";
    }

    public int getSatellites() {
        return 0;
    }

    public String getAoiName() {
        return "";
    }

    public int getLocationType() {
        return 0;
    }

    public String getLocationDetail() {
        return "";
    }

    public boolean isOffset() {
        return false;
    }

    public String getPoiName() {
        return "";
    }

    public String getRoad() {
        return "";
    }
}
