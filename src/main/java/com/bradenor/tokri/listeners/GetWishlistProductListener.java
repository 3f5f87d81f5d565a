/*
 * Declares a parameterless start callback and two finish callbacks that each get a Result object.
 */
package com.bradenor.tokri.listeners;

import com.bradenor.tokri.commons.Result;

public interface GetWishlistProductListener {

    void onStartGetWishlistProduct();

    void onFinishGetWishlistProduct(Result object);

    void onFinishInvalidGetWishlistProduct(Result object);
}
