/*
 * Models one catalogue product with Gson key mappings: each SerializedName names the JSON key, and
 * unannotated fields use their own names. Pack variants live in sku_details, and getSelectedSku
 * treats its first entry as the current one, handing back that element itself rather than a copy.
 * There are two copy paths: the copy constructor carries over chosen fields, while clone keeps
 * every field and then gives the copy its own SKU list. Both duplicate SKUs through the SKUDetails
 * copy constructor.
 */
package com.bradenor.tokri.models.product_response;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.bradenor.tokri.models.ReviewData;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Cloneable lets super.clone() in clone() succeed instead of throwing CloneNotSupportedException;
 * Serializable needs the SKUDetails objects it holds to be serializable too.
 */
public class ProductData implements Serializable, Cloneable{
    /**
     * The copy constructor does not carry these five flags over, so a copy starts with all of them
     * false.
     */
    public boolean IsCheckList;
    public boolean availability;
    public boolean isBakery;
    public boolean is_resstaurant;
    public boolean restaurant_true;
    @SerializedName("id")
    private String id;
    @SerializedName("product_name")
    private String product_name;
    /**
     * Without SerializedName, Gson reads this from a key spelled total_rating_stars;
     * offering_name, custom_message, oos_message, delivery_msg, product_links and selectedSku
     * follow the same rule, among other fields.
     */
    private String total_rating_stars;
    @SerializedName("hindi_product_name")
    private String hindi_product_name;
    @SerializedName("marathi_product_name")
    private String marathi_product_name;
    @SerializedName("telugu_product_name")
    private String telugu_product_name;
    @SerializedName("tamil_product_name")
    private String tamil_product_name;
    @SerializedName("description")
    private String description;
    @SerializedName("brand_id")
    private String brand_id;
    @SerializedName("brand_name")
    private String brand_name;

    @SerializedName("category_id")
    private String category_id;
    @SerializedName("subcategory_id")
    private String subcategory_id;
    @SerializedName("product_code")
    private String product_code;
    @SerializedName("product_tags")
    private String product_tags;
    @SerializedName("product_ingredients")
    private String product_ingredients;
    @SerializedName("how_to_use")
    private String how_to_use;
    @SerializedName("is_sudexo_applicable")
    private String is_sudexo_applicable;
    @SerializedName("order_limit")
    private String order_limit;
    @SerializedName("warehouse_id")
    private String warehouse_id;
    @SerializedName("menu_id")
    private String menu_id;
    @SerializedName("menu_name")
    private String menu_name;

    @SerializedName("product_nutrition")
    private String product_nutrition;

    private String offering_name;

    @SerializedName("related_products")
    public ArrayList<ProductData> related_product_list;
    @SerializedName("reviews")
    public ArrayList<ReviewData> reviews;
    public ArrayList<ReviewData> product_links;


    @SerializedName("product_details")
    public ArrayList<ProductData> product_details;
    @SerializedName("sku_details")
    public ArrayList<SKUDetails> sku_details;
    /**
     * getSelectedSku overwrites this with the first SKU whenever sku_details is non-empty, so a
     * value stored here directly survives only while that list is empty.
     */
    public SKUDetails selectedSku;

    /**
     * Reached through getApp_custom_message and setApp_custom_message, yet parsed from the key
     * custom_message, because Gson goes by the field name, not the accessor.
     */
    private String custom_message;

    private String oos_message;
    public int special_product;
    public String product_message;
    public String restaurant_id;
    public String bakeryid;

    public String getApp_custom_message() {
        return custom_message;
    }

    public void setApp_custom_message(String app_custom_message) {
        this.custom_message = app_custom_message;
    }

    private String app_custom_description;

    public String getApp_custom_description() {
        return app_custom_description;
    }

    public void setApp_custom_description(String app_custom_description) {
        this.app_custom_description = app_custom_description;
    }

    public String getOos_message() {
        return oos_message;
    }

    public void setOos_message(String oos_message) {
        this.oos_message = oos_message;
    }

    private String delivery_msg;
    /**
     * Starts at 0; setQuantity accepts any int with no check against order_limit.
     */
    private int quantity = 0;

