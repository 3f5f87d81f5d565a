/*
 * One callback receiving an int position and a boolean flag.
 */
package com.bradenor.tokri.listeners;

public interface GetOfferPositionListener {
    void position(int pos, boolean isBoolean);
}
