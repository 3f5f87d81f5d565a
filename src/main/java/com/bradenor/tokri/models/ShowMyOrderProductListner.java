/*
 * Callback taking an order product's list position and its cancel-availability value as a string.
 */
package com.bradenor.tokri.models;

public interface ShowMyOrderProductListner {
    void showProductPosition(int position, String cancelAvailable);
}
