/*
 * Response envelope that binds the JSON keys data, status and msg. The data part is parsed into
 * SaveDetailsDataModel from the wishlist package.
 */
package com.bradenor.tokri.models;

import com.google.gson.annotations.SerializedName;
import com.bradenor.tokri.models.wishlist.SaveDetailsDataModel;

import java.io.Serializable;

public class SaveDetailsModel implements Serializable {

    @SerializedName("data")
    public SaveDetailsDataModel data;

    @SerializedName("status")
    public boolean status;
    @SerializedName("msg")
    public String msg;

}
