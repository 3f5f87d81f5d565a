package com.bradenor.tokri.commons;

/**
 * Told when an address was removed, so the list can be loaded again.
 */
public interface RemoveAddressListener {
    void onRemoveAddress();
}
