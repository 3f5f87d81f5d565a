/*
 * Fetches one product the way the product list gets it, so tests can open screens on data from the
 * service. product runs GetProductListUseCase for location "21" and a subcategory, and takes the
 * result from the listener. It returns the first product with exactly that name. It fails the test
 * if the request is refused or no product matches.
 */
package com.bradenor.tokri.browse;

import static org.junit.Assert.assertNotNull;


import com.bradenor.tokri.commons.Result;
import com.bradenor.tokri.listeners.GetProductListListeners;
import com.bradenor.tokri.models.product_response.ProductData;
import com.bradenor.tokri.models.product_response.ProductResponse;
import com.bradenor.tokri.usecases.GetProductListUseCase;
import com.bradenor.tokri.utils.JSONUtils;


/** Helpers of the browse tests. */
final class Browse {
    private Browse() {
    }


    /** A product as the product list receives it from the stand-in (location 21). */
    static ProductData product(String subcategory, String name) {
        // A one-slot array lets the anonymous listener hand its result out.
        final Result[] outcome = new Result[1];
        GetProductListUseCase useCase = new GetProductListUseCase();
        useCase.setListener(new GetProductListListeners() {
            public void onStartGetProducts() { }
            public void onFinishProducts(Result r) { outcome[0] = r; }
            public void onFinishInvalidProducts(Result r) { throw new AssertionError(r.getMessage()); }
        });
        // The check right after this call relies on the listener having been called before
        // getAllProducts returns.
        useCase.getAllProducts(JSONUtils.jsonToGetProducts("21", 0, 10, subcategory, "device", null, "", false, ""));
        assertNotNull(outcome[0]);
        // The product list sits in the result's extras under "ExtraParamsResult"; only the rows of
        // this one reply are searched.
        for (ProductData product : ((ProductResponse) outcome[0].getExtras("ExtraParamsResult")).productList)
            if (product.getProduct_name().equals(name))
                return product;
        throw new AssertionError("no product " + name);
    }
}
