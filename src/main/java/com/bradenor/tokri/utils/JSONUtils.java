/*
 * Builds the JSON request bodies the app sends to its server and returns each one as a string.
 * Every public static method copies its arguments, or fields of model objects, into a new org.json
 * JSONObject and returns its toString(). Most builders catch any exception, log it and return "",
 * so a null model yields an empty body rather than a crash; jsonCheckOutOfStockProduct instead
 * returns whatever it had already added. Three builders walk TimeSlotModel the same way, bullet
 * slots first and then normal slots, and two read static data held on CartActivity.
 */
package com.bradenor.tokri.utils;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.bradenor.tokri.activity.CartActivity;
import com.bradenor.tokri.models.AddressResponseData;
import com.bradenor.tokri.models.DiscountModel;
import com.bradenor.tokri.models.GiftData;
import com.bradenor.tokri.models.LoginResponseData;
import com.bradenor.tokri.models.OrderSummaryData;
import com.bradenor.tokri.models.OrderSummaryMenu;
import com.bradenor.tokri.models.TimeSlots.TimeSlotModel;
import com.bradenor.tokri.models.TokriCashData;
import com.bradenor.tokri.models.cart.CartModel;
import com.bradenor.tokri.models.product_response.ProductData;
import com.bradenor.tokri.models.product_response.SKUDetails;
import com.bradenor.tokri.preferences.PreferenceHelper;

import java.util.ArrayList;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The class has no fields and only static methods, so calls share no state through it. The one
 * shared state any builder reads is the static cart data on CartActivity, and the result of those
 * builders depends on what that data holds at call time.
 */
public class JSONUtils {

    /**
     * Produces a body with one key, for example "12345" gives {"mobile_number":"12345"}. Android's
     * JSONObject.put removes the mapping when the value is null, so a null number gives {} rather
     * than a null entry.
     */
    public static String jsonToGenerateOTP(String mobile_number) {
        // Starting from "" means that any failure below reaches the caller as an empty string,
        // never as null, because the return sits after the catch.
        String str = "";
        try {
            // Create Request Json Object
            JSONObject generateOTPObject = new JSONObject();
            generateOTPObject.put("mobile_number", mobile_number);
            // Convert to String
            str = generateOTPObject.toString();
        } catch (Exception e) {
            // The exception is printed and logged and then swallowed. The caller can tell that a
            // build failed only by getting back an empty string.
            e.printStackTrace();
            Log.e("OTP Exception", "" + e.getMessage());
        }
        // Return String
        return str;
    }

    /**
     * Builds a three-key body from the user, location and device ids. Each id is sent as the
     * string it was given, and a null id drops its key.
     */
    public static String jsonToGetUniqueProduct(String user_id,
                                                String location_id, String device_id, String token) {
        String str = "";
        try {
            // Create Request Json Object
            JSONObject addAddressObject = new JSONObject();
            addAddressObject.put("user_id", user_id);
            addAddressObject.put("location_id", location_id);
            addAddressObject.put("device_id", device_id);

            // Convert to String
            str = addAddressObject.toString();
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("Address Exception", "" + e.getMessage());
        }
        // Return String
        return str;
    }

    /**
     * Builds a two-key login body; the one-time code goes under "otp" exactly as passed, with no
     * trimming or checking.
     */
    public static String jsonForLoginWithOTP(String mobile_number, String otp) {
        String str = "";
        try {
            // Create Request Json Object
            JSONObject generateOTPLoginObject = new JSONObject();
            generateOTPLoginObject.put("mobile_number", mobile_number);
            generateOTPLoginObject.put("otp", otp);
            // Convert to String
            str = generateOTPLoginObject.toString();
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("Login OTP Exception", "" + e.getMessage());
        }
        // Return String
        return str;
    }

    /**
     * The third argument is stored under the key start_date, not under a key named after the
     * parameter, while date_time carries the second argument. Code on the receiving side has to
     * read start_date to find sendDateTime.
     */
    public static String jsonForReceiveNotification(String device_id, String date_time, String sendDateTime) {
        String str = "";
        try {
            // Create Request Json Object
            JSONObject generateOTPLoginObject = new JSONObject();
            generateOTPLoginObject.put("device_id", device_id);
            generateOTPLoginObject.put("date_time", date_time);
            generateOTPLoginObject.put("start_date", sendDateTime);
            // Convert to String
            str = generateOTPLoginObject.toString();
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("Passord Exception", "" + e.getMessage());
        }
        // Return String
        return str;
    }

    /**
     * Sends the second value under the literal key "tok", so the server-side field name is "tok"
     * and not "token".
     */
    public static String jsonForLoginWithPassword(String mobile_number, String tok) {
        String str = "";
        try {
            // Create Request Json Object
            JSONObject generateOTPLoginObject = new JSONObject();
            generateOTPLoginObject.put("mobile_number", mobile_number);
            generateOTPLoginObject.put("tok", tok);
            // Convert to String
            str = generateOTPLoginObject.toString();
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("Passord Exception", "" + e.getMessage());
        }
        // Return String
        return str;
    }


    /**
     * The paging and menu values arrive as strings and are sent as JSON strings. For example,
     * limit "20" and offset "40" produce "limit":"20","offset":"40". jsonToGetProducts takes int
     * paging values and sends them as JSON numbers.
     */
    public static String jsonToGetIncrementUniqueProduct(String user_id,
                                                         String location_id, String token, String limit, String offset, String menu_id, String menu_name) {
        String str = "";
        try {
            // Create Request Json Object
            JSONObject addAddressObject = new JSONObject();
            addAddressObject.put("user_id", user_id);
            addAddressObject.put("location_id", location_id);
            addAddressObject.put("limit", limit);
            addAddressObject.put("offset", offset);
            addAddressObject.put("menu_id", menu_id);
            addAddressObject.put("menu_name", menu_name);

            // Convert to String
            str = addAddressObject.toString();
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("Address Exception", "" + e.getMessage());
        }
        // Return String
        return str;
    }


    /**
     * city_id is a long, so it is sent as a JSON number: 7 gives {"city_id":7}, not
     * {"city_id":"7"}.
     */
    public static String jsonForGetAreas(long city_id) {
        String str = "";
        try {
            // Create Request Json Object
            JSONObject generateAreaObject = new JSONObject();
            generateAreaObject.put("city_id", city_id);
            // Convert to String
            str = generateAreaObject.toString();
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("Get Areas Exception", "" + e.getMessage());
        }
        // Return String
        return str;
    }


    /**
     * Builds a body with one key. A null location_id makes the result {}.
     */
    public static String jsonToGetOfferings(String location_id) {
        String str = "";
        try {
            // Create Request Json Object
            JSONObject generateAreaObject = new JSONObject();
            generateAreaObject.put("location_id", location_id);
            // Convert to String
            str = generateAreaObject.toString();
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("Get Areas Exception", "" + e.getMessage());
        }
        // Return String
        return str;
    }

    /**
     * Builds a product-list request. offset and limit are sent as numbers. is_exclusive chooses
     * which key carries sub_cat_id, and brand and packsize are optional filters that appear only
     * when they are given.
     */
    public static String jsonToGetProducts(String location_id, int offset,
                                           int limit, String sub_cat_id, String device_id,
                                           ArrayList<String> brand, String packsize, boolean is_exclusive, String selected_cat_id) {
        String str = "";
        try {
            // Create Request Json Object
            JSONObject productObject = new JSONObject();
            productObject.put("location_id", location_id);
            productObject.put("offset", offset);
            productObject.put("limit", limit);
            // In exclusive mode sub_cat_id goes under category_id and selected_cat_id is wrapped
            // in a one-element brand array. Otherwise sub_cat_id goes under subcategory_id, and
            // neither category_id nor that brand array is sent.
            if (is_exclusive) {
                JSONArray array = new JSONArray();
                array.put(selected_cat_id);
                productObject.put("category_id", sub_cat_id);
                productObject.put("brand", array);
            } else {
                productObject.put("subcategory_id", sub_cat_id);
            }

            productObject.put("device_id", device_id);

            // put replaces an existing key, so a non-empty brand list overwrites the
            // exclusive-mode array. For example, is_exclusive with selected_cat_id "5" and brands
            // ["A","B"] ends with "brand":["A","B"]. A null or empty list leaves any earlier value
            // in place.
            if (null != brand && brand.size() > 0) {
                JSONArray brandList = new JSONArray();
                for (int i = 0; i < brand.size(); i++) {
                    // put(i, value) writes the value at index i. Filling indexes 0, 1, 2 in order
                    // keeps the JSON array in the list's order.
                    brandList.put(i, brand.get(i));
                }
                productObject.put("brand", brandList);
            }

            // TextUtils.isEmpty is true for both null and "", so packsize appears only when it has
            // at least one character.
            if (!TextUtils.isEmpty(packsize)) {
                productObject.put("packsize", packsize);
            }

            // Convert to String
            str = productObject.toString();
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("Get Areas Exception", "" + e.getMessage());
        }
        // Return String
        return str;
    }

    /**
     * Builds a product-detail request from three string ids. Any id that is null drops its key.
     */
    public static String jsonToGetProductInfo(String location_id,
                                              String product_id, String device_id) {
        String str = "";
        try {
            // Create Request Json Object
            JSONObject productObject = new JSONObject();
            productObject.put("location_id", location_id);
            productObject.put("product_id", product_id);
            productObject.put("device_id", device_id);

            // Convert to String
            str = productObject.toString();
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("Get Areas Exception", "" + e.getMessage());
        }
        // Return String
        return str;
    }

