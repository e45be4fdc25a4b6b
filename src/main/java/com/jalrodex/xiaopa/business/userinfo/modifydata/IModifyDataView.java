/*
 * View contract for the profile editor: it receives a UserInfoBean, the uploaded image link and a
 * save-success signal.
 */
package com.jalrodex.xiaopa.business.userinfo.modifydata;

import com.jalrodex.common.ivew.BaseMvpView;

public interface IModifyDataView extends BaseMvpView<UserInfoBean> {

    void onUploadImageSuc(String imageLink);

    void modifySuc();


}
