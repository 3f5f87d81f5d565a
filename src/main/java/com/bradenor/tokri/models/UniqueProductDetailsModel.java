/*
 * Binds the menu_id and menu_name keys to a pair of strings, with no product list.
 */
package com.bradenor.tokri.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class UniqueProductDetailsModel implements Serializable {

    @SerializedName("menu_id")
    public String menu_id;

    @SerializedName("menu_name")
    public String menu_name;

}
