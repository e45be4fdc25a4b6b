/*
 * Holds one country row: its display name, English name and country code.
 */
package com.jalrodex.xiaopa.city_only;

public class ItemCityBean {
    public String name;
    public String countryCode;
    public String en_name;
}
