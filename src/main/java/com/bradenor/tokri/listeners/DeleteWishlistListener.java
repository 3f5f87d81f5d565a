/*
 * Start, finish and invalid-finish callbacks; only the finishing pair carries a Result argument.
 */
package com.bradenor.tokri.listeners;

import com.bradenor.tokri.commons.Result;

public interface DeleteWishlistListener {

    void onStartDeleteWishlist();

    void onFinishDeleteWishlist(Result object);

    void onFinishInvalidDeleteWishlist(Result object);
}
