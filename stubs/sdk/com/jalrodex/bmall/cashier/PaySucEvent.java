/*
 * Stand-in for the mall module's cashier (com.jalrodex.bmall.cashier), which is not in this
 * source: posted by CashierActivity once an order is paid.
 */
package com.jalrodex.bmall.cashier;

public class PaySucEvent {
}
