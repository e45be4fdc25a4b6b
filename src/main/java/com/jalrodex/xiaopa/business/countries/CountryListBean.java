/*
 * Holds area codes in two levels: groups with a capital letter, each holding countries with names
 * and a code.
 */
package com.jalrodex.xiaopa.business.countries;

import java.util.List;

/**
 * 国家和地区区号（/utils_areacode），按首字母分组
 */
public class CountryListBean {

    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {
        /**
         * The group's letter heading; its entries are in the inner list.
         */
        private String capital;
        private List<List1Bean> list;

        public String getCapital() {
            return capital;
        }

        public List<List1Bean> getList() {
            return list;
        }

        public static class List1Bean {
            private String name;
            private String en_name;
            /**
             * Kept as a string and not checked here.
             */
            private String countryCode;

            public String getName() {
                return name;
            }

            public String getEn_name() {
                return en_name;
            }

            public String getCountryCode() {
                return countryCode;
            }
        }
    }
}