    /**
     * Builds a search request. keyword must be non-null: reading its length throws otherwise, and
     * the catch below turns that into "". brand and packsize follow the same optional rules as in
     * jsonToGetProducts.
     */
    public static String jsonToGetProductsForSearch(String location_id,
                                                    int offset, int limit, String[] keyword, String device_id,
                                                    ArrayList<String> brand, String packsize) {
        String str = "";
        try {
            // Create Request Json Object
            JSONObject productObject = new JSONObject();
            productObject.put("location_id", location_id);
            productObject.put("offset", offset);
            productObject.put("limit", limit);
            productObject.put("device_id", device_id);

            StringUtils.join(keyword, ",");
            // Each keyword becomes one string element, in the order given. For example,
            // {"rice","brown"} gives "keyword":["rice","brown"], and an empty array still sends
            // "keyword":[].
            JSONArray list = new JSONArray();
            for (int i = 0; i < keyword.length; i++) {
                list.put(i, keyword[i]);
            }
            Log.e("Keyword", "" + list.toString());
            productObject.put("keyword", list);

            // The brand array is added only for a non-null, non-empty list, so an empty filter
            // list sends no brand key at all rather than [].
            if (null != brand && brand.size() > 0) {
                JSONArray brandList = new JSONArray();
                for (int i = 0; i < brand.size(); i++) {
                    brandList.put(i, brand.get(i));
                }
                productObject.put("brand", brandList);
            }
            if (!TextUtils.isEmpty(packsize)) {
                productObject.put("packsize", packsize);
            }

            // Convert to String
            str = productObject.toString();
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("Get Areas Exception", "" + e.getMessage());
        }
        // Return String
        return str;
    }


