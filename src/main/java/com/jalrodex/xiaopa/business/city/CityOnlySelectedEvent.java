/*
 * Carries the chosen country's code and name from the city list to EventBus subscribers.
 */
package com.jalrodex.xiaopa.business.city;

public class CityOnlySelectedEvent {
    public String code;
    public String name;

    public CityOnlySelectedEvent(String code, String name) {
        this.code = code;
        this.name = name;
    }
}
