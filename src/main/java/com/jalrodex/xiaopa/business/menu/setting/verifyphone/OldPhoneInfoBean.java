/*
 * Holds the currently bound phone number together with its country dialing code and country name,
 * all as strings.
 */
package com.jalrodex.xiaopa.business.menu.setting.verifyphone;

/**
 * 当前绑定的手机号、国家区号和国家名
 */
public class OldPhoneInfoBean {

    private String phone;
    private String countryCode;
    private String countryName;

    public String getPhone() {
        return phone;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public String getCountryName() {
        return countryName;
    }
}
