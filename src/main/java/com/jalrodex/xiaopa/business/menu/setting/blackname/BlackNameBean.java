package com.jalrodex.xiaopa.business.menu.setting.blackname;

import java.util.List;

/**
 * 黑名单一页:用户列表、翻页游标 wp 和是否最后一页
 */
public class BlackNameBean {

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

        private String userId;
        private String name;
        private String avatar;

        public String getUserId() {
            return userId;
        }

        public String getName() {
            return name;
        }

        public String getAvatar() {
            return avatar;
        }
    }
}
