/*
 * View contract for the advice screen; the presenter calls adviceSuc after a successful send.
 */
package com.jalrodex.xiaopa.business.menu.setting.giveadvice;

import com.jalrodex.common.ivew.BaseMvpView;

public interface IGiveAdviceView extends BaseMvpView {
    void adviceSuc();
}
