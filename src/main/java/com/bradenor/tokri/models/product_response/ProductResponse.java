package com.bradenor.tokri.models.product_response;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Product list reply; the products are read from "data".
 */
public class ProductResponse implements Serializable {

    @SerializedName("status")
    private boolean status;
    @SerializedName("msg")
    private String msg;
    @SerializedName("total_records")
    private int total_records;
    @SerializedName("data")
    public ArrayList<ProductData> productList;

    public boolean isStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public int getTotal_records() {
        return total_records;
    }

    /**
     * A shallow copy of productList, so callers can add it to their own list.
     */
    @Override
    public ArrayList<ProductData> clone() {
        return (ArrayList<ProductData>) productList.clone();
    }
}
