/*
 * Describes one purchasable variant of a product, mapped from JSON by Gson: pack size and unit,
 * prices, images at three sizes, stock and cart state, and delivery slot details. mrp_price and
 * offer_price arrive as strings, final_price as a double and discount as an int, so callers
 * convert as needed; nothing here derives one price from another. ProductData duplicates SKUs
 * through the copy constructor, so a field added here must also be copied there to survive a
 * product copy or clone.
 */
package com.bradenor.tokri.models.product_response;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class SKUDetails implements Serializable {
    @SerializedName("sku_id")
    private String sku_id;
    @SerializedName("sku")
    private String sku;
    @SerializedName("pack_size")
    private String pack_size;
    @SerializedName("unit_id")
    private String unit_id;
    @SerializedName("unit_name")
    private String unit_name;
    @SerializedName("mrp_price")
    private String mrp_price;
    @SerializedName("offer_price")
    private String offer_price;
    /**
     * Gson fills these three from the keys small_image, medium_image and big_image, which differ
     * from the field names; changing an annotation value leaves that field null on parse.
     */
    @SerializedName("small_image")
    private String sku_image_small;
    @SerializedName("medium_image")
    private String sku_image_medium;
    @SerializedName("big_image")
    private String sku_image_big;
    /**
     * When a key is absent, primitive fields keep 0, 0.0 or false, so a missing out_of_stock makes
     * isOut_of_stock return false.
     */
    @SerializedName("discount")
    private int discount;
    @SerializedName("cart_quantity")
    private int cart_quantity;
    @SerializedName("final_price")
    private double final_price;
    @SerializedName("out_of_stock")
    private boolean out_of_stock;
    @SerializedName("available_quantity")
    private double available_quantity;

    /**
     * Public and read from the key brand_name; the copy constructor does not assign it, so a
     * copied SKU has it null.
     */
    @SerializedName("brand_name")
    public String brand_name;
    /**
     * These fields are unannotated, so Gson matches each to a key with exactly the same spelling.
     */
    private String is_bullet;
    private String bullet_delivery_message;
    private String bullet_slot_id;
    private String slot_id;

    /**
     * Matched to the key product_images; each entry carries its own three image sizes.
     */
    public ArrayList<MultipleProductImagesModel> product_images;
    private String product_specification;

    /**
     * Serves Gson and code that builds a SKU by hand; all object fields start null.
     */
    public SKUDetails() {
    }

    /**
     * input must be non-null, since every field is read through it. Copying String references is
     * enough because strings are immutable.
     */
    public SKUDetails(SKUDetails input) {
        this.sku_id = input.getSku_id();
        this.sku = input.getSku();
        this.pack_size = input.getPack_size();
        this.unit_id = input.getUnit_id();
        this.unit_name = input.getUnit_name();
        this.mrp_price = input.getMrp_price();
        this.offer_price = input.getOffer_price();
        this.sku_image_small = input.getSku_image_small();
        this.sku_image_medium = input.getSku_image_medium();
        this.sku_image_big = input.getSku_image_big();
        this.discount = input.getDiscount();
        this.cart_quantity = input.getCart_quantity();
        this.final_price = input.getFinal_price();
        this.out_of_stock = input.isOut_of_stock();
        this.available_quantity = input.getAvailable_quantity();
        this.is_bullet = input.getIs_bullet();
        this.bullet_delivery_message = input.getBullet_delivery_message();
        this.bullet_slot_id = input.getBullet_slot_id();
        this.slot_id = input.getSlot_id();

        // The copy holds the same list object as input, so adding or removing images through
        // either SKU affects both.
        this.product_images = input.product_images;
        this.product_specification = input.product_specification;
    }

    public String getProduct_specification() {
        return product_specification;
    }

    public void setProduct_specification(String product_specification) {
        this.product_specification = product_specification;
    }

    public String getIs_bullet() {
        return is_bullet;
    }

    public void setIs_bullet(String is_bullet) {
        this.is_bullet = is_bullet;
    }

    public String getBullet_delivery_message() {
        return bullet_delivery_message;
    }

    public void setBullet_delivery_message(String bullet_delivery_message) {
        this.bullet_delivery_message = bullet_delivery_message;
    }

    public String getBullet_slot_id() {
        return bullet_slot_id;
    }

    public void setBullet_slot_id(String bullet_slot_id) {
        this.bullet_slot_id = bullet_slot_id;
    }

    public String getSlot_id() {
        return slot_id;
    }

    public void setSlot_id(String slot_id) {
        this.slot_id = slot_id;
    }

    public String getBrand_name() {
        return brand_name;
    }

    public void setBrand_name(String brand_name) {
        this.brand_name = brand_name;
    }

    public double getAvailable_quantity() {
        return available_quantity;
    }

    public void setAvailable_quantity(double available_quantity) {
        this.available_quantity = available_quantity;
    }

    public boolean isOut_of_stock() {
        return out_of_stock;
    }

    public void setOut_of_stock(boolean out_of_stock) {
        this.out_of_stock = out_of_stock;
    }

    public double getFinal_price() {
        return final_price;
    }

    public void setFinal_price(double final_price) {
        this.final_price = final_price;
    }

    public int getCart_quantity() {
        return cart_quantity;
    }

    public void setCart_quantity(int cart_quantity) {
        this.cart_quantity = cart_quantity;
    }

    public String getMrp_price() {
        return mrp_price;
    }

    public void setMrp_price(String mrp_price) {
        this.mrp_price = mrp_price;
    }

    public String getOffer_price() {
        return offer_price;
    }

    public void setOffer_price(String offer_price) {
        this.offer_price = offer_price;
    }

    public String getPack_size() {
        return pack_size;
    }

    public void setPack_size(String pack_size) {
        this.pack_size = pack_size;
    }

    public String getSku() {
        return sku;
    }

    public void setSku(String sku) {
        this.sku = sku;
    }

    public String getSku_id() {
        return sku_id;
    }

    public void setSku_id(String sku_id) {
        this.sku_id = sku_id;
    }

    public String getSku_image_big() {
        return sku_image_big;
    }

    public void setSku_image_big(String sku_image_big) {
        this.sku_image_big = sku_image_big;
    }

    public String getSku_image_medium() {
        return sku_image_medium;
    }

    public void setSku_image_medium(String sku_image_medium) {
        this.sku_image_medium = sku_image_medium;
    }

    public String getSku_image_small() {
        return sku_image_small;
    }

    public void setSku_image_small(String sku_image_small) {
        this.sku_image_small = sku_image_small;
    }

    public String getUnit_id() {
        return unit_id;
    }

    public void setUnit_id(String unit_id) {
        this.unit_id = unit_id;
    }

    public String getUnit_name() {
        return unit_name;
    }

    public void setUnit_name(String unit_name) {
        this.unit_name = unit_name;
    }

    public int getDiscount() {
        return discount;
    }

    public void setDiscount(int discount) {
        this.discount = discount;
    }
}
