/*
 * One brand in the filter reply. Gson fills the id and the name, both strings. isBrandSelected
 * starts false for every brand and is changed only by app code.
 */
package com.bradenor.tokri.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class BrandsData implements Serializable {

    @SerializedName("brand_id")
    private String brand_id;
    @SerializedName("brand_name")
    private String brand_name;

    /**
     * Set by the filter screen, not by the server.
     */
    public boolean isBrandSelected = false;

    public String getBrand_id() {
        return brand_id;
    }

    public String getBrand_name() {
        return brand_name;
    }
}
