/*
 * Plain data holder with public name and phone fields.
 */
package com.jalrodex.xiaopa.business.menu.search.tag;

public class PhoneBean {
    public String name;
    public String phone;
}
