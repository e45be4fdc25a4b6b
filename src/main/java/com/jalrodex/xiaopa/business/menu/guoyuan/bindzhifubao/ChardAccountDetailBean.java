package com.jalrodex.xiaopa.business.menu.guoyuan.bindzhifubao;

/**
 * 绑定的支付宝:姓名、账号、审核状态,canBind 1 可修改、0 审核中
 */
public class ChardAccountDetailBean {

    private String name;
    private String account;
    private String status;
    private int canBind;
    private boolean isBind;

    public String getName() {
        return name;
    }

    public String getAccount() {
        return account;
    }

    public String getStatus() {
        return status;
    }

    public int getCanBind() {
        return canBind;
    }

    public boolean isIsBind() {
        return isBind;
    }
}
