package com.jalrodex.xiaopa.business.menu.buywater.bugwater;

import java.util.List;

/**
 * 买水页:水滴余额、今日赠水是否已领(isReceive 1 已领)、提示、六个套餐和更多套餐(同一种条目)
 */
public class BuyWaterBean {

    private String balance;
    private int isReceive;
    private List<String> tip;
    private List<ListmoreBean> list;
    private List<ListmoreBean> listmore;

    public String getBalance() {
        return balance;
    }

    public int getIsReceive() {
        return isReceive;
    }

    public List<String> getTip() {
        return tip;
    }

    public List<ListmoreBean> getList() {
        return list;
    }

    public List<ListmoreBean> getListmore() {
        return listmore;
    }

    public static class ListmoreBean {

        private String itemId;
        private int amount;
        private String price;

        public String getItemId() {
            return itemId;
        }

        public int getAmount() {
            return amount;
        }

        public String getPrice() {
            return price;
        }
    }
}
