/*
 * Carries the just-claimed water amount over the default EventBus.
 */
package com.jalrodex.xiaopa.business.menu.buywater.giftgold;

public class GiftGoldSucEvent {
    public int waterNum;

    public GiftGoldSucEvent(int waterNum) {
        this.waterNum = waterNum;
    }
}
