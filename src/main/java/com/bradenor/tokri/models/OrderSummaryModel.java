package com.bradenor.tokri.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Order summary reply; data stays null when its key is absent.
 */
public class OrderSummaryModel implements Serializable {

    @SerializedName("status")
    private boolean status;
    @SerializedName("msg")
    private String msg;
    @SerializedName("data")
    public OrderSummaryData data;

    public boolean isStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }
}
