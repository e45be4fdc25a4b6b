/*
 * View contract for the same-school feed, typed to HomeHotBean results.
 */
package com.jalrodex.xiaopa.main.home.discover;

import com.jalrodex.common.ivew.BaseMvpView;
import com.jalrodex.xiaopa.main.HomeHotBean;

public interface IHomeSameSchoolView extends BaseMvpView<HomeHotBean> {
}
