/*
 * Result of creating a wishlist: a status flag, a message, and one wishlist's data.
 */
package com.bradenor.tokri.models.wishlist;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CreateWishlistModel implements Serializable {


    @SerializedName("status")
    public boolean status;

    @SerializedName("msg")
    public String msg;

    public GetWishlistData data;
}
