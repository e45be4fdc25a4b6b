package com.jalrodex.xiaopa.business.menu.guoyuan.cashrecord;

import java.util.List;

/**
 * 提现记录:时间、金额、支付宝账号、是否到账(completed "0" 未到账)和状态
 */
public class CashRecordBean {

    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {

        private String time;
        private String amount;
        private String account;
        private String completed;
        private String status;

        public String getTime() {
            return time;
        }

        public String getAmount() {
            return amount;
        }

        public String getAccount() {
            return account;
        }

        public String getCompleted() {
            return completed;
        }

        public String getStatus() {
            return status;
        }
    }
}
