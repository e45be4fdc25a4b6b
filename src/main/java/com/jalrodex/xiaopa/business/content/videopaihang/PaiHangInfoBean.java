/*
 * Holds one page of ranked videos, each with link, cover, title and amount, plus isEnd and wp for
 * paging. All fields are read-only from outside.
 */
package com.jalrodex.xiaopa.business.content.videopaihang;

import java.util.List;

/**
 * Result of /reward_rank/feed: one page of my videos, most watered first.
 */
public class PaiHangInfoBean {

    private List<ListBean> list;
    /**
     * isEnd and wp belong to this page; wp is stored as a string and never read here.
     */
    private boolean isEnd;
    private String wp;

    public List<ListBean> getList() {
        return list;
    }

    public boolean isIsEnd() {
        return isEnd;
    }

    public String getWp() {
        return wp;
    }

    public static class ListBean {
        private String alink;
        private String cover;
        private String title;
        /**
         * Amount as an int, so it is 0 when not filled.
         */
        private int amount;

        public String getAlink() {
            return alink;
        }

        public String getCover() {
            return cover;
        }

        public String getTitle() {
            return title;
        }

        public int getAmount() {
            return amount;
        }
    }
}
