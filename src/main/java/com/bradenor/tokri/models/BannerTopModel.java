/*
 * Serializable top-banner entry with image, id and corresponding_image strings, each of which Gson
 * maps from the JSON key of the same name.
 */
package com.bradenor.tokri.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class BannerTopModel implements Serializable {

    @SerializedName("image")
    public String image;
    @SerializedName("id")
    public String id;
    @SerializedName("corresponding_image")
    public String corresponding_image;


}
