/*
 * A no-argument start plus finish and invalid-finish callbacks given a Result.
 */
package com.bradenor.tokri.listeners;

import com.bradenor.tokri.commons.Result;

public interface GetProductListListeners {
     void onStartGetProducts();
    void onFinishProducts(Result object);
    void onFinishInvalidProducts(Result object);
}
