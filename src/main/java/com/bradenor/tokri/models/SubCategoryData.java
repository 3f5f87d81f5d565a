/*
 * One subcategory inside a category's list. Gson fills the id and name as strings, and each reads
 * null when its key is missing.
 */
package com.bradenor.tokri.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SubCategoryData implements Serializable {

    @SerializedName("subcategory_id")
    private String subcategory_id;
    @SerializedName("subcategory_name")
    private String subcategory_name;

    public String getSubcategory_id() {
        return subcategory_id;
    }

    public String getSubcategory_name() {
        return subcategory_name;
    }
}
