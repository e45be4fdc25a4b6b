/*
 * Carries the picked country's code and name to EventBus subscribers.
 */
package com.jalrodex.xiaopa.business.countries;

public class CountryOnlySelectedEvent {
    public String code;
    public String name;

    public CountryOnlySelectedEvent(String code, String name) {
        this.code = code;
        this.name = name;
    }

}
