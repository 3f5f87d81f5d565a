/*
 * Pairs a menu id with a slot id. Both are read from JSON through @SerializedName and exposed by
 * getters and setters.
 */
package com.bradenor.tokri.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SlotDetailsData implements Serializable {

    @SerializedName("menu_id")
    private String menu_id;
    /**
     * A string like menu_id. Code matching a slot against it must compare with equals, not with
     * ==.
     */
    @SerializedName("slot_id")
    private String slot_id;

    public String getMenu_id() {
        return menu_id;
    }

    public void setMenu_id(String menu_id) {
        this.menu_id = menu_id;
    }

    public String getSlot_id() {
        return slot_id;
    }

    public void setSlot_id(String slot_id) {
        this.slot_id = slot_id;
    }

}
