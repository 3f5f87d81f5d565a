/*
 * Gson-mapped reply of combo products, each a ProductData. status and msg are read-only, and
 * status is false when its key is absent. The product list is a public field.
 */
package com.bradenor.tokri.models;

import com.google.gson.annotations.SerializedName;
import com.bradenor.tokri.models.product_response.ProductData;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Combo products reply; data stays null when its key is absent.
 */
public class ComboProductsModel implements Serializable {

    @SerializedName("status")
    private boolean status;
    @SerializedName("msg")
    private String msg;
    @SerializedName("data")
    public ArrayList<ProductData> data;

    public boolean isStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }
}
