/*
 * Gson-mapped position of one menu's delivery. The coordinates are doubles that read 0.0 when a
 * key is missing, so an absent position looks like 0, 0.
 */
package com.bradenor.tokri.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Where the delivery of one menu is now.
 */
public class TrackOrderMenuData implements Serializable {

    @SerializedName("menu_name")
    private String menu_name;
    @SerializedName("latitude")
    private double latitude;
    @SerializedName("longitude")
    private double longitude;

    public String getMenu_name() {
        return menu_name;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }
}
