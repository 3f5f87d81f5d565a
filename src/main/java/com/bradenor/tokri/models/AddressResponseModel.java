/*
 * Gson maps status and msg into private fields read through getters, and maps the address list
 * into a public field read directly. status is false when its key is missing.
 */
package com.bradenor.tokri.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Delivery-address reply; data stays null when its key is absent.
 */
public class AddressResponseModel implements Serializable {

    @SerializedName("status")
    private boolean status;
    @SerializedName("msg")
    private String msg;
    @SerializedName("data")
    public ArrayList<AddressResponseData> data;

    public boolean isStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }
}
