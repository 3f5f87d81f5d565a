/*
 * Three callbacks: start has no parameters, while the success and invalid finishes each receive a
 * Result object.
 */
package com.bradenor.tokri.listeners;

import com.bradenor.tokri.commons.Result;

public interface CancelSubscriptionListener {
    void onStartCancelSubscriptionOrder();

    void onFinishSuccessCancelSubscriptionOrder(Result object);

    void onFinishInvalidCancelSubscriptionOrder(Result object);
}
