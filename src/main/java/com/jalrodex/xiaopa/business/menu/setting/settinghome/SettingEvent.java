/*
 * Wraps one SettingHomeBean, set once in the constructor and read back through getSettingBean.
 */
package com.jalrodex.xiaopa.business.menu.setting.settinghome;

public class SettingEvent {

    private SettingHomeBean bean;

    public SettingEvent(SettingHomeBean bean){
        this.bean = bean;
    }

    public SettingHomeBean getSettingBean(){
        return bean;
    }
}
