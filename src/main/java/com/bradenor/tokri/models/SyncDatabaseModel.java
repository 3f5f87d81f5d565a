/*
 * Gson-mapped reply for refreshing local data. It holds status, msg, the server's
 * last_updated_date as a raw string, and two public lists: offering categories and products.
 */
package com.bradenor.tokri.models;

import com.google.gson.annotations.SerializedName;
import com.bradenor.tokri.models.product_response.ProductData;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Local database sync reply. Either list stays null when its key is absent.
 */
public class SyncDatabaseModel implements Serializable {

    @SerializedName("status")
    private boolean status;
    @SerializedName("msg")
    private String msg;
    /**
     * Kept as sent, with no date parsing here, so its format is whatever the server uses.
     */
    @SerializedName("last_updated_date")
    private String last_updated_date;
    @SerializedName("offeringData")
    public ArrayList<CategoryModel> offeringData;
    @SerializedName("productDatas")
    public ArrayList<ProductData> productDatas;

    public boolean isStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public String getLast_updated_date() {
        return last_updated_date;
    }
}
