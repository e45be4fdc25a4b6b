/*
 * Holds an amount and an isFirst flag, both kept as strings, plus an integer rest value, each with
 * a getter and setter.
 */
package com.jalrodex.xiaopa.business.content.videocontent;

public class BuyWaterInfoBean {

    private String amount;

    private int rest;

    private String isFirst;

    public String getIsFirst() {
        return isFirst;
    }

    public void setIsFirst(String isFirst) {
        this.isFirst = isFirst;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public int getRest() {
        return rest;
    }

    public void setRest(int rest) {
        this.rest = rest;
    }
}
