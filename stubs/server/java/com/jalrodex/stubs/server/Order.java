package com.jalrodex.stubs.server;

/**
 * A water purchase. It adds to the buyer's water only once paid; the cashier stand-in leaves it
 * unpaid, only a test may pay it.
 */
public class Order {

    public String payId;
    public String userId;
    public String itemId;                // Data.mallItems itemId
    public long time;
    public int amount;                   // water
    public String price = "";            // yuan, as shown
    public boolean paid;
}
