/*
 * Serializable banner entry whose image and id strings Gson fills from the JSON keys of the same
 * names.
 */
package com.bradenor.tokri.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class BannerBottomModel implements Serializable {
    @SerializedName("image")
    public String image;
    @SerializedName("id")
    public String id;
}
