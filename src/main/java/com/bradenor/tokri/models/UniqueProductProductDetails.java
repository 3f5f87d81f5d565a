/*
 * Lists one product's name, ids, pack, unit, offer price, brand and warehouse as strings. It does
 * not implement Serializable.
 */
package com.bradenor.tokri.models;

public class UniqueProductProductDetails {

    public String product_name;
    public String product_id;
    public String sku_id;
    public String pack_size;
    public String unit_name;
    public String offer_price;
    public String brand_name;
    public String warehouse_id;
}
