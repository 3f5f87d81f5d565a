/*
 * Wraps a list under the data key, where each entry carries only a menu id and menu name.
 */
package com.bradenor.tokri.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class UniqueProductData implements Serializable {

    @SerializedName("data")
    public ArrayList<UniqueProductDetailsModel> data;

}
