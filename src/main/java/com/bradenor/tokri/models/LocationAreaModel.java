/*
 * One area of a city, as Gson parses it. The id is a long and reads 0 when the reply has no id
 * key.
 */
package com.bradenor.tokri.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class LocationAreaModel implements Serializable {

    @SerializedName("id")
    private long id;
    @SerializedName("location_name")
    private String location_name;

    public long getId() {
        return id;
    }

    public String getLocation_name() {
        return location_name;
    }
}
