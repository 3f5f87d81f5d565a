/*
 * Serializable filter options: Gson fills a brand list and a pack-size list from the brands and
 * packsize keys.
 */
package com.bradenor.tokri.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class FilterData implements Serializable{
    @SerializedName("brands")
    public ArrayList<BrandsData> brands;
    @SerializedName("packsize")
    public ArrayList<PackSizeData> packsize;
}
