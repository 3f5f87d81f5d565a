package com.bradenor.tokri.commons;

/**
 * Told which list position lost its product.
 */
public interface RemoveWishlistProduct {
    void onRemoveProduct(int position);
}
