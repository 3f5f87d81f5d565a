/*
 * Serializable wrapper for a banner response: Gson fills a status flag, a msg string, and a nested
 * BannerDataModel taken from the data key.
 */
package com.bradenor.tokri.models;

import com.google.gson.annotations.SerializedName;
import com.bradenor.tokri.models.wishlist.BannerDataModel;

import java.io.Serializable;

public class BannerModel implements Serializable {

    @SerializedName("status")
    public boolean status;
    @SerializedName("msg")
    public String msg;
    @SerializedName("data")
    public BannerDataModel data;

}
