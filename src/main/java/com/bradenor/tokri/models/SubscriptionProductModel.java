/*
 * Describes one product that can go into a subscription: ids, names in several languages, images,
 * pack and unit, credit cost, quantities and selection flags.
 */
package com.bradenor.tokri.models;

import java.io.Serializable;

public class SubscriptionProductModel implements Serializable {


    public String product_id;
    public String product_english_name;
    public String product_hindi_name;
    public String telugu_name;
    public String warehouse_id;
    public String product_medium_image;
    public String product_big_image;
    public String product_small_image;
    public String brand_name;
    public String pack_size;
    public String unit_name;
    public String tamil_name;
    public String sku_id;
    public String restriction_value;
    public String description;
    public int credit_points;
    public int quantity;
    /**
     * selected_product and isSelected are separate flags. Setting one leaves the other unchanged,
     * so code must read the one it writes.
     */
    public boolean selected_product;
    public boolean mandatory;
    public boolean isSelected;
    /**
     * An int that defaults to 0 and is kept apart from quantity. It is the only field with
     * accessors.
     */
    public int taken_quantity;


    /**
     * An int that defaults to 0. Nothing in this class updates it.
     */
    public int countNoProductSelected;

    public int getTaken_quantity() {
        return taken_quantity;
    }

    public void setTaken_quantity(int taken_quantity) {
        this.taken_quantity = taken_quantity;
    }
}
