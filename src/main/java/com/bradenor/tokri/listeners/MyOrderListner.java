/*
 * Start, success and invalid callbacks; the two finishes are each handed a Result object.
 */
package com.bradenor.tokri.listeners;

import com.bradenor.tokri.commons.Result;

public interface MyOrderListner {

    void onStartMyOrderListing();

    void onFinishSuccessMyOrderListing(Result object);

    void onFinishInvalidMyOrderListing(Result object);
}
