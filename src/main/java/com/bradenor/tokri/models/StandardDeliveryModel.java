/*
 * Groups one delivery option: its slot id, type and name, warehouse ids, gifting value and totals,
 * the date-wise slot choices, the chosen slot and the products it covers. The lists and the chosen
 * slot are public fields, while the other values go through getters and setters. clone makes a
 * field-by-field copy, so a copy shares the same lists and the same slot object with the original.
 */
package com.bradenor.tokri.models;

import com.bradenor.tokri.models.TimeSlots.DataSlots;
import com.bradenor.tokri.models.TimeSlots.DatewiseSlots;

import java.io.Serializable;
import java.util.ArrayList;

public class StandardDeliveryModel implements Serializable, Cloneable {

    /**
     * Defaults to false. It is read with isTabShow() and written with setIsTabShow().
     */
    private boolean isTabShow;
    private String slot_id;

    public String getSlot_type() {
        return slot_type;
    }

    public void setSlot_type(String slot_type) {
        this.slot_type = slot_type;
    }

    private String slot_type;
    public ArrayList<DatewiseSlots> datewise_slot;
    public ArrayList<SlotProductDetailsModel> product_details;
    /**
     * This class does not tie it to datewise_slot. A caller choosing a slot must set it
     * separately, and it stays null until then.
     */
    public DataSlots selectedSlot;
    private String slot_name;
    private String warehouse_id;

    public String getTotal_offer_amount() {
        return total_offer_amount;
    }

    public void setTotal_offer_amount(String total_offer_amount) {
        this.total_offer_amount = total_offer_amount;
    }

    public String getTotal_mrp_amount() {
        return total_mrp_amount;
    }

    public void setTotal_mrp_amount(String total_mrp_amount) {
        this.total_mrp_amount = total_mrp_amount;
    }

    /**
     * Both totals are strings taken as given. Nothing here sums product_details into them, so they
     * can disagree with the product list if only one side is updated.
     */
    private String total_offer_amount;
    private String total_mrp_amount;

    public String getPhysical_warehouse_id() {
        return physical_warehouse_id;
    }

    public void setPhysical_warehouse_id(String physical_warehouse_id) {
        this.physical_warehouse_id = physical_warehouse_id;
    }

    private String physical_warehouse_id;
    private String gifting;

    public boolean isTabShow() {
        return isTabShow;
    }

    public void setIsTabShow(boolean tabShow) {
        isTabShow = tabShow;
    }

    public String getSlot_id() {
        return slot_id;
    }

    public void setSlot_id(String slot_id) {
        this.slot_id = slot_id;
    }

    public String getSlot_name() {
        return slot_name;
    }

    public void setSlot_name(String slot_name) {
        this.slot_name = slot_name;
    }

    public String getWarehouse_id() {
        return warehouse_id;
    }

    public void setWarehouse_id(String warehouse_id) {
        this.warehouse_id = warehouse_id;
    }

    public String getGifting() {
        return gifting;
    }

    public void setGifting(String gifting) {
        this.gifting = gifting;
    }

    /**
     * Relies on Object.clone, which copies references. Adding to or removing from datewise_slot or
     * product_details through a clone also changes the original's lists, and editing selectedSlot
     * affects both objects.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }
}
