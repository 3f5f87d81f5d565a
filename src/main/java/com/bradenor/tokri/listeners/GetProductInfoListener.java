/*
 * Start, finish and invalid-finish callbacks; the two finish callbacks each take a Result.
 */
package com.bradenor.tokri.listeners;

import com.bradenor.tokri.commons.Result;

public interface GetProductInfoListener {
    void onStartGetProductInfo();
    void onFinishProductInfo(Result object);
    void onFinishInvalidProductInfo(Result object);
}
