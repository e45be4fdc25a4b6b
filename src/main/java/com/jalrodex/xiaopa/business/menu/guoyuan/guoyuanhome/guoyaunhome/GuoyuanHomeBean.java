package com.jalrodex.xiaopa.business.menu.guoyuan.guoyuanhome.guoyaunhome;

import java.util.List;

/**
 * 果园:果冻数、可提现金额(元)、每个果冻的价钱、规则链接、支付宝绑定状态和提现提示
 */
public class GuoyuanHomeBean {

    private int balance;
    private double exchange;
    private double radio;
    private String ruleLink;
    private String status;
    private boolean isBind;
    private List<String> content;

    public int getBalance() {
        return balance;
    }

    public double getExchange() {
        return exchange;
    }

    public double getRadio() {
        return radio;
    }

    public String getRuleLink() {
        return ruleLink;
    }

    public String getStatus() {
        return status;
    }

    public boolean isIsBind() {
        return isBind;
    }

    public List<String> getContent() {
        return content;
    }
}
