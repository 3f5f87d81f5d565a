/*
 * Two callbacks carrying pos, quan and id as ints; the cart variant also receives a ProductData
 * list.
 */
package com.bradenor.tokri.listeners;

import com.bradenor.tokri.models.product_response.ProductData;

import java.util.ArrayList;

public interface ChangeDataSet {
    void changeDataSet(int pos, int quan, int id);
    void changeDataSetCart(int pos, int quan, int id, ArrayList<ProductData>
            productDatArrayList);
}
