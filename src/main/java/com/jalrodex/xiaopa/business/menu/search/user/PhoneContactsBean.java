/*
 * Wraps one list of contact-matched users; each row inherits every search-user field and adds
 * contactName.
 */
package com.jalrodex.xiaopa.business.menu.search.user;

import java.util.List;

/**
 * 通讯录或微博好友中已注册的用户：搜索用户的条目加 contactName（通讯录或微博里的名字）
 */
public class PhoneContactsBean {

    /**
     * There is no isEnd or wp here, so this list has no paging cursor.
     */
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean extends SearchUserBean.ListBean {
        private String contactName;

        public String getContactName() {
            return contactName;
        }
    }
}
