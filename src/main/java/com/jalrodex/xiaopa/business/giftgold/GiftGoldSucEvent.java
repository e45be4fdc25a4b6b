/*
 * EventBus message carrying the water count of one successful gift.
 */
package com.jalrodex.xiaopa.business.giftgold;

public class GiftGoldSucEvent {

    public int waterNum;

    public GiftGoldSucEvent(int waterNum) {
        this.waterNum = waterNum;
    }
}
