/*
 * Empty view interface for the withdrawal screen that extends the raw BaseMvpView type.
 */
package com.jalrodex.xiaopa.business.menu.guoyuan.salefruit;

import com.jalrodex.common.ivew.BaseMvpView;

public interface ISaleFruitView extends BaseMvpView{
}
