/*
 * A no-argument start plus finish and invalid-finish callbacks taking a Result.
 */
package com.bradenor.tokri.listeners;

import com.bradenor.tokri.commons.Result;

public interface GetAllOfferingsListeners {

    void onStartOfferings();

    void onFinishOfferings(Result object);

    void onFinishInvalidOfferings(Result object);
}
