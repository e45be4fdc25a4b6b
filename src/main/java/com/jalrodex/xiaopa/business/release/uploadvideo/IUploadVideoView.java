/*
 * The view contract the upload screen implements, so the presenter can report token results and
 * image uploads.
 */
package com.jalrodex.xiaopa.business.release.uploadvideo;

import com.jalrodex.common.ivew.BaseMvpView;

public interface IUploadVideoView extends BaseMvpView {
    void onLoadTokenSuc(QiniuTokenBean bean);

    void onLoadTokenFail(int errorCode, String msg);

    void onUpLoadImgSuc(String imgUrl, String imgPath);
}
