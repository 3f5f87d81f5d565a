/*
 * Start callback without arguments, plus finish and invalid-finish callbacks taking a Result.
 */
package com.bradenor.tokri.listeners;

import com.bradenor.tokri.commons.Result;

public interface PaymentOffersListener {
    void onStartOffers();

    void onFinishOffers(Result object);

    void onFinishInvalidOffers(Result object);
}
