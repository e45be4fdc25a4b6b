/*
 * Carries a parsed push payload as the object posted on EventBus.
 */
package com.jalrodex.xiaopa.business.notify.broadcast_receiver.getui;

public class GetuiMsgEvent {
    public GetuiMsgEvent(GetuiMsgBean getuiMsgBean) {
        this.getuiMsgBean = getuiMsgBean;
    }

    public GetuiMsgBean getuiMsgBean;
}
