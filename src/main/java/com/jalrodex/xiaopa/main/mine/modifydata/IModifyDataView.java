/*
 * Callbacks the presenter invokes when a profile save or image upload succeeds.
 */
package com.jalrodex.xiaopa.main.mine.modifydata;

import com.jalrodex.common.ivew.BaseMvpView;

public interface IModifyDataView extends BaseMvpView<UserInfoBean> {
    void modifySuc();

    void onUploadImageSuc(String imageLink);
}
