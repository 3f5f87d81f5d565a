/*
 * Declares a bare start and two finish callbacks, each passed a Result object.
 */
package com.bradenor.tokri.listeners;

import com.bradenor.tokri.commons.Result;

public interface GetSpecialOfferListner {

    void onStartSpecialOffer();

    void onFinishSpecialOffer(Result onject);

    void onFinishInvalidSpecialOffer(Result object);
}
