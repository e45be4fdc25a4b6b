package com.jalrodex.xiaopa.business.menu.guoyuan.withdraw;

/**
 * 下单结果:交给收银台的支付单号
 */
public class MakeOrderInfo {

    private String payId;

    public String getPayId() {
        return payId;
    }
}
