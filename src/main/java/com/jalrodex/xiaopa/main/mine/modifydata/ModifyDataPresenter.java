/*
 * Makes the three network calls behind the profile screen: loading the current user info,
 * uploading a picked image, and saving the edited fields. Each callback hides progress first and
 * then forwards either the result or the error code and message to the attached view. The view
 * triggers these calls and reacts through onLoadSuccess, onUploadImageSuc, modifySuc and onError.
 */
package com.jalrodex.xiaopa.main.mine.modifydata;

import com.jalrodex.common.bean.UploadImageBean;
import com.jalrodex.common.network.NetworkCallback;
import com.jalrodex.common.network.UrlName;
import com.jalrodex.common.presenter.BasePresenter;

import java.io.File;
import java.util.HashMap;

public class ModifyDataPresenter extends BasePresenter<IModifyDataView> {


    public void requestUserInfo() {
        networkRequest.get("http://apps.example/user_me", null, true, new NetworkCallback<UserInfoBean>() {
            @Override
            protected void onSuccess(UserInfoBean o) {
                hideProgress();
                // The refresh flag is always true for this load.
                getView().onLoadSuccess(o, true);
            }

            @Override
            protected void onFail(int code, String message) {
                hideProgress();
                getView().onError(code, message);
            }
        });
    }

    public void upLoadImg(String imgPath) {
        networkRequest.postImage(UrlName.UPLOAD_IMAGE, null, new File(imgPath), true, new NetworkCallback<UploadImageBean>() {
            @Override
            protected void onSuccess(UploadImageBean response) {
                hideProgress();
                // Only the response's URL is passed on; the view keeps it as the avatar for the
                // next save.
                String imgUrl = response.getUrl();
                getView().onUploadImageSuc(imgUrl);
            }

            @Override
            protected void onFail(int code, String err) {
                hideProgress();
                getView().onError(code, err);
            }
        });
    }

    public void requestModifyData(String name, String avatar, String gender, String signature) {
        // The keys name, avatar, gender and signature are the parameter names sent with the save
        // request.
        HashMap<String, String> params = new HashMap<>();
        params.put("name", name);
        params.put("avatar", avatar);
        params.put("gender", gender);
        params.put("signature", signature);
        networkRequest.get("http://apps.example/user_me/changeinfo", params, true, new NetworkCallback() {
            @Override
            protected void onSuccess(Object o) {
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
