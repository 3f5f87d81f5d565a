/*
 * Holds one menu's order summary, with each field bound to its snake_case JSON key through Gson's
 * @SerializedName and reached through a plain getter and setter pair. Ids, the delivery type and
 * date, the cash value, the MRP total and the subtotal are kept as strings. Shipping charges and
 * the saved amount are doubles, so callers must parse the string totals before doing arithmetic
 * with them. It implements Serializable so a whole summary can be written to a stream and read
 * back.
 */
package com.bradenor.tokri.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class OrderSummaryMenu implements Serializable {

    @SerializedName("menu_id")
    private String menu_id;

    public String getDelivery_type() {
        return delivery_type;
    }

    public void setDelivery_type(String delivery_type) {
        this.delivery_type = delivery_type;
    }

    /**
     * Fields are declared between their accessors. Gson maps each one by the key in its
     * annotation, so moving a declaration does not change parsing.
     */
    @SerializedName("delivery_type")
    private String delivery_type;
    public String getDelivery_date() {
        return delivery_date;
    }

    public void setDelivery_date(String delivery_date) {
        this.delivery_date = delivery_date;
    }

    @SerializedName("delivery_date")
    private String delivery_date;
    @SerializedName("slot_id")
    private String slot_id;
    /**
     * Kept as a string like the other non-numeric fields. Any comparison against it must use
     * equals.
     */
    @SerializedName("cash")
    private String cash;
    @SerializedName("menu_name")
    private String menu_name;
    @SerializedName("mrp_total")
    private String mrp_total;
    /**
     * This is a double, unlike mrp_total and sub_total. A missing key therefore leaves 0.0 here
     * instead of null.
     */
    @SerializedName("shipping_charges")
    private double shipping_charges;

    public String getSlot_id() {
        return slot_id;
    }

    public void setSlot_id(String slot_id) {
        this.slot_id = slot_id;
    }

    public String getCash() {
        return cash;
    }

    public void setCash(String cash) {
        this.cash = cash;
    }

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

    public String getMrp_total() {
        return mrp_total;
    }

    public void setMrp_total(String mrp_total) {
        this.mrp_total = mrp_total;
    }

    public double getShipping_charges() {
        return shipping_charges;
    }

    public void setShipping_charges(double shipping_charges) {
        this.shipping_charges = shipping_charges;
    }

    public String getSub_total() {
        return sub_total;
    }

    public void setSub_total(String sub_total) {
        this.sub_total = sub_total;
    }

    @SerializedName("sub_total")
    private String sub_total;

    public String getWarehouse_id() {
        return warehouse_id;
    }

    public void setWarehouse_id(String warehouse_id) {
        this.warehouse_id = warehouse_id;
    }

    @SerializedName("warehouse_id")
    private String warehouse_id;

    public double getYou_saved() {
        return you_saved;
    }

    public void setYou_saved(double you_saved) {
        this.you_saved = you_saved;
    }

    /**
     * Defaults to 0.0 when the JSON has no you_saved key, so a display of zero savings cannot tell
     * an absent value from a real zero.
     */
    @SerializedName("you_saved")
    private double you_saved;

}
