package com.jalrodex.xiaopa.business.menu.guoyuan.wateringlist;

import java.util.List;

/**
 * 送过水果的人一页:isSelf 1 是自己的榜,翻页游标 wp 和是否最后一页
 */
public class WateringListBean {

    private int isSelf;
    private List<ListBean> list;
    private String wp;
    private boolean isEnd;

    public int getIsSelf() {
        return isSelf;
    }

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

        private String avatar;
        private String name;
        private String schoolName;
        private String schoolYear;
        private String desc;
        private String link;

        public String getAvatar() {
            return avatar;
        }

        public String getName() {
            return name;
        }

        public String getSchoolName() {
            return schoolName;
        }

        public String getSchoolYear() {
            return schoolYear;
        }

        public String getDesc() {
            return desc;
        }

        public String getLink() {
            return link;
        }
    }
}
