package com.bradenor.tokri.commons;

import com.bradenor.tokri.models.product_response.ProductData;

import java.util.ArrayList;

/**
 * Receives the product list that a search adapter has filtered.
 */
public interface SearchListener {
    void onChangeSearchList(ArrayList<ProductData> searchList);
}
