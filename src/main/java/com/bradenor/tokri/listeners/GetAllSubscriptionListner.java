/*
 * Start callback without arguments; the finish and invalid-finish callbacks each receive a Result
 * object.
 */
package com.bradenor.tokri.listeners;

import com.bradenor.tokri.commons.Result;

public interface GetAllSubscriptionListner {
    void onStartGetAllSubscription();

    void onFinishGetGetAllSubscription(Result object);

    void onFinishInvalidGetGetAllSubscription(Result object);
}
