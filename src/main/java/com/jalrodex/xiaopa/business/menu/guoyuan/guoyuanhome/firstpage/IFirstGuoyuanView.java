/*
 * View contract for the entry screen, adding nothing to BaseMvpView typed to GuoyuanHomeBean.
 */
package com.jalrodex.xiaopa.business.menu.guoyuan.guoyuanhome.firstpage;

import com.jalrodex.common.ivew.BaseMvpView;
import com.jalrodex.xiaopa.business.menu.guoyuan.guoyuanhome.guoyaunhome.GuoyuanHomeBean;

public interface IFirstGuoyuanView extends BaseMvpView<GuoyuanHomeBean>{
}
