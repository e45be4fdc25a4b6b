/*
 * Does the background work for the upload screen: it saves the cover bitmap to a file, posts an
 * image to the upload endpoint, and fetches a Qiniu token, reporting each network result through
 * the attached view's callbacks.
 */
package com.jalrodex.xiaopa.business.release.uploadvideo;

import android.graphics.Bitmap;

import com.jalrodex.common.bean.UploadImageBean;
import com.jalrodex.common.network.NetworkCallback;
import com.jalrodex.common.network.UrlName;
import com.jalrodex.common.presenter.BasePresenter;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class UploadVideoPresenter extends BasePresenter<IUploadVideoView> {

    //把视频封面以JPEG保存到缓存目录，返回文件路径
    public String saveImgToLocale(File cacheDir, Bitmap coverBitmap) {
        // The file name comes from the bitmap's hashCode, so saving the same object twice
        // overwrites one file.
        File imgFile = new File(cacheDir, coverBitmap.hashCode() + ".jpg");
        BufferedOutputStream bos = null;
        try {
            bos = new BufferedOutputStream(new FileOutputStream(imgFile));
            // The cover is written as JPEG at quality 80.
            coverBitmap.compress(Bitmap.CompressFormat.JPEG, 80, bos);
            bos.flush();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (bos != null) {
                try {
                    bos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // The path is returned even if writing failed, because exceptions are only printed.
        return imgFile.getPath();
    }

    /**
     * On success, reports the returned URL together with the original local path; on failure,
     * reports through the view's onError.
     */
    public void upLoadImg(final String filePath) {
        networkRequest.postImage(UrlName.UPLOAD_IMAGE, null, new File(filePath), true, new NetworkCallback<UploadImageBean>() {
            @Override
            protected void onSuccess(UploadImageBean response) {
                hideProgress();
                String url = response.getUrl();
                getView().onUpLoadImgSuc(url, filePath);
            }
            protected void onFail(int errorCode, String msg) {
                hideProgress();
                getView().onError(errorCode, msg);
            }
        });

    }

    /**
     * Results go to onLoadTokenSuc or onLoadTokenFail; the activity starts the upload from the
     * success callback.
     */
    public void downLoadToken() {
        networkRequest.get("https://apps.upload-host.example/utils_qiniu/gettoken", null, true, new NetworkCallback<QiniuTokenBean>() {
            protected void onSuccess(QiniuTokenBean response) {
                getView().onLoadTokenSuc(response);
            };

            @Override
            protected void onFail(int errorCode, String msg) {
                getView().onLoadTokenFail(errorCode, msg);
            }
        });
    }
}
