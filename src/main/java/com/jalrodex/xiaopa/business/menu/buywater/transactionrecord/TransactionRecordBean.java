package com.jalrodex.xiaopa.business.menu.buywater.transactionrecord;

import java.util.List;

/**
 * 交易记录一页:时间、金额、水滴数,翻页游标 wp 和是否最后一页
 */
public class TransactionRecordBean {

    private List<ListBean> list;
    private String wp;
    private boolean isEnd;

    public List<ListBean> getList() {
        return list;
    }

    public String getWp() {
        return wp;
    }

    public boolean isIsEnd() {
        return isEnd;
    }

    public static class ListBean {

        private String time;
        private String price;
        private String amount;

        public String getTime() {
            return time;
        }

        public String getPrice() {
            return price;
        }

        public String getAmount() {
            return amount;
        }
    }
}
