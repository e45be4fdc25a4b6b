/*
 * Issues the network calls behind the registration screen: uploading the avatar file, registering
 * a new phone account, and binding a phone to a third-party account. Register and bind send every
 * profile field as query parameters of a GET. On success they hide progress, hand the LoginBean to
 * the view, and then store userId and sign locally and on the shared HttpConnection. Any failure
 * hides progress and goes to the view's onError.
 */
package com.jalrodex.xiaopa.business.login.register;

import com.jalrodex.common.bean.LoginBean;
import com.jalrodex.common.bean.UploadImageBean;
import com.jalrodex.common.network.HttpConnection;
import com.jalrodex.common.network.NetworkCallback;
import com.jalrodex.common.network.UrlName;
import com.jalrodex.common.presenter.BasePresenter;
import com.jalrodex.xiaopa.util.commonutils.UserConfig;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class RegisterPresenter extends BasePresenter<IRegisterView> {


    /**
     * 上传图片
     *
     * @param imgPath 图片路径
     */
    public void upLoadImg(String imgPath) {

        // Posts the file with no extra parameters; on success the view gets both the server URL,
        // to submit later, and the original local path, to preview without downloading.
        networkRequest.postImage(UrlName.UPLOAD_IMAGE, null, new File(imgPath), true, new NetworkCallback<UploadImageBean>() {
            @Override
            protected void onSuccess(UploadImageBean response) {
                hideProgress();
                String imgUrl =  response.getUrl();
                // imgPath is read here from the enclosing method, so it must not be reassigned
                // inside upLoadImg.
                getView().onUpLoadImgSuc(imgUrl,imgPath);
            }

            @Override
            protected void onFail(int errorCode, String message) {
                hideProgress();
                getView().onError(errorCode, message);
            }
        });
    }

    public void register(String phone, String code, String avatarUrl, String name, String gender, String schoolId, String schoolYear, String type, String
                         countryCode) {
        Map<String, String> params = new HashMap<>();
        params.put("phone", phone);
        params.put("code", code);
        params.put("avatar", avatarUrl);
        params.put("name", name);
        params.put("gender", gender);
        params.put("schoolId", schoolId);
        params.put("schoolYear", schoolYear);
        // The caller's identity type is sent under the key studentType.
        params.put("studentType", type);
        params.put("countryCode", countryCode);
        networkRequest.get("http://apps.service.example/user_user/register", params, true, new NetworkCallback<LoginBean>() {
            @Override
            protected void onSuccess(LoginBean response) {
                hideProgress();
                getView().onRegisterSuc(response);
                // Runs after the view callback, which in RegisterActivity has already saved the
                // same values and finished the screen.
                UserConfig.setUserInfo(response.getUser().getUserId(), response.getUser().getSign());
                HttpConnection.getInstance().setSign(response.getUser().getSign());
            }

            @Override
            protected void onFail(int code, String msg) {
                hideProgress();
                getView().onError(code, msg);
            }
        });
    }

    /**
     * Two type-like arguments differ: studentType is the identity type, and type is the
     * third-party account type that goes with openId.
     */
    public void bind(String phone, String code, String avatarUrl, String name, String gender, String schoolId,
                     String schoolYear, String studentType, String type, String openId, String countryCode) {
        Map<String, String> params = new HashMap<>();
        params.put("phone", phone);
        params.put("code", code);
        params.put("avatar", avatarUrl);
        params.put("name", name);
        params.put("gender", gender);
        params.put("schoolId", schoolId);
        params.put("schoolYear", schoolYear);
        params.put("studentType", studentType);
        params.put("type", type);
        params.put("openId", openId);
        params.put("countryCode", countryCode);
        networkRequest.get("http://apps.service.example/user_user/bind", params, true, new NetworkCallback<LoginBean>() {
            @Override
            protected void onSuccess(LoginBean response) {
                hideProgress();
                getView().bindPhoneSuc(response);
                // Same save as in register, again run after the view's bindPhoneSuc.
                UserConfig.setUserInfo(response.getUser().getUserId(), response.getUser().getSign());
                HttpConnection.getInstance().setSign(response.getUser().getSign());
            }

            @Override
            protected void onFail(int code, String msg) {
                hideProgress();
                getView().onError(code, msg);
            }
        });
    }


}
