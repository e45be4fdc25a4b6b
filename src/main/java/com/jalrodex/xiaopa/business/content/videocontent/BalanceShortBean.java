/*
 * Holds a single integer rest value with its getter and setter.
 */
package com.jalrodex.xiaopa.business.content.videocontent;

public class BalanceShortBean {

    private int rest;

    public int getRest() {
        return rest;
    }

    public void setRest(int rest) {
        this.rest = rest;
    }
}
