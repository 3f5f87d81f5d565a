package com.bradenor.tokri.models;

import com.google.gson.annotations.SerializedName;
import com.bradenor.tokri.models.wishlist.OfferDataMOdel;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Payment offers reply, grouped by method_type. The groups are read from "data".
 */
public class OfferModel implements Serializable {

    @SerializedName("status")
    private boolean status;
    @SerializedName("msg")
    private String msg;
    @SerializedName("data")
    public ArrayList<OfferDataMOdel> offerDataModels;

    public boolean isStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }
}
