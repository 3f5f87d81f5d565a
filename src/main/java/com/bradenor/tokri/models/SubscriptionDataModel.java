/*
 * Holds one subscription: ids, code, title, prices, images, validity and order dates, slot and
 * start/stop settings, restrictions, credit figures, and the slots and products it offers. Most
 * values are public strings. Credits and the offer percentage are ints, and the status and cancel
 * flags are booleans. Only three fields carry @SerializedName, each with a key equal to its field
 * name, so every field binds by its own name.
 */
package com.bradenor.tokri.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class SubscriptionDataModel implements Serializable {

    public String subscription_id;
    public String subscription_order_id;
    public String subscription_valid_start;
    public String subscription_valid_end;
    public String subscription_code;
    public String subscription_title;
    public String subscription_mrp_price;
    public String subscription_description;
    public String subscription_offer_price;
    public String subscription_offer_property_id;
    public String subscription_offer_property;
    public String subscription_small_image;
    public String subscription_medium_image;
    public String subscription_big_image;
    public String subscription_order_date;

    @SerializedName("subscription_slots")
    public ArrayList<SubscriptionSlotModel> subscription_slots;
    public String subscription_slot_date;
    public String subscription_slot_id;
    public String subscription_shipping_address_id;
    public String subscription_slot_day;
    public String subscription_start_option;
    public String subscription_start_stop_date;
    public String subscription_start_option_id;
    public String subscription_slot_day_id;
    public String subscription_start_stop_flag;
    public String subscription_restriction_type;
    public String subscription_restriction_type_id;
    public String subscription_restriction_value;
    public String subscription_restriction;
    public boolean current_status;
    /**
     * Defaults to 0 when its key is absent. It is the only field here with a getter and setter;
     * everything else is accessed directly.
     */
    public int taken_credit;
    public String subscription_max_start_date;
    public boolean cancel_subscription;
    /**
     * A separate field from subscription_start_option_id with a different key. A value in one
     * never appears in the other.
     */
    public String subscription_start_optioin_id;
    public String subscription_stop_no_delivery;
    /**
     * Distinct from subscription_no_of_delivery below. Each is filled only from its own key.
     */
    public String subscription_number_of_delivery;
    /**
     * Distinct from subscription_restriction_type_id, and bound to its own key.
     */
    public String subscription_restrictions_type_id;
    public String subscription_message;
    @SerializedName("subscription_products")
    public ArrayList<SubscriptionProductModel> subscription_products;
    public String restriction_value;
    /**
     * Defaults to 0. Nothing in this class relates it to taken_credit.
     */
    public int max_credit;

    public int offer_percentage;

    public String how_to_use;

    @SerializedName("subscription_no_of_delivery")
    public String subscription_no_of_delivery;

    public int getTaken_credit() {
        return taken_credit;
    }

    public void setTaken_credit(int taken_credit) {
        this.taken_credit = taken_credit;
    }
}
