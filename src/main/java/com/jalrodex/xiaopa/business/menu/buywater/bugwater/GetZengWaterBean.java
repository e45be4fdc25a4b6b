package com.jalrodex.xiaopa.business.menu.buywater.bugwater;

/**
 * 领取今日赠水的结果:领到的水滴数
 */
public class GetZengWaterBean {

    private String count;

    public String getCount() {
        return count;
    }
}
