/*
 * Makes the network calls for the profile editor and reports the results to the attached
 * IModifyDataView. Every callback calls hideProgress first, then hands the result to getView():
 * onLoadSuccess, onUploadImageSuc or modifySuc on success, and onError on failure. Each request
 * passes true as the third argument to networkRequest.
 */
package com.jalrodex.xiaopa.business.userinfo.modifydata;

import com.jalrodex.common.bean.UploadImageBean;
import com.jalrodex.common.network.NetworkCallback;
import com.jalrodex.common.network.UrlName;
import com.jalrodex.common.presenter.BasePresenter;

import java.io.File;
import java.util.HashMap;

public class ModifyDataPresenter extends BasePresenter<IModifyDataView> {


    public void requestUserInfo() {
        String url = "http://api.example/user_me";
        // Sends no parameters; the view always receives fromCache as true from this call.
        networkRequest.get(url, null, true, new NetworkCallback<UserInfoBean>() {
            @Override
            protected void onSuccess(UserInfoBean response) {
                hideProgress();
                getView().onLoadSuccess(response, true);
            }

            @Override
            protected void onFail(int code, String message) {
                hideProgress();
                getView().onError(code, message);
            }
        });
    }

    public void upLoadImg(String imgPath) {
        // Uploads the file at imgPath to UrlName.UPLOAD_IMAGE and passes only the URL from the
        // response to the view.
        networkRequest.postImage(UrlName.UPLOAD_IMAGE, null, new File(imgPath), true, new NetworkCallback<UploadImageBean>() {
            @Override
            protected void onSuccess(UploadImageBean response) {
                hideProgress();
                String imgUrl = response.getUrl();
                getView().onUploadImageSuc(imgUrl);
            }

            @Override
            protected void onFail(int code, String message) {
                hideProgress();
                getView().onError(code, message);
            }
        });

    }

    /**
     * All four values go into the map as given, including a null avatar or gender when the profile
     * never loaded and nothing was picked.
     */
    public void requestModifyData(String name, String avatar, String gender, String signature) {
        String url = "http://api.example/user_me/changeinfo";
        HashMap<String, String> params = new HashMap<>();
        params.put("name", name);
        params.put("avatar", avatar);
        params.put("gender", gender);
        params.put("signature", signature);
        // The update is sent through the same get call as the user-info request, with the map as
        // its parameters.
        networkRequest.get(url, params, true, new NetworkCallback<Object>() {
            @Override
            protected void onSuccess(Object response) {
                hideProgress();
                getView().modifySuc();
            }

            @Override
            protected void onFail(int code, String message) {
                hideProgress();
                getView().onError(code, message);
            }
        });
    }

}
