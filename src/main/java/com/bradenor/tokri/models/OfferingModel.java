package com.bradenor.tokri.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Offerings reply; the offerings are read from "data".
 */
public class OfferingModel implements Serializable {

    @SerializedName("status")
    private boolean status;
    /**
     * Read from "msg", or from "message" when only that key is sent.
     */
    @SerializedName(value = "msg", alternate = {"message"})
    private String message;
    @SerializedName("data")
    public ArrayList<CategoryModel> categoryData;

    public boolean isStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }
}