    /**
     * Stored and returned as given; nothing in this class reads it, and the copy constructor
     * leaves it at 0.
     */
    private int prevPos = 0;

    public int getPrevPos() {
        return prevPos;
    }

    public void setPrevPos(int prevPos) {
        this.prevPos = prevPos;
    }

    /**
     * Every reference field starts null here, including sku_details, which getSelectedSku and the
     * copy constructor both dereference, so sku_details must be set before either runs.
     */
    public ProductData() {
    }

    /**
     * input, input.selectedSku and input.sku_details must be non-null, as each is dereferenced.
     * Fields not assigned below, such as oos_message, delivery_msg, prevPos, special_product,
     * product_message and the review and related lists, keep their defaults.
     */
    public ProductData(ProductData input) {
        this.id = input.getId();
        this.product_name = input.getProduct_name();
        this.total_rating_stars = input.getTotal_rating_stars();
        this.hindi_product_name = input.getHindi_product_name();
        this.marathi_product_name = input.getMarathi_product_name();
        this.telugu_product_name = input.getTelugu_product_name();
        this.tamil_product_name = input.getTamil_product_name();
        this.description = input.getDescription();
        this.brand_id = input.getBrand_id();
        this.brand_name = input.getBrand_name();
        this.category_id = input.getCategory_id();
        this.subcategory_id = input.getSubcategory_id();
        this.product_code = input.getProduct_code();
        this.product_tags = input.getProduct_tags();
        this.product_ingredients = input.getProduct_ingredients();
        this.how_to_use = input.getHow_to_use();
        this.is_sudexo_applicable = input.getIs_sudexo_applicable();
        this.order_limit = input.getOrder_limit();
        this.warehouse_id = input.getWarehouse_id();
        this.menu_id = input.getMenu_id();
        this.menu_name = input.getMenu_name();
        this.product_nutrition = input.getProduct_nutrition();
        this.custom_message = input.getApp_custom_message();
        this.app_custom_description = input.getApp_custom_description();
        // Goes through getOffering_name, so with menu_name "Lunch" and offering_name "Combo" the
        // copy stores "Lunch", and with menu_name null it stores "Combo".
        this.offering_name = input.getOffering_name();
        this.quantity = input.getQuantity();

        // A separate object, so the copy's selectedSku is not any entry of its sku_details until
        // the next getSelectedSku call replaces it with entry 0.
        this.selectedSku = new SKUDetails(input.selectedSku);
        this.sku_details = new ArrayList<>();
        this.restaurant_id = input.getRestaurant_id();
        this.bakeryid = input.getBakery_id();
        // Each SKU is rebuilt, so changing cart_quantity on the copy's SKUs leaves the input's
        // SKUs untouched; an empty input list yields an empty list.
        for (int i = 0; i < input.sku_details.size(); i++) {
            SKUDetails skuDetails = new SKUDetails(input.sku_details.get(i));
            this.sku_details.add(skuDetails);

        }


    }

    public String getProduct_nutrition() {
        return product_nutrition;
    }

    public void setProduct_nutrition(String product_nutrition) {
        this.product_nutrition = product_nutrition;
    }

    public String getDelivery_msg() {
        return delivery_msg;
    }

    public void setDelivery_msg(String delivery_msg) {
        this.delivery_msg = delivery_msg;
    }

    public String getRestaurant_id() {
        return restaurant_id;
    }

    public void setRestaurant_id(String restaurant_id) {
        this.restaurant_id = restaurant_id;
    }
    public String getBakery_id() {
        return bakeryid;
    }

    public void setBakery_id(String bakeryid) {
        this.bakeryid = bakeryid;
    }

    // The first SKU is always taken as the selected one
    public SKUDetails getSelectedSku() {
        // On an empty list the stored selectedSku is returned as is, possibly null. Otherwise the
        // result is the list element itself, so edits through it appear in sku_details.
        if (sku_details.size() > 0) {
            selectedSku = sku_details.get(0);
        }
        return selectedSku;

    }

    public void setSelectedSku(SKUDetails selectedSKU) {
    }

