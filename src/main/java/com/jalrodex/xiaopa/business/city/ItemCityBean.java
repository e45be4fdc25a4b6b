/*
 * One country row; name is shown and matched by search, and en_name is only shown.
 */
package com.jalrodex.xiaopa.business.city;

public class ItemCityBean {

    public String countryCode;
    public String name;
    public String en_name;
}
