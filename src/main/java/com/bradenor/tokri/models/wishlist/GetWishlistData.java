/*
 * One wishlist, with an id and a name. The fields are public, so the getters and direct reads see
 * the same values.
 */
package com.bradenor.tokri.models.wishlist;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class GetWishlistData implements Serializable {

    @SerializedName("id")
    public int id;

    @SerializedName("name")
    public String name;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
