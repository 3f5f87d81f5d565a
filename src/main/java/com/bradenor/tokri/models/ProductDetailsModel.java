/*
 * Carries one product's offer and MRP prices, quantity, pack, images and names in several
 * languages, plus its reviews. Prices and quantity are strings and must be parsed before
 * arithmetic.
 */
package com.bradenor.tokri.models;

import java.io.Serializable;
import java.util.ArrayList;

public class ProductDetailsModel implements Serializable {

    public String offer_price;
    public String mrp_price;
    public String product_name;
    public String product_id;
    public String quantity;
    public String pack_size;
    public String unit_name;
    public String small_image;
    public String medium_image;
    public String big_image;
    public String product_hindi_name;
    public String product_marathi_name;
    public String product_tamil_name;
    public String product_telugu_name;

    /**
     * Stays null unless filled from outside. The class never creates an empty list for it.
     */
    public ArrayList<ReviewData> reviews;

}
