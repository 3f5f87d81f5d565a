/*
 * Start, success and invalid callbacks for cancelling; the two finish callbacks each receive a
 * Result.
 */
package com.bradenor.tokri.listeners;

import com.bradenor.tokri.commons.Result;

public interface CancelOrderUseCaseListner {

    void onStartCancelOrder();

    void onFinishSuccessCancelOrder(Result object);

    void onFinishInvalidCancelOrder(Result object);

}
