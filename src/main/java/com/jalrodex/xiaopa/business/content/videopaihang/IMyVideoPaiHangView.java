/*
 * View contract adding nothing beyond BaseMvpView, typed to PaiHangInfoBean.
 */
package com.jalrodex.xiaopa.business.content.videopaihang;

import com.jalrodex.common.ivew.BaseMvpView;

public interface IMyVideoPaiHangView extends BaseMvpView<PaiHangInfoBean>{
}
