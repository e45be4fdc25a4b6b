/*
 * View contract for the category feed screen, typed to CategoryDetailBean.
 */
package com.jalrodex.xiaopa.business.categorydetail;

import com.jalrodex.common.ivew.BaseMvpView;

public interface ICategoryDetailView extends BaseMvpView<CategoryDetailBean> {
}
