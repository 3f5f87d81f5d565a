/*
 * Declares a bare start hook and two finish hooks, each receiving a Result object.
 */
package com.bradenor.tokri.listeners;

import com.bradenor.tokri.commons.Result;

public interface OrderSummaryListener {

    void onStartOrderSummary();

    void onFinishOrderSummary(Result object);

    void onFinishInvalidOrderSummary(Result object);
}
