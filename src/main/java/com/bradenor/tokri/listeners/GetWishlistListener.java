/*
 * Start, finish and invalid-finish callbacks; the finishing pair each take a Result.
 */
package com.bradenor.tokri.listeners;

import com.bradenor.tokri.commons.Result;

public interface GetWishlistListener {

    void onStartGetWishlist();

    void onFinishGetWishlist(Result object);

    void onFinishInvalidGetWishlist(Result object);
}
