package com.bradenor.tokri.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Cart stock check reply: a status flag and a message.
 */
public class CheckOutOfStockModel implements Serializable {

    @SerializedName("status")
    private boolean status;
    @SerializedName("msg")
    private String msg;

    public boolean isStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }
}
