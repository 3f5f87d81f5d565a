/*
 * Result of a wishlist fetch: a status flag, a message, and a list of wishlist data entries.
 */
package com.bradenor.tokri.models.wishlist;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class GetWishlistModel implements Serializable {

    @SerializedName("status")
    public boolean status;

    @SerializedName("msg")
    public String msg;

    public ArrayList<GetWishlistData> data;
}
