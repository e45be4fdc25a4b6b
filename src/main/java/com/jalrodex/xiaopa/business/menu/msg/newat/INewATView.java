/*
 * View contract receiving NewATBean results through the onLoadSuccess and onError callbacks
 * inherited from BaseMvpView.
 */
package com.jalrodex.xiaopa.business.menu.msg.newat;

import com.jalrodex.common.ivew.BaseMvpView;

public interface INewATView extends BaseMvpView<NewATBean> {
}
