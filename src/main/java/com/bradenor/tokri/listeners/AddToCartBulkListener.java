/*
 * Callback trio: start takes nothing, while the success and invalid finishes each take a Result.
 */
package com.bradenor.tokri.listeners;

import com.bradenor.tokri.commons.Result;

public interface AddToCartBulkListener {

    void onStartAddToCartBulk();

    void onFinishAddToCartBulk(Result object);

    void onFinishInvalidAddToCartBulk(Result object);
}
