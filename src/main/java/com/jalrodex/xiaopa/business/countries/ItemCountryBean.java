/*
 * One country row: code, name shown and searched, English name.
 */
package com.jalrodex.xiaopa.business.countries;

public class ItemCountryBean {
    public String countryCode;
    public String name;
    public String en_name;
}
