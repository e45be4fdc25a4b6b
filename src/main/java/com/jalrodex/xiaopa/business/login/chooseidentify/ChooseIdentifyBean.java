/*
 * Holds the list of identity choices, each an int type and a display name.
 */
package com.jalrodex.xiaopa.business.login.chooseidentify;

import java.util.List;

/**
 * 身份列表（/school/type）
 */
public class ChooseIdentifyBean {

    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {
        /**
         * Defaults to 0 when not filled.
         */
        private int type;
        private String name;

        public int getType() {
            return type;
        }

        public String getName() {
            return name;
        }
    }
}
