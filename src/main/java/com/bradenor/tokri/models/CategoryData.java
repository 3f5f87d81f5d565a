/*
 * One category as Gson parses it. The id and name are strings behind read-only getters, and the
 * subcategories sit in a public list that callers read directly.
 */
package com.bradenor.tokri.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class CategoryData implements Serializable {

    @SerializedName("category_id")
    private String category_id;
    @SerializedName("category_name")
    private String category_name;
    /**
     * Filled from the "subcategory" key; null when that key is absent.
     */
    @SerializedName("subcategory")
    public ArrayList<SubCategoryData> subCategoryList;

    public String getCategory_id() {
        return category_id;
    }

    public String getCategory_name() {
        return category_name;
    }
}
