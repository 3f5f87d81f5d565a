/*
 * Holds the banner lists from JSON, the "top" entries and the "bottom" entries in two separate
 * lists, each of its own type, mapped by Gson.
 */
package com.bradenor.tokri.models.wishlist;

import com.google.gson.annotations.SerializedName;
import com.bradenor.tokri.models.BannerBottomModel;
import com.bradenor.tokri.models.BannerTopModel;

import java.io.Serializable;
import java.util.ArrayList;

public class BannerDataModel implements Serializable {

    @SerializedName("top")
    public ArrayList<BannerTopModel> top;

    @SerializedName("bottom")
    public ArrayList<BannerBottomModel> bottom;

}
