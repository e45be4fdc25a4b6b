/*
 * Presenter for the video picker; adds nothing to BasePresenter.
 */
package com.jalrodex.xiaopa.business.release.uploadvideo.choosevideo;

import com.jalrodex.common.presenter.BasePresenter;

public class ChooseVideoPresenter extends BasePresenter<IChooseVideoView>{
}
