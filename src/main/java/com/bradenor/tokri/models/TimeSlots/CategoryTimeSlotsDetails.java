/*
 * Holds one menu's delivery-slot data as Gson reads it: its identity fields, the bullet options
 * and flags, and a list of DatewiseSlots. Each DatewiseSlots in turn lists DataSlots, so a single
 * slot is reached through dateWiseSlots, then slots_data, then DataSlots. Fields without
 * @SerializedName (isBulletSelected, restriction_msg, menu_restriction, selectedSlot,
 * selectedDate, bullet_message) are matched by their own names under Gson's default naming; when
 * no such key is present they stay null or false. selectedSlot and selectedDate hold a choice made
 * after parsing, and nothing here ties them to the isSelected flag on the DataSlots objects, so
 * code that relies on both must keep them in step itself.
 */
package com.bradenor.tokri.models.TimeSlots;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class CategoryTimeSlotsDetails implements Serializable {
    @SerializedName("menu_id")
    private String menu_id;

    @SerializedName("menu_name")
    private String menu_name;

    @SerializedName("warehouse_id")
    private String warehouse_id;

    @SerializedName("bullet_slot_id")
    private String bullet_slot_id;

    /**
     * The charge is kept as the JSON text rather than a number, so callers must parse it before
     * doing arithmetic; it is null when the key is absent.
     */
    @SerializedName("bullet_delivery_charge")
    private String bullet_delivery_charge;

    @SerializedName("bullet_status")
    private boolean bullet_status;

    @SerializedName("gifting")
    private boolean gifting;

    private boolean isBulletSelected;

    /**
     * This is null, not an empty list, when the response has no datewise_slot key or sends null,
     * so check for null before iterating.
     */
    @SerializedName("datewise_slot")
    public ArrayList<DatewiseSlots> dateWiseSlots;

    public String restriction_msg;

    public boolean menu_restriction;

    public DataSlots selectedSlot;

    public String selectedDate;

    public String bullet_message;

    public String getMenu_id() {
        return menu_id;
    }

    public void setMenu_id(String menu_id) {
        this.menu_id = menu_id;
    }

    public String getMenu_name() {
        return menu_name;
    }

    public void setMenu_name(String menu_name) {
        this.menu_name = menu_name;
    }

    public String getWarehouse_id() {
        return warehouse_id;
    }

    public void setWarehouse_id(String warehouse_id) {
        this.warehouse_id = warehouse_id;
    }

    public String getBullet_slot_id() {
        return bullet_slot_id;
    }

    public void setBullet_slot_id(String bullet_slot_id) {
        this.bullet_slot_id = bullet_slot_id;
    }

    public String getBullet_delivery_charge() {
        return bullet_delivery_charge;
    }

    public void setBullet_delivery_charge(String bullet_delivery_charge) {
        this.bullet_delivery_charge = bullet_delivery_charge;
    }

    public boolean isBullet_status() {
        return bullet_status;
    }

    public void setBullet_status(boolean bullet_status) {
        this.bullet_status = bullet_status;
    }

    public boolean isBulletSelected() {
        return isBulletSelected;
    }

    public void setIsBulletSelected(boolean isBulletSelected) {
        this.isBulletSelected = isBulletSelected;
    }

    public boolean isGifting() {
        return gifting;
    }

    public void setGifting(boolean gifting) {
        this.gifting = gifting;
    }
}
