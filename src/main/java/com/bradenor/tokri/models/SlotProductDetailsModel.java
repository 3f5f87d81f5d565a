/*
 * Models one product line inside a delivery slot: names, product and SKU ids, two warehouse ids,
 * pack and unit, three image sizes, unit prices and totals, all held as strings. It also holds a
 * bullet-product flag and count as primitives. Every field is private and reached only through
 * accessors. The bullet count has two accessor pairs that read and write the same field, so a
 * value set through either pair is seen through both. The class declares Serializable and
 * Cloneable.
 */
package com.bradenor.tokri.models;

import java.io.Serializable;

public class SlotProductDetailsModel implements Serializable, Cloneable {

    private String product_name;

    private String offer_price;

    private String mrp_price;

    /**
     * The two warehouse ids are set and read independently. Nothing here keeps warehouse_id and
     * physical_warehouse_id in step.
     */
    private String warehouse_id;

    private String physical_warehouse_id;

    /**
     * The three totals are stored as given. Nothing in the class derives them from price and
     * quantity, so a caller that changes quantity must also update each total itself.
     */
    private String total_amount;

    private String total_offer_amount;

    private String total_mrp_amount;

    /**
     * Held as a string, so counting code must parse it. A non-numeric value fails at that parse,
     * not when it is set here.
     */
    private String quantity;

    private String brand_name;

    private String product_id;

    private String sku_id;

    private String pack_size;

    private String unit_name;

    private String small_image;

    private String medium_image;

    private String big_image;
    /**
     * Defaults to false. Its accessors are isBulletProduct and setIsBulletProduct, not the usual
     * setBulletProduct.
     */
    private boolean isBulletProduct;
    /**
     * Defaults to 0. Both accessor pairs below share this field.
     */
    private int bullet_productCount;

    public String getProduct_id() {
        return product_id;
    }

    public void setProduct_id(String product_id) {
        this.product_id = product_id;
    }

    public String getSku_id() {
        return sku_id;
    }

    public void setSku_id(String sku_id) {
        this.sku_id = sku_id;
    }

    public String getPack_size() {
        return pack_size;
    }

    public void setPack_size(String pack_size) {
        this.pack_size = pack_size;
    }

    public String getUnit_name() {
        return unit_name;
    }

    public void setUnit_name(String unit_name) {
        this.unit_name = unit_name;
    }


    public String getProduct_name() {
        return product_name;
    }

    public void setProduct_name(String product_name) {
        this.product_name = product_name;
    }

    public String getQuantity() {
        return quantity;
    }

    public void setQuantity(String quantity) {
        this.quantity = quantity;
    }

    public String getBrand_name() {
        return brand_name;
    }

    public void setBrand_name(String brand_name) {
        this.brand_name = brand_name;
    }


    public String getOffer_price() {
        return offer_price;
    }

    public void setOffer_price(String offer_price) {
        this.offer_price = offer_price;
    }

    public String getTotal_amount() {
        return total_amount;
    }

    public void setTotal_amount(String total_amount) {
        this.total_amount = total_amount;
    }

    public String getWarehouse_id() {
        return warehouse_id;
    }

    public void setWarehouse_id(String warehouse_id) {
        this.warehouse_id = warehouse_id;
    }

    public String getPhysical_warehouse_id() {
        return physical_warehouse_id;
    }

    public void setPhysical_warehouse_id(String physical_warehouse_id) {
        this.physical_warehouse_id = physical_warehouse_id;
    }


    public String getMrp_price() {
        return mrp_price;
    }

    public void setMrp_price(String mrp_price) {
        this.mrp_price = mrp_price;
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

    public String getSmall_image() {
        return small_image;
    }

    public void setSmall_image(String small_image) {
        this.small_image = small_image;
    }

    public String getMedium_image() {
        return medium_image;
    }

    public void setMedium_image(String medium_image) {
        this.medium_image = medium_image;
    }

    public String getBig_image() {
        return big_image;
    }

    public void setBig_image(String big_image) {
        this.big_image = big_image;
    }

    /**
     * Reads the same field as getBullet_product. The two getters always return the same number.
     */
    public int getBullet_productCount() {
        return bullet_productCount;
    }

    public void setBullet_productCount(int bullet_productCount) {
        this.bullet_productCount = bullet_productCount;
    }

    /**
     * Alias of setBullet_productCount that writes the same field. For example, after
     * setBullet_product(3), getBullet_productCount() returns 3.
     */
    public void setBullet_product(int bullet_product) {
        this.bullet_productCount = bullet_product;
    }

    /**
     * Alias of getBullet_productCount, returning the same stored count.
     */
    public int getBullet_product() {
        return bullet_productCount;
    }

    public boolean isBulletProduct() {
        return isBulletProduct;
    }

    /**
     * The parameter name says bullet_product, but it sets the boolean flag, not the count.
     */
    public void setIsBulletProduct(boolean bullet_product) {
        this.isBulletProduct = bullet_product;
    }

}
