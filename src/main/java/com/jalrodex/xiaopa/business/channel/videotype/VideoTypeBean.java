package com.jalrodex.xiaopa.business.channel.videotype;

import java.util.List;

/**
 * Result of /config/student_type: student types and video categories, isDefault marks the chosen ones.
 */
public class VideoTypeBean {

    private List<ListBean> list;
    private List<CategoriesBean> categories;

    public List<ListBean> getList() {
        return list;
    }

    public List<CategoriesBean> getCategories() {
        return categories;
    }

    public static class ListBean {
        private int type;
        private String name;
        private boolean isDefault;

        public int getType() {
            return type;
        }

        public String getName() {
            return name;
        }

        public boolean isIsDefault() {
            return isDefault;
        }

        public void setIsDefault(boolean isDefault) {
            this.isDefault = isDefault;
        }
    }

    public static class CategoriesBean {
        private int categoryId;
        private String name;
        private boolean isDefault;

        public int getCategoryId() {
            return categoryId;
        }

        public String getName() {
            return name;
        }

        public boolean isIsDefault() {
            return isDefault;
        }

        public void setIsDefault(boolean isDefault) {
            this.isDefault = isDefault;
        }
    }
}
