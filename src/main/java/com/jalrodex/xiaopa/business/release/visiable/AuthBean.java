/*
 * The visibility options for a post, each a numeric id with a title; unlike most beans here it has
 * setters, so the list can also be built in code.
 */
package com.jalrodex.xiaopa.business.release.visiable;

import java.util.List;

/**
 * 可见范围选项
 */
public class AuthBean {

    private List<VisibleBean> visible;

    public List<VisibleBean> getVisible() {
        return visible;
    }

    public void setVisible(List<VisibleBean> visible) {
        this.visible = visible;
    }

    public static class VisibleBean {

        private int id;
        private String title;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }
}
