/*
 * Callbacks the presenter uses to report follow status, image upload, background change, block and
 * report results to the screen.
 */
package com.jalrodex.xiaopa.business.userinfo.userdetail;

import com.jalrodex.common.ivew.BaseMvpView;

public interface IUserDetailView extends BaseMvpView<UserDetailBean> {

    void getAttentionStatusSuc(int followStatus);

    void onUploadImageSuc(String imageLink);

    void changeBgSuc();

    void onDefriendSuc();

    void onComplainSuc();
}
