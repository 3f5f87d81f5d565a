/*
 * Single callback that is passed an int position and a boolean flag.
 */
package com.bradenor.tokri.listeners;

public interface GetPositionForSubscription {
    void setPositionData(int pos, boolean isBoolean);
}
