/*
 * Declares a bare start callback and two finish callbacks that each take a Result.
 */
package com.bradenor.tokri.listeners;

import com.bradenor.tokri.commons.Result;

public interface CreateOrderListener {

    void onStartCreateOrder();

    void onFinishCreateOrder(Result object);

    void onFinishInvalidCreateOrder(Result object);
}
