/*
 * Declares the callbacks a release screen receives: an uploaded image's URL with its local path,
 * an upload token, and a release result.
 */
package com.jalrodex.xiaopa.business.release.release;

import com.jalrodex.common.ivew.BaseMvpView;
import com.jalrodex.xiaopa.business.release.uploadvideo.QiniuTokenBean;

public interface IReleaseView extends BaseMvpView {

    void onUpLoadImgSuc(String url, String filePath);

    void onLoadTokenSuc(QiniuTokenBean tokenBean);

    void onReleaseSuc(ReleaseShareBean response);

}
