/*
 * Serializable wrapper around a single product_text string, exposed through a plain getter and
 * setter.
 */
package com.bradenor.tokri.models;

import java.io.Serializable;

public class CheckOutOfStockDataModel  implements Serializable {
    private String product_text;

    public String getProduct_text() {
        return product_text;
    }

    public void setProduct_text(String product_text) {
        this.product_text = product_text;
    }
}
