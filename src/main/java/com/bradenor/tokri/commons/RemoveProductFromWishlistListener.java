package com.bradenor.tokri.commons;

/**
 * Told after a product was removed from a wishlist, so the wishlists can be loaded again.
 */
public interface RemoveProductFromWishlistListener {
    void onRemoveProduct();
}
