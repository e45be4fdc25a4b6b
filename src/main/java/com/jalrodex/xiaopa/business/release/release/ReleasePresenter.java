/*
 * Makes two network calls for a release screen and hands each result to the attached view.
 * downLoadToken fetches an upload token and passes it to onLoadTokenSuc. upLoadImg posts a local
 * image file and reports the returned URL together with the original path. Any failure goes to the
 * view's onError with the server's code and message.
 */
package com.jalrodex.xiaopa.business.release.release;

import com.jalrodex.common.bean.UploadImageBean;
import com.jalrodex.common.network.NetworkCallback;
import com.jalrodex.common.network.UrlName;
import com.jalrodex.common.presenter.BasePresenter;
import com.jalrodex.xiaopa.business.release.uploadvideo.QiniuTokenBean;

import java.io.File;

public class ReleasePresenter extends BasePresenter<IReleaseView> {

    public void downLoadToken() {
        networkRequest.get("https://api.app.example/utils_qiniu/gettoken", null, true, new NetworkCallback<QiniuTokenBean>() {
            @Override
            protected void onSuccess(QiniuTokenBean response) {
                getView().onLoadTokenSuc(response);
            }

            @Override
            protected void onFail(int code, String message) {
                getView().onError(code, message);
            }
        });
    }

    public void upLoadImg(final String imgPath) {
        networkRequest.postImage(UrlName.UPLOAD_IMAGE, null, new File(imgPath),
                true, new NetworkCallback<UploadImageBean>() {
                    @Override
                    protected void onSuccess(UploadImageBean response) {
                        hideProgress();
                        String imgUrl = response.getUrl();
                        // Passes the original local path back alongside the server URL, so each
                        // uploaded file is paired with its result.
                        getView().onUpLoadImgSuc(imgUrl, imgPath);
                    }


                    @Override
                    protected void onFail(int code, String message) {
                        hideProgress();
                        getView().onError(code, message);
                    }
                });
    }

}
