/*
 * Describes one delivery slot's order bundle. Slot and warehouse ids, totals, charges, names and
 * types are kept as private strings behind plain accessors. The product list and the date-wise
 * slot list are public fields with no accessors. Two separate bullet markers exist, an int
 * bullet_product and a boolean isBulletProduct; each has its own getter and setter, and neither is
 * derived from the other. The class has no mapping annotations, so any JSON mapping depends on the
 * field names themselves.
 */
package com.bradenor.tokri.models;

import com.bradenor.tokri.models.TimeSlots.DatewiseSlots;

import java.io.Serializable;
import java.util.ArrayList;

public class BulletDeliveryModel  implements Serializable {

    private String slot_id;
    private String warehouse_id;
    /**
     * Amounts and item counts are stored as strings, so any arithmetic on them needs parsing
     * first; a null or non-numeric value only shows up at that point.
     */
    private String total_amount;
    private String total_items;
    private String delivery_charges;
    private String physical_warehouse_id;
    /**
     * This list and datewise_slot are public and never initialised here, so each stays null until
     * it is assigned or filled from data.
     */
    public ArrayList<SlotProductDetailsModel> product_details;
    public ArrayList<DatewiseSlots> datewise_slot;
    private String slot_name;
    private String slot_type;
    private String total_offer_amount;
    private String total_mrp_amount;
    /**
     * This int marker and the boolean below are independent: setting one leaves the other
     * unchanged, so callers must keep them consistent themselves.
     */
    private int bullet_product;
    private boolean isBulletProduct;


    public String getSlot_id() {
        return slot_id;
    }

    public void setSlot_id(String slot_id) {
        this.slot_id = slot_id;
    }

    public String getWarehouse_id() {
        return warehouse_id;
    }

    public void setWarehouse_id(String warehouse_id) {
        this.warehouse_id = warehouse_id;
    }

    public String getTotal_amount() {
        return total_amount;
    }

    public void setTotal_amount(String total_amount) {
        this.total_amount = total_amount;
    }

    public String getTotal_items() {
        return total_items;
    }

    public void setTotal_items(String total_items) {
        this.total_items = total_items;
    }

    public String getDelivery_charges() {
        return delivery_charges;
    }

    public String getPhysical_warehouse_id() {
        return physical_warehouse_id;
    }

    public void setPhysical_warehouse_id(String physical_warehouse_id) {
        this.physical_warehouse_id = physical_warehouse_id;
    }

    public void setDelivery_charges(String delivery_charges) {
        this.delivery_charges = delivery_charges;
    }

    public String getSlot_name() {
        return slot_name;
    }

    public void setSlot_name(String slot_name) {
        this.slot_name = slot_name;
    }

    public String getSlot_type() {
        return slot_type;
    }

    public void setSlot_type(String slot_type) {
        this.slot_type = slot_type;
    }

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

    public int getBullet_product() {
        return bullet_product;
    }

    public void setBullet_product(int bullet_product) {
        this.bullet_product = bullet_product;
    }

    public boolean isBulletProduct() {
        return isBulletProduct;
    }

    /**
     * The setter is named setIsBulletProduct, while the matching getter is isBulletProduct.
     */
    public void setIsBulletProduct(boolean isBulletProduct) {
        this.isBulletProduct=isBulletProduct;
    }

    }
