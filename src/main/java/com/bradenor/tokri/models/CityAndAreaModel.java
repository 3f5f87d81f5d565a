package com.bradenor.tokri.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Shared reply of the city, state and area lookups; data stays null when its key is absent.
 */
public class CityAndAreaModel implements Serializable {

    @SerializedName("status")
    private boolean status;
    /**
     * Read from "msg", or from "message" when only that key is sent.
     */
    @SerializedName(value = "msg", alternate = {"message"})
    private String message;
    @SerializedName("data")
    public ArrayList<CityAndAreaData> data;

    public boolean isStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }
}
