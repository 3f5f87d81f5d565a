/*
 * Serializable category group: Gson maps a name, an id, a nested category list and a restaurant
 * flag, while menu_icon and two other flags carry no annotation.
 */
package com.bradenor.tokri.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class CategoryModel implements Serializable {
    /**
     * The JSON key name fills offering_name; the key and field names differ, so only this
     * annotation links them.
     */
    @SerializedName("name")
    private String offering_name;
    @SerializedName("id")
    private String id;
    @SerializedName("category")
    public ArrayList<CategoryData> categoryList;
    private String menu_icon;
    /**
     * isBakery and isexclusive are unannotated and stay false unless they are set or matched by
     * same-named keys.
     */
    public boolean isBakery;
    public boolean isexclusive;
    @SerializedName("restaurant")
    public boolean restaurant;

    public String getMenu_icon() {
        return menu_icon;
    }

    public void setMenu_icon(String menu_icon) {
        this.menu_icon = menu_icon;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getOffering_name() {
        return offering_name;
    }

    public void setOffering_name(String offering_name) {
        this.offering_name = offering_name;
    }
}
