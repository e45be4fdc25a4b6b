package com.jalrodex.xiaopa.business.menu.bugwater;

/**
 * 领取赠送水滴成功后
 */
public class GetGiftWaterSucEvent {
}
