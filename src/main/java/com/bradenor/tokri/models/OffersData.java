/*
 * Serializable offer entry whose validity, description and payment method Gson fills from the
 * same-named keys. All three are private strings behind plain getters and setters, so the validity
 * value is kept as text and is not parsed here.
 */
package com.bradenor.tokri.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class OffersData implements Serializable{
    @SerializedName("valid_till")
    private String valid_till;

    @SerializedName("offer_description")
    private String offer_description;

    @SerializedName("payment_method")
    private String payment_method;

    public String getPayment_method() {
        return payment_method;
    }

    public void setPayment_method(String payment_method) {
        this.payment_method = payment_method;
    }

    public String getOffer_description() {
        return offer_description;
    }

    public void setOffer_description(String offer_description) {
        this.offer_description = offer_description;
    }

    public String getValid_till() {
        return valid_till;
    }

    public void setValid_till(String valid_till) {
        this.valid_till = valid_till;
    }
}
