/*
 * Declares start and finish callbacks named for bulk add-to-cart, both finish methods receiving a
 * Result.
 */
package com.bradenor.tokri.listeners;

import com.bradenor.tokri.commons.Result;

public interface UniqueProductListener {
    void onFinishInvalidAddToCartBulk(Result result);
    void onFinishAddToCartBulk(Result result);
    void onStartAddToCartBulk();
}
