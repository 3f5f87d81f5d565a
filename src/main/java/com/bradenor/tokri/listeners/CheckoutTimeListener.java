/*
 * Start, finish and invalid-finish callbacks; the two finish callbacks each receive a Result.
 */
package com.bradenor.tokri.listeners;

import com.bradenor.tokri.commons.Result;

public interface CheckoutTimeListener {
    void onStartCheckTime();

    void onFinishCheckTime(Result object);

    void onFinishInvalidCheckTime(Result object);
}
