/*
 * A start hook plus two finish hooks, success and invalid, that each take a Result.
 */
package com.bradenor.tokri.listeners;

import com.bradenor.tokri.commons.Result;

public interface CheckOutOfProductListener {

    void onStartCheckOutOfStockProduct();

    void onFinishCheckOutOfStockProduct(Result object);

    void onFinishInvalidCheckOutOfStockProduct(Result object);
}
