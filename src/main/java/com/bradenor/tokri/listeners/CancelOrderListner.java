/*
 * One callback taking a message string and an int position.
 */
package com.bradenor.tokri.listeners;

public interface CancelOrderListner {

    void cancelOrder(String msg, int pos);
}