    /**
     * This is the only builder that catches just JSONException. Any other runtime exception thrown
     * inside the try reaches the caller instead of becoming "". The object is created before the
     * try, but only str is returned.
     */
    public static String jsonToTotalAmount(String mrp_amount,
                                           String location_id, String user_id) {
        // Create Request Json Object
        JSONObject productObject = new JSONObject();
        String str = "";
        try {
            productObject.put("user_id", user_id);
            productObject.put("total_mrp_amount", mrp_amount);
            productObject.put("location_id", location_id);

            // Convert to String
            str = productObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Return String
        return str;
    }

    /**
     * Builds the body used to fetch cart data. It always sends location and device ids, sends user
     * credentials only for a known user, and nests one entry per product, each holding every one
     * of its SKUs.
     */
    public static String jsonToGetCartData(String location_id,
                                           String user_id, String device_id, String token,
                                           ArrayList<ProductData> productList) {

        String str = "";
        try {
            // Create Request Json Object
            JSONObject productObject = new JSONObject();
            productObject.put("location_id", location_id);
            productObject.put("device_id", device_id);
            // user_id and token are added together and only when user_id is non-empty. A guest
            // cart is therefore identified by location_id and device_id alone.
            if (!TextUtils.isEmpty(user_id)) {
                productObject.put("user_id", user_id);
                productObject.put("token", token);
            }

            JSONArray productArray = new JSONArray();
            // productList must be non-null and each product's sku_details must be non-null.
            // Otherwise a NullPointerException aborts the build and the caller gets "".
            for (int i = 0; i < productList.size(); i++) {
                ProductData productData = productList.get(i);
                JSONObject jsonObject = new JSONObject();
                JSONArray sku_array = new JSONArray();
                jsonObject.put("product_id", productData.getId());
                // Concatenating with "" sends special_product as a string, so 1 becomes
                // "special_product":"1" rather than a number.
                jsonObject.put("special_product", "" + productData.special_product);
                Log.e("SkuSize", String.valueOf(productData.sku_details.size()));
                for (int j = 0; j < productData.sku_details.size(); j++) {
                    JSONObject skuObject = new JSONObject();
                    SKUDetails skuDetails = productData.sku_details
                            .get(j);
                    // Every SKU is sent, whatever its quantity. A SKU with cart quantity above
                    // zero carries that number, and any other SKU carries the string "1". For
                    // example, SKUs with quantities 3 and 0 produce "quantity":3 and
                    // "quantity":"1".
                    if (skuDetails.getCart_quantity() > 0) {
                        skuObject.put("sku_id", skuDetails.getSku_id());
                        skuObject.put("quantity", skuDetails.getCart_quantity());
                        skuObject.put("is_bullet", skuDetails.getIs_bullet());
                        skuObject.put("slot_id", skuDetails.getSlot_id());
                        skuObject.put("bullet_slot_id", skuDetails.getBullet_slot_id());
                        sku_array.put(skuObject);
                    } else {
                        skuObject.put("sku_id", skuDetails.getSku_id());
                        skuObject.put("quantity", "1");
                        skuObject.put("is_bullet", skuDetails.getIs_bullet());
                        skuObject.put("slot_id", skuDetails.getSlot_id());
                        skuObject.put("bullet_slot_id", skuDetails.getBullet_slot_id());
                        sku_array.put(skuObject);
                    }

                }
                jsonObject.put("sku_details", sku_array);
                productArray.put(jsonObject);
            }

            productObject.put("product_details", productArray);
            // Convert to String
            str = productObject.toString();
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("Get Areas Exception", "" + e.getMessage());
        }
        // Return String
        return str;
    }

    /**
     * Builds an add-or-update address body with the user, region, address text, pincode and token.
     * Whether address_id is included depends on the address text, not on the id argument.
     */
    public static String jsonToAddAddress(String user_id, String address_id,
                                          String state_id, String city_id, String location_id,
                                          String address, String pincode, String token) {
        String str = "";
        try {
            // Create Request Json Object
            JSONObject addAddressObject = new JSONObject();
            addAddressObject.put("user_id", user_id);
            addAddressObject.put("state_id", state_id);
            addAddressObject.put("city_id", city_id);
            // address_id is added only when the address text is non-empty. With address "" the id
            // is left out even if one was passed, and the address key itself is still written as
            // "".
            if (!TextUtils.isEmpty(address))
                addAddressObject.put("address_id", address_id);
            addAddressObject.put("location_id", location_id);
            addAddressObject.put("address", address);
            addAddressObject.put("pincode", pincode);
            addAddressObject.put("token", token);

            // Convert to String
            str = addAddressObject.toString();
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("Address Exception", "" + e.getMessage());
        }
        // Return String
        return str;
    }

    /**
     * Builds a body with three keys used to list a user's addresses at one location.
     */
    public static String jsonToGetAddress(String user_id,
                                          String location_id, String token) {
        String str = "";
        try {
            // Create Request Json Object
            JSONObject addAddressObject = new JSONObject();
            addAddressObject.put("user_id", user_id);
            addAddressObject.put("location_id", location_id);
            addAddressObject.put("token", token);

            // Convert to String
            str = addAddressObject.toString();
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("Address Exception", "" + e.getMessage());
        }
        // Return String
        return str;
    }

    /**
     * Builds the order-summary request. When isBulletSelected, each bullet slot is added first,
     * followed by the normal slots that still hold a product. Both kinds go into one array stored
     * under data_normal. timeSlotModel and its lists must be non-null, or the whole result becomes
     * "".
     */
    public static String jsonToGetOrderSummary(String location_id, String user_id,
                                               String token, TimeSlotModel timeSlotModel, String device_id, boolean isBulletSelected) {
        String str = "";
        try {
            // Create Request Json Object
            JSONObject addSlotsObject = new JSONObject();
            addSlotsObject.put("user_id", user_id);
            addSlotsObject.put("location_id", location_id);
            addSlotsObject.put("token", token);
            addSlotsObject.put("device_id", device_id);
            JSONArray slotArray = new JSONArray();

            if (isBulletSelected) {
                // Each bullet slot copies its slot-level fields, including delivery_charges.
                // Normal slots send gifting instead and have no delivery_charges key.
                for (int k = 0; k < timeSlotModel.data_bullet.size(); k++) {
                    JSONObject jsonObject = new JSONObject();
                    boolean isNotBulletProduct = false;
                    jsonObject.put("slot_id", timeSlotModel.data_bullet.get(k).getSlot_id());
                    jsonObject.put("slot_name", timeSlotModel.data_bullet.get(k).getSlot_name());
                    jsonObject.put("slot_type", timeSlotModel.data_bullet.get(k).getSlot_type());
                    jsonObject.put("warehouse_id", timeSlotModel.data_bullet.get(k).getWarehouse_id());
                    jsonObject.put("physical_warehouse_id", timeSlotModel.data_bullet.get(k).getPhysical_warehouse_id());
                    // slot_date and admin_slot_id are written only when datewise_slot has at least
                    // one entry, and their values come from that list's first entry.
                    for (int l = 0; l < timeSlotModel.data_bullet.get(k).datewise_slot.size(); l++) {
                        jsonObject.put("slot_date", timeSlotModel.data_bullet.get(k).datewise_slot.get(0).getSlot_date());
                        jsonObject.put("admin_slot_id", timeSlotModel.data_bullet.get(k).datewise_slot.get(0).getAdmin_slots_id());
                    }
                    jsonObject.put("total_mrp_amount", timeSlotModel.data_bullet.get(k).getTotal_mrp_amount());
                    jsonObject.put("total_offer_amount", timeSlotModel.data_bullet.get(k).getTotal_offer_amount());
                    jsonObject.put("delivery_charges", timeSlotModel.data_bullet.get(k).getDelivery_charges());


                    JSONArray jsonProductArray = new JSONArray();
                    // Every product of a bullet slot is copied without checking isBulletProduct.
                    // The flag turns true once any product is written, so only a bullet slot with
                    // no products is left out of the array.
                    for (int j = 0; j < timeSlotModel.data_bullet.get(k).product_details.size(); j++) {
                        JSONObject jsonObjectProduct = new JSONObject();

                        if (timeSlotModel.data_bullet.get(k).product_details.size() > 0) {

                            isNotBulletProduct = true;
                            jsonObjectProduct.put("product_id", timeSlotModel.data_bullet.get(k).product_details.get(j).getProduct_id());
                            jsonObjectProduct.put("sku_id", timeSlotModel.data_bullet.get(k).product_details.get(j).getSku_id());
                            jsonObjectProduct.put("pack_size", timeSlotModel.data_bullet.get(k).product_details.get(j).getPack_size());
                            jsonObjectProduct.put("unit_name", timeSlotModel.data_bullet.get(k).product_details.get(j).getUnit_name());
                            jsonObjectProduct.put("quantity", timeSlotModel.data_bullet.get(k).product_details.get(j).getQuantity());
                            jsonObjectProduct.put("product_name", timeSlotModel.data_bullet.get(k).product_details.get(j).getProduct_name());
                            jsonObjectProduct.put("brand_name", timeSlotModel.data_bullet.get(k).product_details.get(j).getBrand_name());
                            jsonObjectProduct.put("offer_price", timeSlotModel.data_bullet.get(k).product_details.get(j).getOffer_price());
                            jsonObjectProduct.put("mrp_price", timeSlotModel.data_bullet.get(k).product_details.get(j).getMrp_price());
                            jsonObjectProduct.put("warehouse_id", timeSlotModel.data_bullet.get(k).product_details.get(j).getWarehouse_id());
                            jsonObjectProduct.put("physical_warehouse_id", timeSlotModel.data_bullet.get(k).product_details.get(j).getPhysical_warehouse_id());
                            jsonObjectProduct.put("small_image", timeSlotModel.data_bullet.get(k).product_details.get(j).getSmall_image());
                            jsonObjectProduct.put("medium_image", timeSlotModel.data_bullet.get(k).product_details.get(j).getMedium_image());
                            jsonObjectProduct.put("big_image", timeSlotModel.data_bullet.get(k).product_details.get(j).getBig_image());
                            jsonObjectProduct.put("total_offer_amount", timeSlotModel.data_bullet.get(k).product_details.get(j).getTotal_offer_amount());
                            jsonObjectProduct.put("total_mrp_amount", timeSlotModel.data_bullet.get(k).product_details.get(j).getTotal_mrp_amount());
                            jsonProductArray.put(jsonObjectProduct);
                        }
                    }
                    if (isNotBulletProduct) {
                        jsonObject.put("product_details", jsonProductArray);
                        slotArray.put(jsonObject);
                    }
                }
            }

            // This loop runs whether or not isBulletSelected is set, so normal slots are always
            // sent, and they come after any bullet slots.
            for (int k = 0; k < timeSlotModel.data_normal.size(); k++) {
                JSONObject jsonObject = new JSONObject();
                boolean isNotBulletProduct = false;
                jsonObject.put("slot_id", timeSlotModel.data_normal.get(k).getSlot_id());
                jsonObject.put("slot_name", timeSlotModel.data_normal.get(k).getSlot_name());
                jsonObject.put("slot_type", timeSlotModel.data_normal.get(k).getSlot_type());
                jsonObject.put("warehouse_id", timeSlotModel.data_normal.get(k).getWarehouse_id());
                jsonObject.put("physical_warehouse_id", timeSlotModel.data_normal.get(k).getPhysical_warehouse_id());
                jsonObject.put("gifting", timeSlotModel.data_normal.get(k).getGifting());

                try {
                    // The date and admin slot id are sent only when both selected values are
                    // non-null. If selectedSlot itself is null, the NullPointerException is caught
                    // and logged just for this block, and the slot is still sent without those two
                    // keys.
                    if (timeSlotModel.data_normal.get(k).selectedSlot.getSelectedDate() != null && timeSlotModel.data_normal.get(k).selectedSlot.getSlot_id() != null) {
                        jsonObject.put("slot_date", timeSlotModel.data_normal.get(k).selectedSlot.getSelectedDate());
                        jsonObject.put("admin_slot_id", timeSlotModel.data_normal.get(k).selectedSlot.getSlot_id());
                    }

                } catch (NullPointerException nullPointerException) {
                    Log.e("NullPointerException", nullPointerException.toString());
                }
                jsonObject.put("total_mrp_amount", timeSlotModel.data_normal.get(k).getTotal_mrp_amount());
                jsonObject.put("total_offer_amount", timeSlotModel.data_normal.get(k).getTotal_offer_amount());


                JSONArray jsonProductArray = new JSONArray();
                for (int j = 0; j < timeSlotModel.data_normal.get(k).product_details.size(); j++) {
                    JSONObject jsonObjectProduct = new JSONObject();

                    // Inside the loop this size is at least one, so the check always holds. The
                    // bullet test on the next line is what decides whether a product is written.
                    if (timeSlotModel.data_normal.get(k).product_details.size() > 0) {

                        // Only products whose isBulletProduct is false are written. For example, a
                        // slot holding bullet product A and normal product B sends only B. A slot
                        // whose products are all bullet products keeps the flag false and is
                        // dropped.
                        if (!timeSlotModel.data_normal.get(k).product_details.get(j).isBulletProduct()) {
                            isNotBulletProduct = true;
                            jsonObjectProduct.put("product_id", timeSlotModel.data_normal.get(k).product_details.get(j).getProduct_id());
                            jsonObjectProduct.put("sku_id", timeSlotModel.data_normal.get(k).product_details.get(j).getSku_id());
                            jsonObjectProduct.put("pack_size", timeSlotModel.data_normal.get(k).product_details.get(j).getPack_size());
                            jsonObjectProduct.put("unit_name", timeSlotModel.data_normal.get(k).product_details.get(j).getUnit_name());
                            jsonObjectProduct.put("quantity", timeSlotModel.data_normal.get(k).product_details.get(j).getQuantity());
                            jsonObjectProduct.put("product_name", timeSlotModel.data_normal.get(k).product_details.get(j).getProduct_name());
                            jsonObjectProduct.put("brand_name", timeSlotModel.data_normal.get(k).product_details.get(j).getBrand_name());
                            jsonObjectProduct.put("offer_price", timeSlotModel.data_normal.get(k).product_details.get(j).getOffer_price());
                            jsonObjectProduct.put("warehouse_id", timeSlotModel.data_normal.get(k).product_details.get(j).getWarehouse_id());
                            jsonObjectProduct.put("physical_warehouse_id", timeSlotModel.data_normal.get(k).product_details.get(j).getPhysical_warehouse_id());
                            jsonObjectProduct.put("mrp_price", timeSlotModel.data_normal.get(k).product_details.get(j).getMrp_price());
                            jsonObjectProduct.put("small_image", timeSlotModel.data_normal.get(k).product_details.get(j).getSmall_image());
                            jsonObjectProduct.put("medium_image", timeSlotModel.data_normal.get(k).product_details.get(j).getMedium_image());
                            jsonObjectProduct.put("big_image", timeSlotModel.data_normal.get(k).product_details.get(j).getBig_image());
                            jsonObjectProduct.put("total_offer_amount", timeSlotModel.data_normal.get(k).product_details.get(j).getTotal_offer_amount());
                            jsonObjectProduct.put("total_mrp_amount", timeSlotModel.data_normal.get(k).product_details.get(j).getTotal_mrp_amount());
                            jsonProductArray.put(jsonObjectProduct);
                        }
                    }
                }
                if (isNotBulletProduct) {
                    jsonObject.put("product_details", jsonProductArray);
                    slotArray.put(jsonObject);
                }
            }
            // The key is data_normal even when the array also holds bullet slots, so the receiver
            // separates the two kinds only by each slot's own fields.
            addSlotsObject.put("data_normal", slotArray);
            // Convert to String
            str = addSlotsObject.toString();
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("Address Exception", "" + e.getMessage());
        }
        // Return String
        return str;
    }

    /**
     * Builds the coupon request for the cart page. total_order_amount comes from the cart model,
     * and warehouse_list gets one entry per product across all cart items, with duplicates kept.
     * For example, items holding 2 and 1 products give 3 entries even if all three share one
     * warehouse.
     */
    public static String jsonToApplyCoupon(String coupon, String location_id,
                                           String user_id, String token, CartModel cartModel, String deviceId) {
        String str = "";
        try {
            // Create Request Json Object
            JSONObject addSlotsObject = new JSONObject();
            addSlotsObject.put("user_id", user_id);
            addSlotsObject.put("location_id", location_id);
            addSlotsObject.put("token", token);
            addSlotsObject.put("coupon_code", coupon);
            addSlotsObject.put("device_id", deviceId);
            addSlotsObject.put("total_order_amount", cartModel.getTotal_cart_amount());
            // One warehouse object is pushed for every product in every cart item, so an item with
            // an empty product list contributes nothing to the array.
            JSONArray slotArray = new JSONArray();
            for (int i = 0; i < cartModel.cartItemList.size(); i++) {
                for (int j = 0; j < cartModel.cartItemList.get(i).productList.size(); j++) {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("warehouse_id", cartModel.cartItemList.get(i).productList.get(j).getWarehouse_id());
                    slotArray.put(jsonObject);
                }

            }
            addSlotsObject.put("warehouse_list", slotArray);


            // Convert to String
            str = addSlotsObject.toString();
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("Address Exception", "" + e.getMessage());
        }
        // Return String
        return str;
    }

    /**
     * Builds the same coupon request for the order-details page, with total_mrp_amount and
     * you_saved added. total_order_amount is taken from the Total_amount_coupon argument rather
     * than from the cart. A NaN or infinite double makes put throw JSONException, and the catch
     * turns that into "".
     */
    public static String jsonToApplyCouponOrderDetails(String coupon, String total_mrp_amount, String you_saved, String location_id,
                                                       String user_id, String token, CartModel cartModel, String deviceId, double Total_amount_coupon) {
        String str = "";
        try {
            // Create Request Json Object
            JSONObject addSlotsObject = new JSONObject();
            addSlotsObject.put("total_mrp_amount", total_mrp_amount);
            addSlotsObject.put("you_saved", you_saved);
            addSlotsObject.put("user_id", user_id);
            addSlotsObject.put("location_id", location_id);
            addSlotsObject.put("token", token);
            addSlotsObject.put("coupon_code", coupon);
            addSlotsObject.put("device_id", deviceId);
            addSlotsObject.put("total_order_amount", Total_amount_coupon);

            JSONArray slotArray = new JSONArray();
            // The warehouse list is built from the cart exactly as in jsonToApplyCoupon: one entry
            // per product, in cart order, with repeated warehouses kept.
            for (int i = 0; i < cartModel.cartItemList.size(); i++) {
                for (int j = 0; j < cartModel.cartItemList.get(i).productList.size(); j++) {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("warehouse_id", cartModel.cartItemList.get(i).productList.get(j).getWarehouse_id());
                    slotArray.put(jsonObject);
                }

            }
            addSlotsObject.put("warehouse_list", slotArray);


            // Convert to String
            str = addSlotsObject.toString();
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("Address Exception", "" + e.getMessage());
        }
        // Return String
        return str;
    }


    /**
     * Builds the out-of-stock check request. It reads user_id and token from loginData and walks
     * the slots in the same way as jsonToGetOrderSummary, with bullet slots first when selected
     * and then normal slots holding non-bullet products.
     */
    public static String jsonCheckOutOfStockProduct(LoginResponseData loginData,
                                                    String location_id, String device_id, TimeSlotModel timeSlotModel,
                                                    boolean isBulletSelected) {

        // The object is created outside the try and stringified after it. An exception therefore
        // returns the keys added so far instead of "": a null loginData gives "{}", and a failure
        // inside the slot walk sends the top-level ids without data_normal.
        JSONObject placeOrderJsonObject = new JSONObject();
        try {
            placeOrderJsonObject.put("user_id", loginData.getUser_id());
            placeOrderJsonObject.put("location_id", location_id);
            placeOrderJsonObject.put("token", loginData.getToken());
            placeOrderJsonObject.put("device_id", device_id);


            //add slotdata in json
            JSONArray slotArray = new JSONArray();
            if (isBulletSelected) {
                for (int k = 0; k < timeSlotModel.data_bullet.size(); k++) {
                    JSONObject jsonObject = new JSONObject();
                    boolean isNotBulletProduct = false;
                    jsonObject.put("slot_id", timeSlotModel.data_bullet.get(k).getSlot_id());
                    jsonObject.put("slot_name", timeSlotModel.data_bullet.get(k).getSlot_name());
                    jsonObject.put("slot_type", timeSlotModel.data_bullet.get(k).getSlot_type());
                    jsonObject.put("warehouse_id", timeSlotModel.data_bullet.get(k).getWarehouse_id());
                    jsonObject.put("physical_warehouse_id", timeSlotModel.data_bullet.get(k).getPhysical_warehouse_id());
                    for (int l = 0; l < timeSlotModel.data_bullet.get(k).datewise_slot.size(); l++) {
                        jsonObject.put("slot_date", timeSlotModel.data_bullet.get(k).datewise_slot.get(0).getSlot_date());
                        jsonObject.put("admin_slot_id", timeSlotModel.data_bullet.get(k).datewise_slot.get(0).getAdmin_slots_id());
                    }
                    jsonObject.put("total_mrp_amount", timeSlotModel.data_bullet.get(k).getTotal_mrp_amount());
                    jsonObject.put("total_offer_amount", timeSlotModel.data_bullet.get(k).getTotal_offer_amount());
                    jsonObject.put("delivery_charges", timeSlotModel.data_bullet.get(k).getDelivery_charges());


                    JSONArray jsonProductArray = new JSONArray();
                    for (int j = 0; j < timeSlotModel.data_bullet.get(k).product_details.size(); j++) {
                        JSONObject jsonObjectProduct = new JSONObject();

                        if (timeSlotModel.data_bullet.get(k).product_details.size() > 0) {

                            // Bullet product entries built here carry no per-product warehouse_id
                            // or physical_warehouse_id, unlike the product entries built by the
                            // other two slot walks.
                            isNotBulletProduct = true;
                            jsonObjectProduct.put("product_id", timeSlotModel.data_bullet.get(k).product_details.get(j).getProduct_id());
                            jsonObjectProduct.put("sku_id", timeSlotModel.data_bullet.get(k).product_details.get(j).getSku_id());
                            jsonObjectProduct.put("pack_size", timeSlotModel.data_bullet.get(k).product_details.get(j).getPack_size());
                            jsonObjectProduct.put("unit_name", timeSlotModel.data_bullet.get(k).product_details.get(j).getUnit_name());
                            jsonObjectProduct.put("quantity", timeSlotModel.data_bullet.get(k).product_details.get(j).getQuantity());
                            jsonObjectProduct.put("product_name", timeSlotModel.data_bullet.get(k).product_details.get(j).getProduct_name());
                            jsonObjectProduct.put("brand_name", timeSlotModel.data_bullet.get(k).product_details.get(j).getBrand_name());
                            jsonObjectProduct.put("offer_price", timeSlotModel.data_bullet.get(k).product_details.get(j).getOffer_price());
                            jsonObjectProduct.put("mrp_price", timeSlotModel.data_bullet.get(k).product_details.get(j).getMrp_price());
                            jsonObjectProduct.put("small_image", timeSlotModel.data_bullet.get(k).product_details.get(j).getSmall_image());
                            jsonObjectProduct.put("medium_image", timeSlotModel.data_bullet.get(k).product_details.get(j).getMedium_image());
                            jsonObjectProduct.put("big_image", timeSlotModel.data_bullet.get(k).product_details.get(j).getBig_image());
                            jsonObjectProduct.put("total_offer_amount", timeSlotModel.data_bullet.get(k).product_details.get(j).getTotal_offer_amount());
                            jsonObjectProduct.put("total_mrp_amount", timeSlotModel.data_bullet.get(k).product_details.get(j).getTotal_mrp_amount());
                            jsonProductArray.put(jsonObjectProduct);
                        }
                    }
                    if (isNotBulletProduct) {
                        jsonObject.put("product_details", jsonProductArray);
                        slotArray.put(jsonObject);
                    }
                }
            }

            for (int k = 0; k < timeSlotModel.data_normal.size(); k++) {
                JSONObject jsonObject = new JSONObject();
                boolean isNotBulletProduct = false;
                jsonObject.put("slot_id", timeSlotModel.data_normal.get(k).getSlot_id());
                jsonObject.put("slot_name", timeSlotModel.data_normal.get(k).getSlot_name());
                jsonObject.put("slot_type", timeSlotModel.data_normal.get(k).getSlot_type());
                jsonObject.put("warehouse_id", timeSlotModel.data_normal.get(k).getWarehouse_id());
                jsonObject.put("physical_warehouse_id", timeSlotModel.data_normal.get(k).getPhysical_warehouse_id());
                jsonObject.put("gifting", timeSlotModel.data_normal.get(k).getGifting());

                try {
                    // The selected date and slot id are handled as in the order summary. Both must
                    // be non-null, and a null selectedSlot is logged while the slot is still sent
                    // without the two keys.
                    if (timeSlotModel.data_normal.get(k).selectedSlot.getSelectedDate() != null && timeSlotModel.data_normal.get(k).selectedSlot.getSlot_id() != null) {
                        jsonObject.put("slot_date", timeSlotModel.data_normal.get(k).selectedSlot.getSelectedDate());
                        jsonObject.put("admin_slot_id", timeSlotModel.data_normal.get(k).selectedSlot.getSlot_id());
                    }

                } catch (NullPointerException nullPointerException) {
                    Log.e("NullPointerException", nullPointerException.toString());
                }
                jsonObject.put("total_mrp_amount", timeSlotModel.data_normal.get(k).getTotal_mrp_amount());
                jsonObject.put("total_offer_amount", timeSlotModel.data_normal.get(k).getTotal_offer_amount());


                JSONArray jsonProductArray = new JSONArray();
                for (int j = 0; j < timeSlotModel.data_normal.get(k).product_details.size(); j++) {
                    JSONObject jsonObjectProduct = new JSONObject();

                    if (timeSlotModel.data_normal.get(k).product_details.size() > 0) {

                        // Only non-bullet products are written, so a normal slot made up entirely
                        // of bullet products never reaches the array.
                        if (!timeSlotModel.data_normal.get(k).product_details.get(j).isBulletProduct()) {
                            isNotBulletProduct = true;
                            jsonObjectProduct.put("product_id", timeSlotModel.data_normal.get(k).product_details.get(j).getProduct_id());
                            jsonObjectProduct.put("sku_id", timeSlotModel.data_normal.get(k).product_details.get(j).getSku_id());
                            jsonObjectProduct.put("pack_size", timeSlotModel.data_normal.get(k).product_details.get(j).getPack_size());
                            jsonObjectProduct.put("unit_name", timeSlotModel.data_normal.get(k).product_details.get(j).getUnit_name());
                            jsonObjectProduct.put("quantity", timeSlotModel.data_normal.get(k).product_details.get(j).getQuantity());
                            jsonObjectProduct.put("product_name", timeSlotModel.data_normal.get(k).product_details.get(j).getProduct_name());
                            jsonObjectProduct.put("brand_name", timeSlotModel.data_normal.get(k).product_details.get(j).getBrand_name());
                            jsonObjectProduct.put("offer_price", timeSlotModel.data_normal.get(k).product_details.get(j).getOffer_price());
                            jsonObjectProduct.put("mrp_price", timeSlotModel.data_normal.get(k).product_details.get(j).getMrp_price());
                            jsonObjectProduct.put("small_image", timeSlotModel.data_normal.get(k).product_details.get(j).getSmall_image());
                            jsonObjectProduct.put("medium_image", timeSlotModel.data_normal.get(k).product_details.get(j).getMedium_image());
                            jsonObjectProduct.put("big_image", timeSlotModel.data_normal.get(k).product_details.get(j).getBig_image());
                            jsonObjectProduct.put("total_offer_amount", timeSlotModel.data_normal.get(k).product_details.get(j).getTotal_offer_amount());
                            jsonObjectProduct.put("total_mrp_amount", timeSlotModel.data_normal.get(k).product_details.get(j).getTotal_mrp_amount());
                            jsonProductArray.put(jsonObjectProduct);
                        }
                    }
                }
                if (isNotBulletProduct) {
                    jsonObject.put("product_details", jsonProductArray);
                    slotArray.put(jsonObject);
                }
            }
            placeOrderJsonObject.put("data_normal", slotArray);

        } catch (Exception e) {
            e.printStackTrace();
        }
        // Concatenating with "" calls toString() on the object, so the result is never null and
        // reflects whatever was put before any failure.
        return "" + placeOrderJsonObject;
    }

    /**
     * Builds the place-order body. It holds user and address ids, amounts from orderData, payment
     * references, coupon and cash fields, the same slot walk as the summary request, shipping
     * charges, an offer id taken from CartActivity, and optional gift data. Any exception outside
     * the offer-id block makes the whole result "".
     */
    public static String jsonToPlaceOrder(
            LoginResponseData loginData, String location_id,
            AddressResponseData address, CartModel cartModel,
            String paymentMethod, DiscountModel discountModel,
            OrderSummaryData orderData, TokriCashData tokriCashData, String device_id,
            boolean isApplied, ArrayList<GiftData> giftDatas, String special_request,
            String txnid, String paymentid, String order_id, String special_product_id, String payment_type,
            String order_flag, TimeSlotModel timeSlotModel, boolean isBulletSelected, double tokri_money_used) {

        String str = "";
        try {
            // Create Request Json Object
            boolean isOfferSelected = false;
            JSONObject placeOrderJsonObject = new JSONObject();
            placeOrderJsonObject.put("user_id", loginData.getUser_id());
            placeOrderJsonObject.put("location_id", location_id);
            placeOrderJsonObject.put("token", loginData.getToken());
            // address, loginData and orderData must all be non-null. Dereferencing any of them
            // when it is null throws, and the outer catch then returns "".
            placeOrderJsonObject.put("shipping_address_id",
                    address.getAddress_id());
            // grand_total carries the amount to pay and total_paid_amount carries the total
            // amount, both read from orderData, along with its separate sodexo_amount.
            placeOrderJsonObject.put("grand_total", orderData.getAmount_to_pay());
            placeOrderJsonObject.put("total_paid_amount", orderData.getTotal_amount());
            placeOrderJsonObject.put("sodexo_amount", orderData.getSodexo_amount());
            placeOrderJsonObject.put("payment_method", paymentMethod);
            placeOrderJsonObject.put("device_id", device_id);
            placeOrderJsonObject.put("special_request", special_request);
            placeOrderJsonObject.put("txnid", txnid);
            placeOrderJsonObject.put("paymentid", paymentid);
            placeOrderJsonObject.put("order_id", order_id);
            placeOrderJsonObject.put("payment_type", payment_type);
            placeOrderJsonObject.put("order_flag", order_flag);
            // A null or empty special_product_id is sent as the string "0", so this key is always
            // present.
            placeOrderJsonObject.put("special_product_id", TextUtils.isEmpty(special_product_id) ? "0" : special_product_id);

            // order_from is fixed to "android_app" for every order built here.
            placeOrderJsonObject.put("order_from", "android_app");
            // Coupon fields are filled only when discountModel is non-null and reports status
            // true; otherwise all three are 0. coupon_tokri_cash copies the discount only when the
            // coupon type is non-empty and not "amount_deduct". For example, a discount of 50 of
            // type amount_deduct sends 50 and 0, and a discount of 50 of another named type sends
            // 50 and 50.
            if (discountModel != null && discountModel.isStatus()) {
                placeOrderJsonObject.put("coupon_id", discountModel.data.getCoupon_id());
                placeOrderJsonObject.put("coupon_discount", discountModel.data.getCoupon_discount());
                if (!TextUtils.isEmpty(discountModel.data.getCoupon_type()) && !discountModel.data.getCoupon_type().equals("amount_deduct")) {
                    placeOrderJsonObject.put("coupon_tokri_cash", discountModel.data.getCoupon_discount());
                } else {
                    placeOrderJsonObject.put("coupon_tokri_cash", 0);
                }

            } else {
                placeOrderJsonObject.put("coupon_id", 0);
                placeOrderJsonObject.put("coupon_discount", 0);
                placeOrderJsonObject.put("coupon_tokri_cash", 0);
            }
            placeOrderJsonObject.put("tokri_cash_amount",
                    orderData.getTokri_discount());
            // tokriCashData is read only when isApplied is true, so it may be null otherwise.
            // non_promotional_tokri_used is the tokri_money_used argument in both branches, while
            // the other two cash fields become 0 when isApplied is false.
            if (isApplied) {
                placeOrderJsonObject.put("tokri_cash_used",
                        tokriCashData.getTokri_cash_used());
                placeOrderJsonObject.put("non_promotional_tokri_used", tokri_money_used);
                placeOrderJsonObject.put("promotional_tokri_used",
                        tokriCashData.getPromotional_tokri_used());
            } else {
                placeOrderJsonObject.put("tokri_cash_used", 0);
                placeOrderJsonObject.put("non_promotional_tokri_used", tokri_money_used);
                placeOrderJsonObject.put("promotional_tokri_used", 0);
            }

            //add slotdata in json
            JSONArray slotArray = new JSONArray();
            // The slot walk matches jsonToGetOrderSummary: bullet slots are added first when
            // selected, and each is kept only if it has at least one product.
            if (isBulletSelected) {
                for (int k = 0; k < timeSlotModel.data_bullet.size(); k++) {
                    JSONObject jsonObject = new JSONObject();
                    boolean isNotBulletProduct = false;
                    jsonObject.put("slot_id", timeSlotModel.data_bullet.get(k).getSlot_id());
                    jsonObject.put("slot_name", timeSlotModel.data_bullet.get(k).getSlot_name());
                    jsonObject.put("slot_type", timeSlotModel.data_bullet.get(k).getSlot_type());
                    jsonObject.put("warehouse_id", timeSlotModel.data_bullet.get(k).getWarehouse_id());
                    jsonObject.put("physical_warehouse_id", timeSlotModel.data_bullet.get(k).getPhysical_warehouse_id());
                    for (int l = 0; l < timeSlotModel.data_bullet.get(k).datewise_slot.size(); l++) {
                        jsonObject.put("slot_date", timeSlotModel.data_bullet.get(k).datewise_slot.get(0).getSlot_date());
                        jsonObject.put("admin_slot_id", timeSlotModel.data_bullet.get(k).datewise_slot.get(0).getAdmin_slots_id());
                    }
                    jsonObject.put("total_mrp_amount", timeSlotModel.data_bullet.get(k).getTotal_mrp_amount());
                    jsonObject.put("total_offer_amount", timeSlotModel.data_bullet.get(k).getTotal_offer_amount());
                    jsonObject.put("delivery_charges", timeSlotModel.data_bullet.get(k).getDelivery_charges());


                    JSONArray jsonProductArray = new JSONArray();
                    for (int j = 0; j < timeSlotModel.data_bullet.get(k).product_details.size(); j++) {
                        JSONObject jsonObjectProduct = new JSONObject();

                        if (timeSlotModel.data_bullet.get(k).product_details.size() > 0) {

                            isNotBulletProduct = true;
                            jsonObjectProduct.put("product_id", timeSlotModel.data_bullet.get(k).product_details.get(j).getProduct_id());
                            jsonObjectProduct.put("sku_id", timeSlotModel.data_bullet.get(k).product_details.get(j).getSku_id());
                            jsonObjectProduct.put("pack_size", timeSlotModel.data_bullet.get(k).product_details.get(j).getPack_size());
                            jsonObjectProduct.put("unit_name", timeSlotModel.data_bullet.get(k).product_details.get(j).getUnit_name());
                            jsonObjectProduct.put("quantity", timeSlotModel.data_bullet.get(k).product_details.get(j).getQuantity());
                            jsonObjectProduct.put("product_name", timeSlotModel.data_bullet.get(k).product_details.get(j).getProduct_name());
                            jsonObjectProduct.put("brand_name", timeSlotModel.data_bullet.get(k).product_details.get(j).getBrand_name());
                            jsonObjectProduct.put("offer_price", timeSlotModel.data_bullet.get(k).product_details.get(j).getOffer_price());
                            jsonObjectProduct.put("warehouse_id", timeSlotModel.data_bullet.get(k).product_details.get(j).getWarehouse_id());
                            jsonObjectProduct.put("physical_warehouse_id", timeSlotModel.data_bullet.get(k).product_details.get(j).getPhysical_warehouse_id());
                            jsonObjectProduct.put("mrp_price", timeSlotModel.data_bullet.get(k).product_details.get(j).getMrp_price());
                            jsonObjectProduct.put("small_image", timeSlotModel.data_bullet.get(k).product_details.get(j).getSmall_image());
                            jsonObjectProduct.put("medium_image", timeSlotModel.data_bullet.get(k).product_details.get(j).getMedium_image());
                            jsonObjectProduct.put("big_image", timeSlotModel.data_bullet.get(k).product_details.get(j).getBig_image());
                            jsonObjectProduct.put("total_offer_amount", timeSlotModel.data_bullet.get(k).product_details.get(j).getTotal_offer_amount());
                            jsonObjectProduct.put("total_mrp_amount", timeSlotModel.data_bullet.get(k).product_details.get(j).getTotal_mrp_amount());
                            jsonProductArray.put(jsonObjectProduct);
                        }
                    }
                    if (isNotBulletProduct) {
                        jsonObject.put("product_details", jsonProductArray);
                        slotArray.put(jsonObject);
                    }
                }
            }

            for (int k = 0; k < timeSlotModel.data_normal.size(); k++) {
                JSONObject jsonObject = new JSONObject();
                boolean isNotBulletProduct = false;
                jsonObject.put("slot_id", timeSlotModel.data_normal.get(k).getSlot_id());
                jsonObject.put("slot_name", timeSlotModel.data_normal.get(k).getSlot_name());
                jsonObject.put("slot_type", timeSlotModel.data_normal.get(k).getSlot_type());
                jsonObject.put("warehouse_id", timeSlotModel.data_normal.get(k).getWarehouse_id());
                jsonObject.put("physical_warehouse_id", timeSlotModel.data_normal.get(k).getPhysical_warehouse_id());
                jsonObject.put("gifting", timeSlotModel.data_normal.get(k).getGifting());

                // The selected date and slot id follow the same rule as in the summary request,
                // except that a NullPointerException here is swallowed without being logged.
                try {
                    if (timeSlotModel.data_normal.get(k).selectedSlot.getSelectedDate() != null && timeSlotModel.data_normal.get(k).selectedSlot.getSlot_id() != null) {
                        jsonObject.put("slot_date", timeSlotModel.data_normal.get(k).selectedSlot.getSelectedDate());
                        jsonObject.put("admin_slot_id", timeSlotModel.data_normal.get(k).selectedSlot.getSlot_id());
                    }

                } catch (NullPointerException nullPointerException) {
                }
                jsonObject.put("total_mrp_amount", timeSlotModel.data_normal.get(k).getTotal_mrp_amount());
                jsonObject.put("total_offer_amount", timeSlotModel.data_normal.get(k).getTotal_offer_amount());


                JSONArray jsonProductArray = new JSONArray();
                for (int j = 0; j < timeSlotModel.data_normal.get(k).product_details.size(); j++) {
                    JSONObject jsonObjectProduct = new JSONObject();

                    if (timeSlotModel.data_normal.get(k).product_details.size() > 0) {

                        if (!timeSlotModel.data_normal.get(k).product_details.get(j).isBulletProduct()) {
                            isNotBulletProduct = true;
                            jsonObjectProduct.put("product_id", timeSlotModel.data_normal.get(k).product_details.get(j).getProduct_id());
                            jsonObjectProduct.put("sku_id", timeSlotModel.data_normal.get(k).product_details.get(j).getSku_id());
                            jsonObjectProduct.put("pack_size", timeSlotModel.data_normal.get(k).product_details.get(j).getPack_size());
                            jsonObjectProduct.put("unit_name", timeSlotModel.data_normal.get(k).product_details.get(j).getUnit_name());
                            jsonObjectProduct.put("quantity", timeSlotModel.data_normal.get(k).product_details.get(j).getQuantity());
                            jsonObjectProduct.put("product_name", timeSlotModel.data_normal.get(k).product_details.get(j).getProduct_name());
                            jsonObjectProduct.put("brand_name", timeSlotModel.data_normal.get(k).product_details.get(j).getBrand_name());
                            jsonObjectProduct.put("offer_price", timeSlotModel.data_normal.get(k).product_details.get(j).getOffer_price());
                            jsonObjectProduct.put("warehouse_id", timeSlotModel.data_normal.get(k).product_details.get(j).getWarehouse_id());
                            jsonObjectProduct.put("physical_warehouse_id", timeSlotModel.data_normal.get(k).product_details.get(j).getPhysical_warehouse_id());
                            jsonObjectProduct.put("mrp_price", timeSlotModel.data_normal.get(k).product_details.get(j).getMrp_price());
                            jsonObjectProduct.put("small_image", timeSlotModel.data_normal.get(k).product_details.get(j).getSmall_image());
                            jsonObjectProduct.put("medium_image", timeSlotModel.data_normal.get(k).product_details.get(j).getMedium_image());
                            jsonObjectProduct.put("big_image", timeSlotModel.data_normal.get(k).product_details.get(j).getBig_image());
                            jsonObjectProduct.put("total_offer_amount", timeSlotModel.data_normal.get(k).product_details.get(j).getTotal_offer_amount());
                            jsonObjectProduct.put("total_mrp_amount", timeSlotModel.data_normal.get(k).product_details.get(j).getTotal_mrp_amount());
                            jsonProductArray.put(jsonObjectProduct);
                        }
                    }
                }
                if (isNotBulletProduct) {
                    jsonObject.put("product_details", jsonProductArray);
                    slotArray.put(jsonObject);
                }
            }
            placeOrderJsonObject.put("data_normal", slotArray);

            // the last menu's shipping charges win
            for (int i = 0; i < orderData.orderMenus.size(); i++) {
                // If orderMenus is empty, no shipping_charges key is written at all.
                placeOrderJsonObject.put("shipping_charges",
                        orderData.orderMenus.get(i).getShipping_charges());
            }

            JSONArray menu_wise_product = new JSONArray();
            //Add Special Cart Product
            for (int j = 0; j < CartActivity.temp_product.size(); j++) {
                // isOfferSelected becomes true if any item in the static CartActivity.temp_product
                // has special_product equal to 1. This loop sits outside the inner try, so a null
                // temp_product makes the whole method return "".
                if (CartActivity.temp_product.get(j).special_product == 1) {
                    isOfferSelected = true;
                }
            }
            // When an offer was flagged, offer_id is read from the static
            // CartActivity.special_get_offer_model. If that read throws, for example because the
            // model is null, the catch sends an empty offer_id instead of failing the order.
            try {
                if (isOfferSelected) {
                    placeOrderJsonObject.put("offer_id",
                            CartActivity.special_get_offer_model.offer_id);
                } else {
                    placeOrderJsonObject.put("offer_id", "");
                }
            } catch (Exception e) {
                placeOrderJsonObject.put("offer_id", "");
            }


            // gift_data is added only for a non-null, non-empty list. Each gift gives one object
            // with ten keys, in list order.
            if (null != giftDatas && giftDatas.size() > 0) {
                JSONArray giftArray = new JSONArray();
                for (int i = 0; i < giftDatas.size(); i++) {
                    JSONObject giftData = new JSONObject();
                    giftData.put("menu_id",
                            giftDatas.get(i).getMenu_id());
                    giftData.put("warehouse_id",
                            giftDatas.get(i).getWarehouse_id());
                    giftData.put("address",
                            giftDatas.get(i).getAddress());
                    giftData.put("state_id",
                            giftDatas.get(i).getState_id());
                    giftData.put("city_id",
                            giftDatas.get(i).getCity_id());
                    giftData.put("location_id",
                            giftDatas.get(i).getLocation_id());
                    giftData.put("pincode",
                            giftDatas.get(i).getPincode());
                    giftData.put("message",
                            giftDatas.get(i).getMessage());
                    giftData.put("mobile",
                            giftDatas.get(i).getMobile());
                    giftData.put("gift_wrap",
                            giftDatas.get(i).getGift_wrap());
                    giftArray.put(giftData);
                }

                placeOrderJsonObject.put("gift_data", giftArray);
            }


            // Convert to String
            str = placeOrderJsonObject.toString();


        } catch (Exception e) {
            e.printStackTrace();
        }
        // Return String
        return str;

    }

    /**
     * Builds a backup copy of an order. Compared with jsonToPlaceOrder it sends pay_type instead
     * of payment_type and has no order_from, special product or offer fields. It reads
     * non-promotional cash from tokriCashData and lists per-menu slot details and cart products
     * directly, with no slot walk.
     */
    public static String jsonBackUpOrder(LoginResponseData loginData,
                                         String location_id, AddressResponseData address, CartModel cartModel,
                                         String paymentMethod, DiscountModel discountModel,
                                         OrderSummaryData orderData, TokriCashData tokriCashData, String device_id,
                                         boolean isApplied, ArrayList<GiftData> giftDatas, String special_request,
                                         String txnid, String order_id, String pay_type) {

        String str = "";
        try {
            // Create Request Json Object
            JSONObject placeOrderJsonObject = new JSONObject();
            placeOrderJsonObject.put("user_id", loginData.getUser_id());
            placeOrderJsonObject.put("location_id", location_id);
            placeOrderJsonObject.put("token", loginData.getToken());
            placeOrderJsonObject.put("shipping_address_id",
                    address.getAddress_id());
            placeOrderJsonObject.put("grand_total", orderData.getAmount_to_pay());
            placeOrderJsonObject.put("total_paid_amount", orderData.getTotal_amount());
            placeOrderJsonObject.put("sodexo_amount", orderData.getSodexo_amount());
            placeOrderJsonObject.put("payment_method", paymentMethod);
            placeOrderJsonObject.put("device_id", device_id);
            placeOrderJsonObject.put("special_request", special_request);
            placeOrderJsonObject.put("txnid", txnid);
            placeOrderJsonObject.put("order_id", order_id);
            placeOrderJsonObject.put("pay_type", pay_type);
            if (discountModel != null && discountModel.isStatus()) {
                placeOrderJsonObject.put("coupon_id", discountModel.data.getCoupon_id());
                placeOrderJsonObject.put("coupon_discount", discountModel.data.getCoupon_discount());
                if (!TextUtils.isEmpty(discountModel.data.getCoupon_type()) && !discountModel.data.getCoupon_type().equals("amount_deduct")) {
                    placeOrderJsonObject.put("coupon_tokri_cash", discountModel.data.getCoupon_discount());
                } else {
                    placeOrderJsonObject.put("coupon_tokri_cash", 0);
                }
            } else {
                placeOrderJsonObject.put("coupon_id", 0);
                placeOrderJsonObject.put("coupon_discount", 0);
                placeOrderJsonObject.put("coupon_tokri_cash", 0);
            }
            placeOrderJsonObject.put("tokri_cash_amount",
                    orderData.getTokri_discount());
            // When isApplied is true, all three cash fields come from tokriCashData, so it must be
            // non-null in that case. When false, all three are 0.
            if (isApplied) {
                placeOrderJsonObject.put("tokri_cash_used",
                        tokriCashData.getTokri_cash_used());
                placeOrderJsonObject.put("non_promotional_tokri_used",
                        tokriCashData.getNon_promotional_tokri_used());
                placeOrderJsonObject.put("promotional_tokri_used",
                        tokriCashData.getPromotional_tokri_used());
            } else {
                placeOrderJsonObject.put("tokri_cash_used", 0);
                placeOrderJsonObject.put("non_promotional_tokri_used", 0);
                placeOrderJsonObject.put("promotional_tokri_used", 0);
            }

            //add slot order details
            JSONArray slotArray = new JSONArray();
            // Each OrderSummaryMenu contributes one entry with its menu, slot, delivery and amount
            // fields, so entries follow the order of orderMenus.
            for (int i = 0; i < orderData.orderMenus.size(); i++) {

                OrderSummaryMenu paymentModel = orderData.orderMenus.get(i);
                JSONObject jsonObject = new JSONObject();


                jsonObject.put("menu_id", paymentModel.getMenu_id());

                jsonObject.put("slot_id", paymentModel.getSlot_id());
                jsonObject.put("delivery_type", paymentModel.getDelivery_type());
                jsonObject.put("warehouse_id", paymentModel.getWarehouse_id());
                jsonObject.put("delivery_date", paymentModel.getDelivery_date());
                jsonObject.put("sub_total", paymentModel.getSub_total());
                jsonObject.put("shipping_charges", paymentModel.getShipping_charges());

                slotArray.put(jsonObject);

            }
            placeOrderJsonObject.put("slot_order_details", slotArray);
            JSONArray menu_wise_product = new JSONArray();
            //Add Cart Product
            for (int i = 0; i < cartModel.cartItemList.size(); i++) {
                for (int j = 0; j < cartModel.cartItemList.get(i).productList.size(); j++) {
                    for (int k = 0; k < cartModel.cartItemList.get(i).productList.get(j).sku_details.size(); k++) {
                        JSONObject menuItemObject = new JSONObject();
                        menuItemObject.put("menu_id",
                                cartModel.cartItemList.get(i).getMenu_id());
                        menuItemObject.put("product_id",
                                cartModel.cartItemList.get(i).productList.get(j).getId());
                        menuItemObject.put("sku_id",
                                cartModel.cartItemList.get(i).productList.get(j).sku_details.get(k).getSku_id());
                        menuItemObject.put("quantity",
                                cartModel.cartItemList.get(i).productList.get(j).sku_details.get(k).getCart_quantity());
                        menu_wise_product.put(menuItemObject);
                    }
                }
            }
            placeOrderJsonObject.put("menu_wise_product", menu_wise_product);


            // Gift entries are built exactly as in jsonToPlaceOrder, and the gift_data key is
            // absent when the list is null or empty.
            if (null != giftDatas && giftDatas.size() > 0) {
                JSONArray giftArray = new JSONArray();
                for (int i = 0; i < giftDatas.size(); i++) {
                    JSONObject giftData = new JSONObject();
                    giftData.put("menu_id",
                            giftDatas.get(i).getMenu_id());
                    giftData.put("warehouse_id",
                            giftDatas.get(i).getWarehouse_id());
                    giftData.put("address",
                            giftDatas.get(i).getAddress());
                    giftData.put("state_id",
                            giftDatas.get(i).getState_id());
                    giftData.put("city_id",
                            giftDatas.get(i).getCity_id());
                    giftData.put("location_id",
                            giftDatas.get(i).getLocation_id());
                    giftData.put("pincode",
                            giftDatas.get(i).getPincode());
                    giftData.put("message",
                            giftDatas.get(i).getMessage());
                    giftData.put("mobile",
                            giftDatas.get(i).getMobile());
                    giftData.put("gift_wrap",
                            giftDatas.get(i).getGift_wrap());
                    giftArray.put(giftData);
                }

                placeOrderJsonObject.put("gift_data", giftArray);
            }


            // Convert to String
            str = placeOrderJsonObject.toString();


        } catch (Exception e) {
            e.printStackTrace();
        }
        // Return String
        return str;

    }

    /**
     * Builds a review body in which the rating is sent as the string passed in, not converted to a
     * number.
     */
    public static String jsonToWriteReviews(String user_id, String token,
                                            String product_id, String rating, String description) {
        String str = "";
        try {
            // Create Request Json Object
            JSONObject addAddressObject = new JSONObject();
            addAddressObject.put("user_id", user_id);
            addAddressObject.put("token", token);
            addAddressObject.put("product_id", product_id);
            addAddressObject.put("rating", rating);
            addAddressObject.put("description", description);

            // Convert to String
            str = addAddressObject.toString();
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("Write Review Exception", "" + e.getMessage());
        }
        // Return String
        return str;
    }

    /**
     * Builds a body with three keys that identify the user and location whose wishlists are
     * listed.
     */
    public static String jsonToGetWishlist(String location_id, String user_id,
                                           String token) {
        String str = "";
        try {
            // Create Request Json Object
            JSONObject addAddressObject = new JSONObject();
            addAddressObject.put("location_id", location_id);
            addAddressObject.put("user_id", user_id);
            addAddressObject.put("token", token);

            // Convert to String
            str = addAddressObject.toString();
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("Get Wishlist Exception", "" + e.getMessage());
        }
        // Return String
        return str;
    }

    /**
     * Builds the create-wishlist body. The name is sent as given, and a null name drops the
     * wishlist_name key.
     */
    public static String jsonToCreateWishlist(String location_id, String user_id,
                                              String wishlist_name, String token) {
        String str = "";
        try {
            // Create Request Json Object
            JSONObject addAddressObject = new JSONObject();
            addAddressObject.put("location_id", location_id);
            addAddressObject.put("user_id", user_id);
            addAddressObject.put("wishlist_name", wishlist_name);
            addAddressObject.put("token", token);
            // Convert to String
            str = addAddressObject.toString();
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("Get Wishlist Exception", "" + e.getMessage());
        }
        // Return String
        return str;
    }

    /**
     * Builds the delete-wishlist body, which identifies the wishlist by wishlist_id alongside the
     * user credentials.
     */
    public static String jsonToDeleteWishlist(String location_id, String user_id,
                                              String token, String wishlist_id) {
        String str = "";
        try {
            // Create Request Json Object
            JSONObject addAddressObject = new JSONObject();
            addAddressObject.put("location_id", location_id);
            addAddressObject.put("user_id", user_id);
            addAddressObject.put("token", token);
            addAddressObject.put("wishlist_id", wishlist_id);
            // Convert to String
            str = addAddressObject.toString();
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("del Wishlist Exception", "" + e.getMessage());
        }
        // Return String
        return str;
    }

    /**
     * Builds the time-slot request from user credentials, device and location, plus a warehouse
     * list. That list comes from CartActivity.temp_product when it has items, and from the cart
     * model otherwise.
     */
    public static String jsonToGetTimeSlots(LoginResponseData loginData,
                                            CartModel cartModel, String device_id, String location_id) {
        String str = "";
        try {


            // Create Request Json Object
            JSONObject slotJsonObject = new JSONObject();
            slotJsonObject.put("user_id", loginData.getUser_id());
            slotJsonObject.put("token", loginData.getToken());
            slotJsonObject.put("device_id", device_id);
            Log.e("device_id", device_id);
            Log.e("Location_id", "location_id");
            slotJsonObject.put("location_id", location_id);
            //add cart items
            JSONArray warehouse_list = new JSONArray();
            // This log reads cartModel.cartItemList before the branch, so cartModel must be
            // non-null even when the temp_product path is taken. Otherwise the result is "".
            Log.e("CartModelData", String.valueOf(cartModel.cartItemList.size()));
            Log.e("TempArrayData", String.valueOf(CartActivity.temp_product.size()));
            // A non-empty static temp_product takes precedence over the cart model. Either way
            // each product adds one warehouse entry with no de-duplication, so three products from
            // one warehouse give three identical entries.
            if (CartActivity.temp_product.size() > 0) {
                Log.e("CartModelData", "warehouse");
                for (int j = 0; j < CartActivity.temp_product.size(); j++) {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("warehouse_id", CartActivity.temp_product.get(j).getWarehouse_id());
                    warehouse_list.put(jsonObject);
                    Log.e("warehouse_id", CartActivity.temp_product.get(j).getWarehouse_id());
                }
            } else {
                for (int i = 0; i < cartModel.cartItemList.size(); i++) {
                    for (int j = 0; j < cartModel.cartItemList.get(i).productList.size(); j++) {
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("warehouse_id", cartModel.cartItemList.get(i).productList.get(j).getWarehouse_id());
                        warehouse_list.put(jsonObject);
                        Log.e("warehouse_id", cartModel.cartItemList.get(i).productList.get(j).getWarehouse_id());
                    }
                }


            }
            slotJsonObject.put("warehouse_list", warehouse_list);

            // Convert to String
            str = slotJsonObject.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Return String
        return str;
    }


    /**
     * Builds the combo-products request. user_id is sent only when it is non-null and non-empty,
     * and device_id is obtained from Utilities.getDeviceId(context) rather than passed in.
     */
    public static String jsonToGetComboProducts(Context context, String location_id, String user_id) {
        String str = "";
        try {


            // Create Request Json Object
            JSONObject slotJsonObject = new JSONObject();
            slotJsonObject.put("location_id", location_id);
            if (user_id != null && user_id.length() > 0) {
                slotJsonObject.put("user_id", user_id);
            }
            slotJsonObject.put("device_id", Utilities.getDeviceId(context));
            // Convert to String
            str = slotJsonObject.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Return String
        return str;
    }


    /**
     * Builds the add-to-wishlist body. User id and token are read from loginData, which must be
     * non-null, or the result is "".
     */
    public static String jsonToAddProductIntoWishlist(LoginResponseData loginData, String location_id, String wishlist_id,
                                                      String product_id, String sku_id) {
        String str = "";
        try {


            // Create Request Json Object
            JSONObject wishListObject = new JSONObject();
            wishListObject.put("location_id", location_id);
            wishListObject.put("user_id", loginData.getUser_id());
            wishListObject.put("token", loginData.getToken());
            wishListObject.put("wishlist_id", wishlist_id);
            wishListObject.put("product_id", product_id);
            wishListObject.put("sku_id", sku_id);
            // Convert to String
            str = wishListObject.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Return String
        return str;
    }

    /**
     * Builds the wishlist-products body with four keys. It needs a non-null loginData for the user
     * id and token.
     */
    public static String jsonToGetWishlistProducts(LoginResponseData loginData, String location_id, String wishlist_id) {
        String str = "";
        try {


            // Create Request Json Object
            JSONObject wishListObject = new JSONObject();
            wishListObject.put("location_id", location_id);
            wishListObject.put("user_id", loginData.getUser_id());
            wishListObject.put("wishlist_id", wishlist_id);
            wishListObject.put("token", loginData.getToken());

            // Convert to String
            str = wishListObject.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Return String
        return str;
    }

    /**
     * Builds the remove-from-wishlist body. It sends no location_id, and it needs a non-null
     * loginData.
     */
    public static String jsonToRemoveWishlistProducts(LoginResponseData loginData, String wishlist_id, String product_id, String sku_id) {
        String str = "";
        try {


            // Create Request Json Object
            JSONObject wishListObject = new JSONObject();
            wishListObject.put("user_id", loginData.getUser_id());
            wishListObject.put("wishlist_id", wishlist_id);
            wishListObject.put("product_id", product_id);
            wishListObject.put("sku_id", sku_id);
            wishListObject.put("token", loginData.getToken());

            // Convert to String
            str = wishListObject.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Return String
        return str;
    }

    /**
     * state_id is a long, so it is sent as a JSON number, for example {"state_id":12}.
     */
    public static String jsonForGetCityStatewise(long state_id) {
        String str = "";
        try {
            // Create Request Json Object
            JSONObject generateAreaObject = new JSONObject();
            generateAreaObject.put("state_id", state_id);
            // Convert to String
            str = generateAreaObject.toString();
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("GetCity statewise ", "" + e.getMessage());
        }
        // Return String
        return str;
    }

    /**
     * Takes no input and always produces {"state_id":""}, the same text on every call.
     */
    public static String jsonToEditNReportOrder() {
        String str = "";
        try {
            // Create Request Json Object
            JSONObject generateAreaObject = new JSONObject();
            generateAreaObject.put("state_id", "");
            // Convert to String
            str = generateAreaObject.toString();
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("GetCity statewise ", "" + e.getMessage());
        }
        // Return String
        return str;
    }

    /**
     * Builds the cart request, where loginData may be null. User id and token are added only for a
     * non-null loginData with a non-empty user id, so guests send only location_id and device_id.
     */
    public static String jsonToGetCartForAndroid(String location_id, LoginResponseData loginData, String device_id) {
        String str = "";
        try {
            // Create Request Json Object
            JSONObject productObject = new JSONObject();
            productObject.put("location_id", location_id);
            productObject.put("device_id", device_id);
            if (loginData != null && !TextUtils.isEmpty(loginData.getUser_id())) {
                productObject.put("user_id", loginData.getUser_id());
                productObject.put("token", loginData.getToken());
            }
            // Convert to String
            str = productObject.toString();
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("Get Areas Exception", "" + e.getMessage());
        }
        // Return String
        return str;

    }

    /**
     * Builds the delete-address body, which identifies the address by address_id with the owning
     * user's id and token.
     */
    public static String jsonToDeleteAddress(String user_id, String address_id, String token) {
        String str = "";
        try {
            // Create Request Json Object
            JSONObject addAddressObject = new JSONObject();
            addAddressObject.put("user_id", user_id);
            addAddressObject.put("address_id", address_id);
            addAddressObject.put("token", token);

            // Convert to String
            str = addAddressObject.toString();
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("Address Exception", "" + e.getMessage());
        }
        // Return String
        return str;
    }

    /**
     * location_id is not passed in but read from the stored "location_id" preference through
     * PreferenceHelper. If that read yields null, the key is dropped.
     */
    public static String jsonToGetFilter(Context context, String subcategory_id) {
        String str = "";
        try {
            // Create Request Json Object
            JSONObject addAddressObject = new JSONObject();
            addAddressObject.put("location_id", PreferenceHelper.getStringPreferenceValue(context, "location_id"));
            addAddressObject.put("subcategory_id", subcategory_id);

            // Convert to String
            str = addAddressObject.toString();
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("GetBrand Exception", "" + e.getMessage());
        }
        // Return String
        return str;
    }

    /**
     * Like the search filters, keyword must be non-null, and it becomes a string array in the
     * given order. location_id is again taken from the stored preference.
     */
    public static String jsonToGetFilterFromSearch(Context context, String[] keyword) {
        String str = "";
        try {
            // Create Request Json Object
            JSONObject addAddressObject = new JSONObject();
            addAddressObject.put("location_id", PreferenceHelper.getStringPreferenceValue(context, "location_id"));

            JSONArray list = new JSONArray();
            for (int i = 0; i < keyword.length; i++) {
                list.put(i, keyword[i]);
            }
            Log.e("Keyword", "" + list.toString());
            addAddressObject.put("keyword", list);
            // Convert to String
            str = addAddressObject.toString();
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("GetBrand Exception", "" + e.getMessage());
        }
        // Return String
        return str;
    }

    /**
     * Extends the two-argument OTP login body with referrer, device and platform fields. user_type
     * is fixed to "android", and mobile_id comes from Utilities.getDeviceId(activity), separate
     * from the device_id argument. A null referrer number drops its key.
     */
    public static String jsonForLoginWithOTP(String mobile_number, String otp, String refererMobilenumber, String deviceId,
                                             Activity activity) {
        String str = "";
        try {
            // Create Request Json Object
            JSONObject generateOTPLoginObject = new JSONObject();
            generateOTPLoginObject.put("mobile_number", mobile_number);
            generateOTPLoginObject.put("otp", otp);
            generateOTPLoginObject.put("referer_mobile_number", refererMobilenumber);
            generateOTPLoginObject.put("device_id", deviceId);
            generateOTPLoginObject.put("user_type", "android");
            generateOTPLoginObject.put("mobile_id", Utilities.getDeviceId(activity));
            // Convert to String
            str = generateOTPLoginObject.toString();
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("Login OTP Exception", "" + e.getMessage());
        }
        // Return String
        return str;
    }

    /**
     * Builds a body with two keys for the referred-friends list.
     */
    public static String jsonForAllReffredFriend(String userId, String token) {
        String str = "";
        try {
            JSONObject generateAllReferredFriendObject = new JSONObject();
            generateAllReferredFriendObject.put("user_id", userId);
            generateAllReferredFriendObject.put("token", token);

            str = generateAllReferredFriendObject.toString();

        } catch (Exception e) {
            e.printStackTrace();
            Log.e("GetCity statewise ", "" + e.getMessage());
        }
        // Return String
        return str;
    }

    /**
     * Builds the filtered-products request. brand must be non-null, or reading its size throws and
     * the result is ""; an empty list still sends "brand":[]. packsize is always put, so only a
     * null value drops it.
     */
    public static String jsonTOGetFilteredProducts(String location_id, ArrayList<String> brand, String packsize) {
        String str = "";
        try {
            JSONObject generateAllReferredFriendObject = new JSONObject();
            generateAllReferredFriendObject.put("location_id", location_id);
            JSONArray list = new JSONArray();
            for (int i = 0; i < brand.size(); i++) {
                list.put(i, brand.get(i));
            }
            Log.e("Keyword", "" + list.toString());
            generateAllReferredFriendObject.put("brand", list);
            generateAllReferredFriendObject.put("packsize", packsize);
            str = generateAllReferredFriendObject.toString();

        } catch (Exception e) {
            e.printStackTrace();
            Log.e("Filter exception", "" + e.getMessage());
        }

        return str;
    }

    /**
     * Adds firstname, lastname and email to the fields of the eight-argument jsonToAddAddress.
     * address_id still depends on the address text being non-empty, not on the id.
     */
    public static String jsonToAddAddress(String firstName, String lastName, String email, String user_id, String address_id,
                                          String state_id, String city_id, String location_id,
                                          String address, String pincode, String token) {
        String strResult = "";
        try {
            // Create Request Json Object
            JSONObject addAddressObject = new JSONObject();
            addAddressObject.put("firstname", firstName);
            addAddressObject.put("lastname", lastName);
            addAddressObject.put("email", email);
            addAddressObject.put("user_id", user_id);
            addAddressObject.put("state_id", state_id);
            addAddressObject.put("city_id", city_id);
            if (!TextUtils.isEmpty(address))
                addAddressObject.put("address_id", address_id);

            addAddressObject.put("location_id", location_id);
            addAddressObject.put("address", address);
            addAddressObject.put("pincode", pincode);
            addAddressObject.put("token", token);

            // Convert to String
            strResult = addAddressObject.toString();
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("Address Exception", "" + e.getMessage());
        }
        // Return String
        return strResult;
    }


    /**
     * Produces the same keys and values as the eleven-argument jsonToAddAddress for the same
     * arguments, including the rule that address_id is added only when the address text is
     * non-empty.
     */
    public static String jsonToEditAddAddress(String firstName, String lastName, String email, String user_id, String address_id,
                                              String state_id, String city_id, String location_id,
                                              String address, String pincode, String token) {
        String strResult = "";
        try {
            // Create Request Json Object
            JSONObject addAddressObject = new JSONObject();
            addAddressObject.put("firstname", firstName);
            addAddressObject.put("lastname", lastName);
            addAddressObject.put("email", email);
            addAddressObject.put("user_id", user_id);
            addAddressObject.put("state_id", state_id);
            addAddressObject.put("city_id", city_id);
            if (!TextUtils.isEmpty(address))
                addAddressObject.put("address_id", address_id);
            addAddressObject.put("location_id", location_id);
            addAddressObject.put("address", address);
            addAddressObject.put("pincode", pincode);
            addAddressObject.put("token", token);

            // Convert to String
            strResult = addAddressObject.toString();
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("Address Exception", "" + e.getMessage());
        }
        // Return String
        return strResult;
    }

}
