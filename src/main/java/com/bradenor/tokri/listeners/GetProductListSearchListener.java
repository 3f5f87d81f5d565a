/*
 * The same three callbacks, declared invalid-first; both finishes receive a Result, and start
 * receives nothing.
 */
package com.bradenor.tokri.listeners;

import com.bradenor.tokri.commons.Result;

public interface GetProductListSearchListener {
    void onFinishInvalidProductsSearch(Result result);

    void onFinishProductsSearch(Result result);

    void onStartGetProductsSearch();
}
