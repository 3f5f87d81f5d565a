/*
 * Start, finish and invalid-finish callbacks; only the two finish ones receive a Result.
 */
package com.bradenor.tokri.listeners;

import com.bradenor.tokri.commons.Result;

public interface AddToCartListener {

    void onStartAddToCart();

    void onFinishAddToCart(Result object);

    void onFinishInvalidAddToCart(Result object);
}