    // Returns a new instance; the SKU list and its SKUs are copied as well
    @Override
    public ProductData clone() throws CloneNotSupportedException {
        // Object.clone copies fields by reference, so selectedSku, reviews, related_product_list
        // and product_details still point at the original's objects.
        ProductData copy = (ProductData) super.clone();
        // A null list stays null; each new SKU still shares its product_images list with the
        // original SKU.
        if (sku_details != null) {
            copy.sku_details = new ArrayList<>();
            for (SKUDetails sku : sku_details) {
                copy.sku_details.add(new SKUDetails(sku));
            }
        }
        return copy;
    }

    public String getTotal_rating_stars() {
        return total_rating_stars;
    }

    public void setTotal_rating_stars(String total_rating_stars) {
        this.total_rating_stars = total_rating_stars;
    }

    public String getOffering_name() {
        // TextUtils.isEmpty treats null and "" alike, so menu_name "" with offering_name "Combo"
        // returns "Combo", while any non-empty menu_name wins.
        return TextUtils.isEmpty(menu_name) ? offering_name : menu_name;
    }

    public void setOffering_name(String offering_name) {
        this.offering_name = offering_name;
    }

    public String getBrand_id() {
        return brand_id;
    }

    public void setBrand_id(String brand_id) {
        this.brand_id = brand_id;
    }

    public String getBrand_name() {
        return brand_name;
    }

    public void setBrand_name(String brand_name) {
        this.brand_name = brand_name;
    }

    public String getCategory_id() {
        return category_id;
    }

    public void setCategory_id(String category_id) {
        this.category_id = category_id;
    }


    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getHindi_product_name() {
        return hindi_product_name;
    }

    public void setHindi_product_name(String hindi_product_name) {
        this.hindi_product_name = hindi_product_name;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getMarathi_product_name() {
        return marathi_product_name;
    }

    public void setMarathi_product_name(String marathi_product_name) {
        this.marathi_product_name = marathi_product_name;
    }

    public String getProduct_name() {
        return product_name;
    }

    public void setProduct_name(String product_name) {
        this.product_name = product_name;
    }

    public ArrayList<SKUDetails> getSku_details() {
        return sku_details;
    }

    /**
     * Keeps the caller's list without copying, so later changes to that list alter this product's
     * SKUs and what getSelectedSku returns.
     */
    public void setSku_details(ArrayList<SKUDetails> sku_details) {
        this.sku_details = sku_details;
    }

    public String getSubcategory_id() {
        return subcategory_id;
    }

    public void setSubcategory_id(String subcategory_id) {
        this.subcategory_id = subcategory_id;
    }

    public String getTamil_product_name() {
        return tamil_product_name;
    }

    public void setTamil_product_name(String tamil_product_name) {
        this.tamil_product_name = tamil_product_name;
    }

    public String getTelugu_product_name() {
        return telugu_product_name;
    }

    public void setTelugu_product_name(String telugu_product_name) {
        this.telugu_product_name = telugu_product_name;
    }

    public int getQuantity() {
        return quantity;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public String getHow_to_use() {
        return how_to_use;
    }

    public void setHow_to_use(String how_to_use) {
        this.how_to_use = how_to_use;
    }

    public String getIs_sudexo_applicable() {
        return is_sudexo_applicable;
    }

    public void setIs_sudexo_applicable(String is_sudexo_applicable) {
        this.is_sudexo_applicable = is_sudexo_applicable;
    }

    public String getOrder_limit() {
        return order_limit;
    }

    public void setOrder_limit(String order_limit) {
        this.order_limit = order_limit;
    }

    public String getProduct_code() {
        return product_code;
    }

    public void setProduct_code(String product_code) {
        this.product_code = product_code;
    }

    public String getProduct_ingredients() {
        return product_ingredients;
    }

    public void setProduct_ingredients(String product_ingredients) {
        this.product_ingredients = product_ingredients;
    }

    public String getProduct_tags() {
        return product_tags;
    }

    public void setProduct_tags(String product_tags) {
        this.product_tags = product_tags;
    }

    public String getWarehouse_id() {
        return warehouse_id;
    }

    public void setWarehouse_id(String warehouse_id) {
        this.warehouse_id = warehouse_id;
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

}
