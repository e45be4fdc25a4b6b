/*
 * View contract for the identity list, typed to ChooseClientBean results.
 */
package com.jalrodex.xiaopa.login;

import com.jalrodex.common.ivew.BaseMvpView;

public interface IChooseIdentifyView extends BaseMvpView<ChooseClientBean> {
}
