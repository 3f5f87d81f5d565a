/*
 * Declares callbacks for updating a subscription order: one at start, plus a normal and an invalid
 * finish, each given a Result.
 */
package com.bradenor.tokri.listeners;

import com.bradenor.tokri.commons.Result;

public interface UpdateSubscriptionOrderListener {
    void onFinishInvaliUpdateSubscriptionOrder(Result result);
    void onFinishUpdateSubscriptionOrder(Result result);
    void onStartUpdateSubscriptionOrder();
}
