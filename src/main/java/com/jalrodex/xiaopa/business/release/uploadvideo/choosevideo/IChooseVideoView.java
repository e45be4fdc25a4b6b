/*
 * View contract for the video picker; declares nothing beyond BaseMvpView.
 */
package com.jalrodex.xiaopa.business.release.uploadvideo.choosevideo;

import com.jalrodex.common.ivew.BaseMvpView;

public interface IChooseVideoView extends BaseMvpView{
}
