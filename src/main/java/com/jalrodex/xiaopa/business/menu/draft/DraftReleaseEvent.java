/*
 * Wraps one draft so it can be passed as a single event object.
 */
package com.jalrodex.xiaopa.business.menu.draft;

public class DraftReleaseEvent {
    public DraftListBean.DraftBean draftBean;

    public DraftReleaseEvent(DraftListBean.DraftBean draftBean) {
        this.draftBean = draftBean;
    }
}
