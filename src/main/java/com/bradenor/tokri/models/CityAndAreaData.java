package com.bradenor.tokri.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One city, state or area; each lookup fills only the name keys it has.
 */
public class CityAndAreaData implements Serializable {

    @SerializedName("id")
    private long id;
    @SerializedName("city_name")
    private String city_name;
    @SerializedName("state_name")
    private String state_name;
    @SerializedName("location_name")
    private String location_name;
    @SerializedName("pincode")
    private String pincode;
    /**
     * The areas of a city; null when the "locations" key is absent.
     */
    @SerializedName("locations")
    public ArrayList<LocationAreaModel> locations;

    public long getId() {
        return id;
    }

    public String getCity_name() {
        return city_name;
    }

    public String getState_name() {
        return state_name;
    }

    public String getLocation_name() {
        return location_name;
    }

    public String getPincode() {
        return pincode;
    }
}
