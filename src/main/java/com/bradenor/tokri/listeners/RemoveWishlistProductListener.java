/*
 * Declares callbacks for removing a wishlist product: one at start, plus a normal and an invalid
 * finish, each given a Result.
 */
package com.bradenor.tokri.listeners;

import com.bradenor.tokri.commons.Result;

public interface RemoveWishlistProductListener {
    void onFinishInvalidRemoveWishlistProduct(Result result);
    void onFinishRemoveWishlistProduct(Result result);
    void onStartRemoveWishlistProduct();
}
