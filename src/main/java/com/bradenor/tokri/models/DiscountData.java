/*
 * Read-only view of the coupon that Gson parsed. The id, discount and type all arrive as strings
 * and are returned as sent. Each reads null when its key is missing.
 */
package com.bradenor.tokri.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The applied coupon. coupon_discount is text and must be parsed before use.
 */
public class DiscountData implements Serializable {

    @SerializedName("coupon_id")
    private String coupon_id;
    @SerializedName("coupon_discount")
    private String coupon_discount;
    @SerializedName("coupon_type")
    private String coupon_type;

    public String getCoupon_id() {
        return coupon_id;
    }

    public String getCoupon_discount() {
        return coupon_discount;
    }

    public String getCoupon_type() {
        return coupon_type;
    }
}
