/*
 * Declares callbacks for saving subscription details: one at start, plus a normal and an invalid
 * finish, each taking a Result.
 */
package com.bradenor.tokri.listeners;

import com.bradenor.tokri.commons.Result;

public interface SubscriptionSaveDetailsListner {
    void onFinishInvalidSubscriptionSaveDetails(Result result);
    void onFinishSubscriptionSaveDetails(Result result);
    void onStartSubscriptionSaveDetails();
}
