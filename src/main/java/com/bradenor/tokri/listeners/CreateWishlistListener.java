/*
 * Three callbacks: start without arguments, then finish and invalid-finish, each handed a Result.
 */
package com.bradenor.tokri.listeners;

import com.bradenor.tokri.commons.Result;

public interface CreateWishlistListener {

    void onStartCreateWishlist();

    void onFinishCreateWishlist(Result object);

    void onFinishInvalidCreateWishlist(Result object);
}
