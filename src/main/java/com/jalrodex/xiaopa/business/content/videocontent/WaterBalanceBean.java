package com.jalrodex.xiaopa.business.content.videocontent;

import java.io.Serializable;
import java.util.List;

/**
 * Result of /reward_reward/balance: my water, the watering tip and the six amounts to choose from.
 */
public class WaterBalanceBean implements Serializable {

    private int balance;
    private String tip;
    private List<ListBean> list;

    public int getBalance() {
        return balance;
    }

    public String getTip() {
        return tip;
    }

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean implements Serializable {
        private int amount;
        private String image;

        public int getAmount() {
            return amount;
        }

        public String getImage() {
            return image;
        }
    }
}
