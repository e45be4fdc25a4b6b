/*
 * Carries a chosen country code from the country list to EventBus subscribers.
 */
package com.jalrodex.xiaopa.city_only;

public class CityOnlySelectedEvent {
    public String code;

    public CityOnlySelectedEvent(String code) {
        this.code = code;
    }
}
