/*
 * A single draft entry wrapped as an event object; the constructor stores the given reference in
 * its public field.
 */
package com.jalrodex.xiaopa.business.release.uploadvideo;

import com.jalrodex.xiaopa.business.menu.draft.DraftListBean;

public class QiniuUpLoadEvent {
    public DraftListBean.DraftBean draftBean;

    public QiniuUpLoadEvent(DraftListBean.DraftBean draftBean){
        this.draftBean = draftBean;
    }
}
