/*
 * Holds one offered product's name, id, brand, unit, MRP and offer amount as strings, plus an
 * image name.
 */
package com.bradenor.tokri.models;

public class SpecialOfferModel {
    public String product_name;
    public String product_id;
    public String brand_name;
    public String unit_name;
    public String mrp_amount;
    public String amount_offer;
    public String imageName;
}
