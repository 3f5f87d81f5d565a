/*
 * Pairs a method type string with its list of offers, both filled by Gson from "method_type" and
 * "offers". The method type is reached through its getter and setter. The offers list is public
 * but also has a getter and setter, and both ways reach the same field.
 */
package com.bradenor.tokri.models.wishlist;

import com.google.gson.annotations.SerializedName;
import com.bradenor.tokri.models.OffersData;

import java.io.Serializable;
import java.util.ArrayList;

public class OfferDataMOdel implements Serializable {

    @SerializedName("method_type")
    private String method_type;

    @SerializedName("offers")
    public ArrayList<OffersData> offers;

    public String getMethod_type() {
        return method_type;
    }

    public void setMethod_type(String method_type) {
        this.method_type = method_type;
    }

    public ArrayList<OffersData> getOffers() {
        return offers;
    }

    public void setOffers(ArrayList<OffersData> offers) {
        this.offers = offers;
    }
}
