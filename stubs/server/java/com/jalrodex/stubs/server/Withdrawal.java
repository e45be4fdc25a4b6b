package com.jalrodex.stubs.server;

/**
 * A cash-out of jelly to the user's Alipay account.
 */
public class Withdrawal {

    public String userId;
    public long time;
    public String amount = "";           // yuan, as shown
    public String account = "";          // Alipay account at the time
    public boolean completed;
    public String status = "";           // shown as is, e.g. "审核中"
}
