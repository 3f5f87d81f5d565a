package com.bradenor.tokri.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One tracked order with a position for each of its menus.
 */
public class TrackOrderData implements Serializable {

    @SerializedName("order_code")
    private String order_code;
    @SerializedName("menus")
    public ArrayList<TrackOrderMenuData> menus;

    public String getOrder_code() {
        return order_code;
    }
}
