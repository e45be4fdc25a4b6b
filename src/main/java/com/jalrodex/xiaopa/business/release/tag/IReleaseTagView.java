/*
 * Callbacks for a tag picker: the default tag list, and search results marked as a fresh page or
 * an appended one.
 */
package com.jalrodex.xiaopa.business.release.tag;

import com.jalrodex.common.ivew.BaseMvpView;

public interface IReleaseTagView extends BaseMvpView {

    void onLoadTagSuc(ReleaseTagBean response);

    void onSearchSuc(ReleaseTagBean.TagListBean response, boolean isRefresh);

}
