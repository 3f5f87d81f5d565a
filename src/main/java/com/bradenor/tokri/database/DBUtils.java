/*
 * Keeps a local SQLite copy of a shop catalogue and reads it back for screens. The catalogue has
 * offerings, categories, subcategories, products and SKUs, and the file also defines DDL for
 * addresses, cities and areas. updateDatabase is the write entry point. It upserts offerings,
 * which cascade down to categories and then subcategories, and then upserts products, each of
 * which upserts its SKUs. Each upsert first runs an is…Present query and then either inserts the
 * row or updates it by primary key. On the read side, three methods return raw cursors for the
 * offering → category → subcategory hierarchy, and two methods build ProductData lists with their
 * SKUs attached. Every method opens its own connection through getDatabaseInstance and closes it
 * before returning, except the cursor readers.
 */
package com.bradenor.tokri.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.bradenor.tokri.models.CategoryData;
import com.bradenor.tokri.models.CategoryModel;
import com.bradenor.tokri.models.SubCategoryData;
import com.bradenor.tokri.models.SyncDatabaseModel;
import com.bradenor.tokri.models.product_response.ProductData;
import com.bradenor.tokri.models.product_response.SKUDetails;

import java.util.ArrayList;

/**
 * Holds only static members, so every caller shares the same static db field and the table and
 * column constants.
 */
public class DBUtils {


    /**
     * Resolves to the simple class name, so every log line from these methods is tagged "DBUtils".
     */
    private static final String TAG = DBUtils.class.getSimpleName();
    private static ContentValues values;

    /**
     * Holds the connection opened by the most recent cursor query. Each of those calls replaces it
     * with a new connection, and the connection stays open after a non-empty result.
     */
    public static SQLiteDatabase db;


    /**
     * Builds a new SQLiteDBHelper on every call and asks it for a writable database, so each
     * caller gets a handle that it must close itself. Nearly every method below calls this once,
     * and the nested helpers they invoke call it again.
     */
    public static SQLiteDatabase getDatabaseInstance(Context context) {
        SQLiteDatabase db = new SQLiteDBHelper(context).getWritableDatabase();
        return db;
    }

    public static final String KEY_OFFERING_ID = "OFFERING_ID";
    public static final String KEY_OFFERING_NAME = "NAME";
    public static final String TABLE_OFFERINGS = "OFFERINGS";
    /**
     * IF NOT EXISTS lets this statement run on every schema setup without failing once the table
     * is there. OFFERING_ID is the key that isOfferingsPresent and updateOfferingItem look up.
     */
    public static final String CREATE_TB_OFFERINGS = "CREATE TABLE IF NOT EXISTS " +
            " " + TABLE_OFFERINGS + "(" + KEY_OFFERING_NAME + " TEXT , " + KEY_OFFERING_ID + " TEXT  PRIMARY KEY" + ");";

    public static final String KEY_CATEGORY_ID = "CATEGORY_ID";
    public static final String KEY_CATEGORY_NAME = "NAME";
    public static final String KEY_CATEGORY_OFFERING_ID = "OFFERING_ID";
    public static final String TABLE_CATEGORIES = "CATEGORIES";
    /**
     * The OFFERING_ID column ties a category to its parent offering, and getAllCategories filters
     * on it. CATEGORY_ID is unique, so a category belongs to exactly one offering at a time.
     */
    public static final String CREATE_TB_CATEGORIES = "CREATE TABLE IF NOT EXISTS " +
            " " + TABLE_CATEGORIES + "(" + KEY_CATEGORY_ID + " TEXT  PRIMARY KEY" + "," + KEY_CATEGORY_OFFERING_ID + " TEXT " + "," + KEY_CATEGORY_NAME + " TEXT " + ");";

    public static final String KEY_SUB_CATEGORY_ID = "SUBCATEGORY_ID";
    public static final String KEY_SUB_CATEGORY_NAME = "NAME";
    public static final String KEY_SUB_CATEGORY = "SUBCATEGORIES";
    public static final String TABLE_SUB_CATEGORIES = "SUBCATEGORIES";
    /**
     * Subcategories reuse the CATEGORY_ID column name as their link to the parent category, and
     * getAllSubCategories filters on that column.
     */
    public static final String CREATE_TB_SUB_CATEGORIES = "CREATE TABLE IF NOT EXISTS " +
            " " + TABLE_SUB_CATEGORIES + "(" + KEY_CATEGORY_ID + " TEXT" + "," + KEY_SUB_CATEGORY_NAME + " TEXT , " + KEY_SUB_CATEGORY_ID + " TEXT  PRIMARY KEY" + ");";


    public static final String KEY_BRAND_ID = "BRAND_ID";
    public static final String KEY_BRAND_NAME = "BRAND_NAME";
    public static final String KEY_CATEGORY = "CATEGORIES";
    public static final String KEY_HINDI_PRODUCT_NAME = "HINDI_PRODUCT_NAME";
    public static final String KEY_HOW_TO_USE = "HOW_TO_USE";
    public static final String KEY_IS_SUDEXO_APPLICABLE = "IS_SUDEXO_APPLICABLE";
    public static final String KEY_MARATHI_PRODUCT_NAME = "MARATHI_PRODUCT_NAME";
    public static final String KEY_ORDER_LIMIT = "ORDER_LIMIT";
    public static final String KEY_PRODUCT_CODE = "PRODUCT_CODE";
    public static final String KEY_PRODUCT_DESC = "PRODUCT_DESCRIPTION";
    public static final String KEY_PRODUCT_ID = "PRODUCT_ID";
    public static final String KEY_PRODUCT_INGRADIENTS = "PRODUCT_INGREDIENTS";
    public static final String KEY_PRODUCT_NAME = "PRODUCT_NAME";
    public static final String KEY_PRODUCT_TAGS = "PRODUCT_TAGS";
    public static final String KEY_QUANTITY = "QUANTITY";
    public static final String KEY_TAMIL_PRODUCT_NAME = "TAMIL_PRODUCT_NAME";
    public static final String KEY_TELUGU_PRODUCT_NAME = "TELUGU_PRODUCT_NAME";
    public static final String TABLE_PRODUCTS = "PRODUCTS";
    /**
     * Unlike its neighbours this key is private, so only this class reads or writes the MENU_NAME
     * column.
     */
    private static final String KEY_SMENU_NAME = "MENU_NAME";
    public static final String KEY_SMENU_ID = "MENU_ID";
    /**
     * Every product column is declared TEXT, so numbers such as QUANTITY are stored as text and
     * read back with getInt. PRODUCT_ID is the primary key. SUBCATEGORY_ID is the column that
     * getProducts filters on.
     */
    public static final String CREATE_TB_PRODUCTS = "CREATE TABLE IF NOT EXISTS " +
            " " + TABLE_PRODUCTS + "(" + KEY_BRAND_ID + " TEXT" + "," + KEY_BRAND_NAME + " TEXT" + "," + KEY_CATEGORY_ID +
            " TEXT" + "," + KEY_HINDI_PRODUCT_NAME + " TEXT" + "," + KEY_HOW_TO_USE + " TEXT" + "," + KEY_IS_SUDEXO_APPLICABLE +
            " TEXT" + "," + KEY_MARATHI_PRODUCT_NAME + " TEXT" + "," + KEY_SMENU_ID + " TEXT" + "," + KEY_SMENU_NAME + " TEXT" + "," + KEY_ORDER_LIMIT + " TEXT" + "," +
            KEY_PRODUCT_CODE + " TEXT" + "," + KEY_PRODUCT_DESC + " TEXT" + "," + KEY_PRODUCT_ID
            + " TEXT  PRIMARY KEY" + "," + KEY_PRODUCT_INGRADIENTS + " TEXT" + ", " + KEY_PRODUCT_NAME + " TEXT " + "," +
            KEY_PRODUCT_TAGS + " TEXT" + "," + KEY_QUANTITY + " TEXT" + ", " + KEY_SUB_CATEGORY_ID + " TEXT" + ", " + KEY_TAMIL_PRODUCT_NAME + " TEXT" + ", " + KEY_TELUGU_PRODUCT_NAME + " TEXT " + ");";


    public static final String KEY_AVAILABLE_QUANTITY = "AVAILABLE_QUANTITY";
    public static final String KEY_BIG_IMAGE = "BIG_IMAGE";
    public static final String KEY_DISCOUNT = "DISCOUNT";
    public static final String KEY_FINAL_PRICE = "FINAL_PRICE";
    public static final String KEY_MEDIUM_IMAGE = "MEDIUM_IMAGE";
    public static final String KEY_MRP_PRICE = "MRP_PRICE";
    public static final String KEY_OFFER_PRICE = "OFFER_PRICE";
    public static final String KEY_PACK_SIZE = "PACK_SIZE";
    public static final String KEY_SKU = "SKU";
    public static final String KEY_SKU_ID = "SKU_ID";
    public static final String KEY_SMALL_IMAGE = "SMALL_IMAGE";
    public static final String KEY_UNIT_ID = "UNIT_ID";
    public static final String KEY_UNIT_NAME = "UNIT_NAME";
    public static final String TABLE_SKUS = "SKUS";
    /**
     * PRODUCT_ID links each SKU to its product, and the SKU lookup nested in getProducts and
     * getSearchProducts filters on it. SKU_ID is the key used by isSKUPresent and updateSKU.
     */
    public static final String CREATE_TB_SKUS = "CREATE TABLE IF NOT EXISTS " +
            " " + TABLE_SKUS + "(" + KEY_AVAILABLE_QUANTITY + " TEXT" + "," + KEY_BIG_IMAGE + " TEXT" + "," + KEY_DISCOUNT + " TEXT" + "," +
            KEY_FINAL_PRICE + " TEXT" + "," + KEY_MEDIUM_IMAGE + " TEXT" + "," + KEY_MRP_PRICE + " TEXT" + "," + KEY_OFFER_PRICE + " TEXT" + "," + KEY_PACK_SIZE + " TEXT"
            + "," + KEY_PRODUCT_ID + " TEXT" + "," + KEY_SKU + " TEXT" + "," + KEY_SKU_ID + " TEXT  PRIMARY KEY" + "," + KEY_SMALL_IMAGE + " TEXT" + ", " + KEY_UNIT_ID + " TEXT " + "," + KEY_UNIT_NAME + " TEXT " + ");";


    public static final String KEY_LOCATION_NAME = "LOCATION_NAME";
    public static final String KEY_CITY_NAME = "CITY_NAME";
    public static final String KEY_STATE_NAME = "STATE_NAME";
    public static final String KEY_ADDRESS = "ADDRESS";
    public static final String KEY_ADDRESS_ID = "ADDRESS_ID";
    public static final String KEY_IS_PRIMARY_ADDRESS = "IS_PRIMARY_ADDRESS";
    public static final String KEY_PINCODE = "PINCODE";
    public static final String TABLE_ADDRESS = "ADDRESS";
    /**
     * ADDRESS_ID is the primary key. IS_PRIMARY_ADDRESS is a TEXT column like the rest, so any
     * flag value is stored as text.
     */
    public static final String CREATE_TB_ADDRESS = "CREATE TABLE IF NOT EXISTS " +
            " " + TABLE_ADDRESS + "(" + KEY_ADDRESS + " TEXT,"
            + KEY_ADDRESS_ID + " TEXT " + " PRIMARY KEY" + "," + KEY_CITY_NAME + " TEXT" + ", " + KEY_IS_PRIMARY_ADDRESS +
            " TEXT " + "," + KEY_LOCATION_NAME + " TEXT" + "," + KEY_PINCODE + " TEXT" + ", " + KEY_STATE_NAME + " TEXT " + ");";

    public static final String TABLE_CITIES = "CITIES";
    public static final String KEY_CITIES_NAME = "NAME";
    public static final String KEY_CITIES_ID = "CITY_ID";
    /**
     * CITY_ID is the primary key and NAME holds the display name.
     */
    public static final String CREATE_TB_CITIES = "CREATE TABLE IF NOT EXISTS " +
            " " + TABLE_CITIES + "(" + KEY_CITIES_ID + " TEXT  PRIMARY KEY" + "," + KEY_CITIES_NAME + " TEXT " + ");";

    public static final String TABLE_AREAS = "AREAS";
    public static final String KEY_AREAS_NAME = "NAME";
    public static final String KEY_AREA_ID = "AREA_ID";
    public static final String KEY_AREAS = "AREAS";
    /**
     * This is the only schema here with a non-TEXT column: AREAS is declared INTEGER. AREA_ID is
     * the primary key.
     */
    public static final String CREATE_TB_AREAS = "CREATE TABLE IF NOT EXISTS " +
            " " + TABLE_AREAS + "(" + KEY_AREAS + " INTEGER," + KEY_AREA_ID + " TEXT " + " PRIMARY KEY," + KEY_AREAS_NAME + " TEXT " + ");";

    public static final String STATUS = "status";
    public static final String PRODUCT_DETAILS = "product_details";
    public static final String OFFERING_DETAILS = "offering_details";


    public static final String RESULT_JSON_STRING_KEY = "JsonString";
    public static final String KEY_INDEX = "INDEX";
    public static final String KEY_ID = "PK";
    public static final String KEY_IMG_URL = "image";
    public static final String KEY_NOTE = "note";
    public static final String KEY_PRODUCT_COUNT = "PRODUCTCOUNT";
    public static final String KEY_ENT = "ENT";
    public static final String KEY_OPT = "OPT";
    public static final String KEY_FAVORITE = "favorite_speaker";
    public static final String KEY_MENUS = "MENUS";
    public static final String KEY_SKUS = "SKUS";


    //getting All offerings

    public static Cursor getAllOffering(Context mContext) {
        // Returns a cursor already positioned on its first row, or null when the table is empty. A
        // non-null result leaves both the cursor and the static db connection open, so the caller
        // must close both once done.
        Cursor cursor;
        db = getDatabaseInstance(mContext);
         // OFFERING_ID is TEXT, so the ordering compares strings and not numbers: "10" sorts
         // before "9".
         String    query = "SELECT * FROM " + TABLE_OFFERINGS + " ORDER BY " + KEY_OFFERING_ID + " ASC ";
        cursor = db.rawQuery(query, null);
        if (cursor != null) {
            // moveToFirst returns false only when there are no rows. That case releases both
            // resources at once, so a null return needs no cleanup from the caller.
            if (!cursor.moveToFirst()) {
                cursor.close();
                db.close();
                cursor = null;
            }
        }
        return cursor;
    }

    //getting categories
    public static Cursor getAllCategories(Context mContext, String id) {
        // Selects the categories whose OFFERING_ID equals id, with the id bound as a parameter. It
        // follows the same return and cleanup contract as getAllOffering.
        Cursor cursor;
        db = getDatabaseInstance(mContext);
        // No ORDER BY, so rows come back in whatever order SQLite scans them.
        String query = "SELECT * FROM " + TABLE_CATEGORIES + " WHERE " + KEY_CATEGORY_OFFERING_ID + "=?";
        cursor = db.rawQuery(query, new String[]{id});
        if (cursor != null) {
            if (!cursor.moveToFirst()) {
                cursor.close();
                db.close();
                cursor = null;
            }
        }
        return cursor;
    }


    //getting sub categories
    public static Cursor getAllSubCategories(Context mContext, String id) {
        // Selects the subcategories whose CATEGORY_ID equals id, with the same null-on-empty and
        // caller-closes contract as getAllOffering.
        Cursor cursor;
        db = getDatabaseInstance(mContext);
        String query = "SELECT * FROM " + TABLE_SUB_CATEGORIES + " WHERE " + KEY_CATEGORY_ID + "=?";
        cursor = db.rawQuery(query, new String[]{id});
        if (cursor != null) {
            if (!cursor.moveToFirst()) {
                cursor.close();
                db.close();
                cursor = null;
            }
        }
        return cursor;
    }


    //getting products of a sub category
    public static ArrayList<ProductData> getProducts(Context mContext, String id) {
        // Builds the full product list for one subcategory, including each product's SKUs, and
        // closes everything before returning. An id that matches nothing yields an empty list, not
        // null.
        ArrayList<ProductData> productDatas = new ArrayList<>();
        Cursor cursor;
        // This local variable shadows the static db field, so this method never replaces the
        // connection that a caller of the cursor readers may still hold.
        SQLiteDatabase db = getDatabaseInstance(mContext);
        String query = "SELECT * FROM " + TABLE_PRODUCTS + " WHERE " + KEY_SUB_CATEGORY_ID + "=?";
        cursor = db.rawQuery(query, new String[]{id});
        // Each row becomes one ProductData. The same connection is reused for a second query per
        // product to collect its SKUs, so the whole list is assembled in one pass.
        if (cursor != null && cursor.moveToFirst()) {
            do {
                ProductData productData = new ProductData();
                productData.setBrand_id(cursor.getString(cursor.getColumnIndex(KEY_BRAND_ID)));
                productData.setBrand_name(cursor.getString(cursor.getColumnIndex(KEY_BRAND_NAME)));
                productData.setCategory_id(cursor.getString(cursor.getColumnIndex(KEY_CATEGORY_ID)));
                productData.setDescription(cursor.getString(cursor.getColumnIndex(KEY_PRODUCT_DESC)));
                productData.setHindi_product_name(cursor.getString(cursor.getColumnIndex(KEY_HINDI_PRODUCT_NAME)));
                productData.setHow_to_use(cursor.getString(cursor.getColumnIndex(KEY_HOW_TO_USE)));
                productData.setId(cursor.getString(cursor.getColumnIndex(KEY_PRODUCT_ID)));

                // The MENU_NAME column written from getMenu_name is read back into the
                // offering-name slot of the model.
                productData.setOffering_name(cursor.getString(cursor.getColumnIndex(KEY_SMENU_NAME)));
                Log.e("Menu_name","" + cursor.getString(cursor.getColumnIndex(KEY_SMENU_NAME)));
                productData.setMarathi_product_name(cursor.getString(cursor.getColumnIndex(KEY_MARATHI_PRODUCT_NAME)));
                productData.setOrder_limit(cursor.getString(cursor.getColumnIndex(KEY_ORDER_LIMIT)));
                productData.setProduct_code(cursor.getString(cursor.getColumnIndex(KEY_PRODUCT_CODE)));
                productData.setProduct_ingredients(cursor.getString(cursor.getColumnIndex(KEY_PRODUCT_INGRADIENTS)));
                productData.setProduct_name(cursor.getString(cursor.getColumnIndex(KEY_PRODUCT_NAME)));
                productData.setProduct_tags(cursor.getString(cursor.getColumnIndex(KEY_PRODUCT_TAGS)));
                // QUANTITY is stored as text. getInt lets SQLite convert it, so a stored "12"
                // becomes 12, and non-numeric text becomes 0.
                productData.setQuantity(cursor.getInt(cursor.getColumnIndex(KEY_QUANTITY)));
                productData.setSubcategory_id(cursor.getString(cursor.getColumnIndex(KEY_SUB_CATEGORY_ID)));
                productData.setTamil_product_name(cursor.getString(cursor.getColumnIndex(KEY_TAMIL_PRODUCT_NAME)));
                productData.setTelugu_product_name(cursor.getString(cursor.getColumnIndex(KEY_TELUGU_PRODUCT_NAME)));
                ArrayList<SKUDetails> skuDetailses = new ArrayList<>();
                // This query runs once per product row, so a subcategory with 20 products issues
                // 21 queries in total.
                String skuquery = "SELECT * FROM " + TABLE_SKUS + " WHERE " + KEY_PRODUCT_ID + " = ?";
                Cursor skuCursor = db.rawQuery(skuquery, new String[]{cursor.getString(cursor.getColumnIndex(KEY_PRODUCT_ID))});
                if (skuCursor != null && skuCursor.moveToFirst()) {
                    do {
                        SKUDetails skuDetails = new SKUDetails();
                        // AVAILABLE_QUANTITY and FINAL_PRICE sit in TEXT columns and are converted
                        // on read. A stored "45.5" comes back as 45.5.
                        skuDetails.setAvailable_quantity(skuCursor.getDouble(skuCursor.getColumnIndex(KEY_AVAILABLE_QUANTITY)));
                        // Cart quantity is not a stored column, so every SKU loaded from the
                        // database starts with nothing in the cart.
                        skuDetails.setCart_quantity(0);
                        skuDetails.setDiscount(skuCursor.getInt(skuCursor.getColumnIndex(KEY_DISCOUNT)));
                        skuDetails.setFinal_price(skuCursor.getDouble(skuCursor.getColumnIndex(KEY_FINAL_PRICE)));
                        // MRP and offer prices are read as strings while the final price is read
                        // as a double, matching the setter types of SKUDetails.
                        skuDetails.setMrp_price(skuCursor.getString(skuCursor.getColumnIndex(KEY_MRP_PRICE)));
                        skuDetails.setOffer_price(skuCursor.getString(skuCursor.getColumnIndex(KEY_OFFER_PRICE)));
                        skuDetails.setPack_size(skuCursor.getString(skuCursor.getColumnIndex(KEY_PACK_SIZE)));
                        skuDetails.setSku(skuCursor.getString(skuCursor.getColumnIndex(KEY_SKU)));
                        skuDetails.setSku_id(skuCursor.getString(skuCursor.getColumnIndex(KEY_SKU_ID)));
                        skuDetails.setSku_image_medium(skuCursor.getString(skuCursor.getColumnIndex(KEY_MEDIUM_IMAGE)));
                        skuDetails.setSku_image_small(skuCursor.getString(skuCursor.getColumnIndex(KEY_SMALL_IMAGE)));
                        skuDetails.setUnit_id(skuCursor.getString(skuCursor.getColumnIndex(KEY_UNIT_ID)));
                        skuDetails.setUnit_name(skuCursor.getString(skuCursor.getColumnIndex(KEY_UNIT_NAME)));
                        skuDetailses.add(skuDetails);
                    } while (skuCursor.moveToNext());
                }
                // The SKU cursor is closed inside the loop, so at most one SKU cursor is open at
                // any time while the outer cursor is walked.
                if (skuCursor != null) {
                    skuCursor.close();
                }
                // An empty list is assigned when a product has no SKUs, so sku_details is never
                // left null by this method.
                productData.sku_details = skuDetailses;
                productDatas.add(productData);
            } while (cursor.moveToNext());
        }
        // The outer cursor and the connection are closed only after every nested SKU cursor,
        // because those queries run on this same connection.
        cursor.close();
        db.close();
        return productDatas;
    }


    //searching products by name or brand
    public static ArrayList<ProductData> getSearchProducts(Context mContext, String search) {
        // Does the same per-row mapping and per-product SKU lookup as getProducts, but selects
        // rows whose product name or brand name contains the search text.
        ArrayList<ProductData> productDatas = new ArrayList<>();
        Cursor cursor;
        SQLiteDatabase db = getDatabaseInstance(mContext);
        // The same bound pattern goes to both placeholders, so a row matches if either column
        // contains the text.
        String query = "SELECT * FROM " + TABLE_PRODUCTS + " WHERE " + KEY_PRODUCT_NAME + " LIKE ?" + " OR " + KEY_BRAND_NAME + " LIKE ?";
        // Wraps the text for a substring match. For example, "dal" becomes "%dal%" and matches
        // "Toor Dal", because SQLite's LIKE ignores ASCII case by default. Any % or _ typed by the
        // user acts as a wildcard, an empty search gives "%%" and matches every non-null name, and
        // a null search becomes the literal "%null%".
        String pattern = "%" + search + "%";
        cursor = db.rawQuery(query, new String[]{pattern, pattern});

        if (cursor != null && cursor.moveToFirst()) {
            do {
                ProductData productData = new ProductData();
                productData.setBrand_id(cursor.getString(cursor.getColumnIndex(KEY_BRAND_ID)));
                productData.setBrand_name(cursor.getString(cursor.getColumnIndex(KEY_BRAND_NAME)));
                productData.setCategory_id(cursor.getString(cursor.getColumnIndex(KEY_CATEGORY_ID)));
                productData.setDescription(cursor.getString(cursor.getColumnIndex(KEY_PRODUCT_DESC)));
                productData.setHindi_product_name(cursor.getString(cursor.getColumnIndex(KEY_HINDI_PRODUCT_NAME)));
                productData.setHow_to_use(cursor.getString(cursor.getColumnIndex(KEY_HOW_TO_USE)));
                productData.setId(cursor.getString(cursor.getColumnIndex(KEY_PRODUCT_ID)));
                // The search results fill the same fields as getProducts, so the two lists can be
                // shown by the same screens.
                productData.setOffering_name(cursor.getString(cursor.getColumnIndex(KEY_SMENU_NAME)));
                productData.setMarathi_product_name(cursor.getString(cursor.getColumnIndex(KEY_MARATHI_PRODUCT_NAME)));
                productData.setOrder_limit(cursor.getString(cursor.getColumnIndex(KEY_ORDER_LIMIT)));
                productData.setProduct_code(cursor.getString(cursor.getColumnIndex(KEY_PRODUCT_CODE)));
                productData.setProduct_ingredients(cursor.getString(cursor.getColumnIndex(KEY_PRODUCT_INGRADIENTS)));
                productData.setProduct_name(cursor.getString(cursor.getColumnIndex(KEY_PRODUCT_NAME)));
                productData.setProduct_tags(cursor.getString(cursor.getColumnIndex(KEY_PRODUCT_TAGS)));
                productData.setQuantity(cursor.getInt(cursor.getColumnIndex(KEY_QUANTITY)));
                productData.setSubcategory_id(cursor.getString(cursor.getColumnIndex(KEY_SUB_CATEGORY_ID)));
                productData.setTamil_product_name(cursor.getString(cursor.getColumnIndex(KEY_TAMIL_PRODUCT_NAME)));
                productData.setTelugu_product_name(cursor.getString(cursor.getColumnIndex(KEY_TELUGU_PRODUCT_NAME)));
                ArrayList<SKUDetails> skuDetailses = new ArrayList<>();
                String skuquery = "SELECT * FROM " + TABLE_SKUS + " WHERE " + KEY_PRODUCT_ID + " = ?";
                // Runs the SKU lookup once per matching product, keyed by that row's PRODUCT_ID.
                Cursor skuCursor = db.rawQuery(skuquery, new String[]{cursor.getString(cursor.getColumnIndex(KEY_PRODUCT_ID))});
                if (skuCursor != null && skuCursor.moveToFirst()) {
                    do {
                        SKUDetails skuDetails = new SKUDetails();
                        skuDetails.setAvailable_quantity(skuCursor.getDouble(skuCursor.getColumnIndex(KEY_AVAILABLE_QUANTITY)));
                        skuDetails.setCart_quantity(0);
                        skuDetails.setDiscount(skuCursor.getInt(skuCursor.getColumnIndex(KEY_DISCOUNT)));
                        skuDetails.setFinal_price(skuCursor.getDouble(skuCursor.getColumnIndex(KEY_FINAL_PRICE)));
                        skuDetails.setMrp_price(skuCursor.getString(skuCursor.getColumnIndex(KEY_MRP_PRICE)));
                        skuDetails.setOffer_price(skuCursor.getString(skuCursor.getColumnIndex(KEY_OFFER_PRICE)));
                        skuDetails.setPack_size(skuCursor.getString(skuCursor.getColumnIndex(KEY_PACK_SIZE)));
                        skuDetails.setSku(skuCursor.getString(skuCursor.getColumnIndex(KEY_SKU)));
                        skuDetails.setSku_id(skuCursor.getString(skuCursor.getColumnIndex(KEY_SKU_ID)));
                        skuDetails.setSku_image_medium(skuCursor.getString(skuCursor.getColumnIndex(KEY_MEDIUM_IMAGE)));
                        skuDetails.setSku_image_small(skuCursor.getString(skuCursor.getColumnIndex(KEY_SMALL_IMAGE)));
                        skuDetails.setUnit_id(skuCursor.getString(skuCursor.getColumnIndex(KEY_UNIT_ID)));
                        skuDetails.setUnit_name(skuCursor.getString(skuCursor.getColumnIndex(KEY_UNIT_NAME)));
                        skuDetailses.add(skuDetails);

                    } while (skuCursor.moveToNext());
                }
                if (skuCursor != null) {
                    skuCursor.close();
                }
                productData.sku_details = skuDetailses;
                productDatas.add(productData);
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        return productDatas;
    }


    //functions for checking data records present
    public static boolean isRecordPresent(Context context, String primeryKey, String primeryValue, String tableName) {
        // Generic existence check. Only primeryValue is bound as a parameter, while tableName and
        // primeryKey are pasted into the SQL text, so they must be actual table and column names
        // such as TABLE_PRODUCTS and KEY_PRODUCT_ID.
        SQLiteDatabase db = getDatabaseInstance(context);
        Cursor cursor = null;
        boolean flag = false;
        try {
            String q = "SELECT * FROM " + tableName + " WHERE " + primeryKey + "=?";
            cursor = db.rawQuery(q, new String[]{primeryValue});
            // getCount alone decides the result. The moveToFirst call only moves the cursor and
            // does not change the flag.
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                flag = true;
            }
        } catch (Exception e) {
        } finally {
            // The finally block closes the cursor and the connection on both the found and
            // not-found paths.
            cursor.close();
            db.close();
        }
        return flag;
    }

    /**
     * Reports whether a PRODUCTS row with this PRODUCT_ID exists. insertProductData uses it to
     * choose between insert and update.
     */
    public static boolean isProductPresent(Context context, String primeryValue) {
        SQLiteDatabase db = getDatabaseInstance(context);
        Cursor cursor = null;
        boolean flag = false;
        try {
            String q = "SELECT * FROM " + TABLE_PRODUCTS + " WHERE " + KEY_PRODUCT_ID + "=?";
            cursor = db.rawQuery(q, new String[]{primeryValue});
            // PRODUCT_ID is the primary key, so the count is 0 or 1. Any exception while querying
            // is swallowed and leaves the result false, which sends the caller down the insert
            // path.
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                flag = true;
            }
        } catch (Exception e) {
        } finally {
            // The cursor stays null if rawQuery threw, so it is closed only when it was created.
            if (cursor != null) {
                cursor.close();
            }
            db.close();
        }
        return flag;
    }


    /**
     * Checks SKUS by SKU_ID in the same way. insertSKUData uses the result to pick insertOrThrow
     * or updateSKU.
     */
    public static boolean isSKUPresent(Context context, String primeryValue) {
        SQLiteDatabase db = getDatabaseInstance(context);
        Cursor cursor = null;
        boolean flag = false;
        try {
            String q = "SELECT * FROM " + TABLE_SKUS + " WHERE " + KEY_SKU_ID + "=?";
            cursor = db.rawQuery(q, new String[]{primeryValue});
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                flag = true;
            }
        } catch (Exception e) {
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            db.close();
        }
        return flag;
    }

    /**
     * Checks OFFERINGS by OFFERING_ID. A false result makes insertOfferingItem insert a new row,
     * and true sends it to updateOfferingItem.
     */
    public static boolean isOfferingsPresent(Context context, String primeryValue) {
        SQLiteDatabase db = getDatabaseInstance(context);
        Cursor cursor = null;
        boolean flag = false;
        try {
            String q = "SELECT * FROM " + TABLE_OFFERINGS + " WHERE " + KEY_OFFERING_ID + "=?";
            cursor = db.rawQuery(q, new String[]{primeryValue});
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                flag = true;
            }
        } catch (Exception e) {
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            db.close();
        }
        return flag;
    }

    /**
     * Checks CATEGORIES by CATEGORY_ID. The lookup ignores the offering, so a category already
     * stored under another offering counts as present and is then moved by updateCategoryItem.
     */
    public static boolean isCategoryPresent(Context context, String primeryValue) {
        SQLiteDatabase db = getDatabaseInstance(context);
        Cursor cursor = null;
        boolean flag = false;
        try {
            String q = "SELECT * FROM " + TABLE_CATEGORIES + " WHERE " + KEY_CATEGORY_ID + "=?";
            cursor = db.rawQuery(q, new String[]{primeryValue});
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                flag = true;
            }
        } catch (Exception e) {
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            db.close();
        }
        return flag;
    }


    /**
     * Checks SUBCATEGORIES by SUBCATEGORY_ID regardless of parent category, in the same way as the
     * category check.
     */
    public static boolean isSubCategoryPresent(Context context, String primeryValue) {
        SQLiteDatabase db = getDatabaseInstance(context);
        Cursor cursor = null;
        boolean flag = false;
        try {
            String q = "SELECT * FROM " + TABLE_SUB_CATEGORIES + " WHERE " + KEY_SUB_CATEGORY_ID + "=?";
            cursor = db.rawQuery(q, new String[]{primeryValue});
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                flag = true;
            }
        } catch (Exception e) {
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            db.close();
        }
        return flag;
    }

    /**
     * Applies one sync payload: the offering hierarchy first, then products. Each branch skips its
     * work and only logs when its list is null or empty.
     */
    public static void updateDatabase(Context context, SyncDatabaseModel data) {

        //insertCategories
        insertOfferingItem(context, data.offeringData);

        // Products and their SKUs are upserted after the hierarchy, but no step checks that a
        // product's SUBCATEGORY_ID exists in the subcategory table.
        insertProductData(context, data.productDatas);

    }

    /**
     * Puch data in database table
     */


    public static void insertProductData(Context context, ArrayList<ProductData> itemDetailsArrayList) {

        // Upserts each product by PRODUCT_ID: absent products are inserted together with their
        // SKUs, and present ones go through updateProduct. A null or empty list only logs and
        // closes the connection.
        SQLiteDatabase db = getDatabaseInstance(context);
        // One ContentValues is reused for every product. Every column is put again on each pass,
        // so no value from an earlier product carries over into a later insert.
        ContentValues values = new ContentValues();
        if (itemDetailsArrayList != null &&
                itemDetailsArrayList.size() > 0) {
            for (int i = 0; i < itemDetailsArrayList.size(); i++) {
                ProductData itemDetails = itemDetailsArrayList.get(i);

                // Each existence check opens and closes its own connection through
                // getDatabaseInstance, separate from the one this loop holds.
                if (!isProductPresent(context, itemDetails.getId())) {
                    values.put(KEY_BRAND_ID, itemDetails.getBrand_id());
                    values.put(KEY_BRAND_NAME, itemDetails.getBrand_name());
                    values.put(KEY_CATEGORY_ID, itemDetails.getCategory_id());
                    values.put(KEY_HINDI_PRODUCT_NAME, itemDetails.getHindi_product_name());
                    values.put(KEY_HOW_TO_USE, itemDetails.getHow_to_use());
                    values.put(KEY_IS_SUDEXO_APPLICABLE, itemDetails.getIs_sudexo_applicable());
                    values.put(KEY_MARATHI_PRODUCT_NAME, itemDetails.getMarathi_product_name());
                    values.put(KEY_SMENU_NAME, itemDetails.getMenu_name());
                    values.put(KEY_SMENU_ID, itemDetails.getMenu_id());
                    values.put(KEY_ORDER_LIMIT, itemDetails.getOrder_limit());
                    values.put(KEY_PRODUCT_CODE, itemDetails.getProduct_code());
                    values.put(KEY_PRODUCT_DESC, itemDetails.getDescription());
                    values.put(KEY_PRODUCT_ID, itemDetails.getId());
                    values.put(KEY_PRODUCT_INGRADIENTS, itemDetails.getProduct_ingredients());
                    values.put(KEY_PRODUCT_NAME, itemDetails.getProduct_name());
                    values.put(KEY_PRODUCT_TAGS, itemDetails.getProduct_tags());
                    values.put(KEY_QUANTITY, itemDetails.getQuantity());
                    values.put(KEY_SUB_CATEGORY_ID, itemDetails.getSubcategory_id());
                    values.put(KEY_TAMIL_PRODUCT_NAME, itemDetails.getTamil_product_name());
                    values.put(KEY_TELUGU_PRODUCT_NAME, itemDetails.getTelugu_product_name());

                    // SKUs are written before the product row. They are stored under the product's
                    // id even if the product insert below then fails.
                    insertSKUData(context, itemDetailsArrayList.get(i).sku_details, itemDetailsArrayList.get(i));

                    try {
                        // insertOrThrow raises an exception on a constraint failure, such as a
                        // duplicate PRODUCT_ID. That exception is logged here and the loop moves
                        // on to the next product.
                        long status = db.insertOrThrow(TABLE_PRODUCTS, null, values);
                        if (status > -1) {
                            Log.i(TAG, "PRODUCT Saved");
                        } else {
                            Log.i(TAG, "PRODUCT Not Added");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        Log.e(TAG, "" + e.getMessage());
                    }
                } else {
                    // updateProduct also upserts this product's SKUs, so both branches refresh SKU
                    // rows.
                    updateProduct(context, itemDetails);
                }
                // Logs the zero-based index of each processed product, which can be used to follow
                // progress through a large sync.
                Log.d(TAG + "product no : ", "" + i);
            }

            // The connection is closed once after the whole list, not once per product.
            if ((db != null) && (db.isOpen())) {
                db.close();
            }
        } else {
            Log.i(TAG, "Product Not Added");
            if ((db != null) && (db.isOpen())) {
                db.close();
            }
        }

    }

    /**
     * Puch data in database table
     */
    public static void insertSKUData(Context context, ArrayList<SKUDetails> itemDetailsArrayList, ProductData productData) {

        // Upserts SKUs by SKU_ID and stamps each one with productData's id. A null or empty list
        // only logs and closes the connection.
        SQLiteDatabase db = getDatabaseInstance(context);
        ContentValues values = new ContentValues();
        if (itemDetailsArrayList != null &&
                itemDetailsArrayList.size() > 0) {
            for (int i = 0; i < itemDetailsArrayList.size(); i++) {
                SKUDetails itemDetails = itemDetailsArrayList.get(i);
                // A present SKU goes to updateSKU, which overwrites every column, including the
                // owning product.
                if (!isSKUPresent(context, itemDetails.getSku_id())) {
                    values.put(KEY_AVAILABLE_QUANTITY, itemDetails.getAvailable_quantity());
                    values.put(KEY_BIG_IMAGE, itemDetails.getSku_image_big());
                    values.put(KEY_DISCOUNT, itemDetails.getDiscount());
                    values.put(KEY_FINAL_PRICE, itemDetails.getFinal_price());
                    values.put(KEY_MEDIUM_IMAGE, itemDetails.getSku_image_medium());
                    values.put(KEY_MRP_PRICE, itemDetails.getMrp_price());
                    values.put(KEY_OFFER_PRICE, itemDetails.getOffer_price());
                    values.put(KEY_PACK_SIZE, itemDetails.getPack_size());
                    // The product id comes from the parent argument and not from the SKU model.
                    // This link is what the per-product SKU query in getProducts relies on.
                    values.put(KEY_PRODUCT_ID, productData.getId());
                    values.put(KEY_SKU, itemDetails.getSku());
                    values.put(KEY_SKU_ID, itemDetails.getSku_id());
                    values.put(KEY_SMALL_IMAGE, itemDetails.getSku_image_small());
                    values.put(KEY_UNIT_ID, itemDetails.getUnit_id());
                    values.put(KEY_UNIT_NAME, itemDetails.getUnit_name());
                    try {
                        // A duplicate SKU_ID or other constraint error is caught and logged, and
                        // the remaining SKUs are still processed.
                        long status = db.insertOrThrow(TABLE_SKUS, null, values);
                        if (status > -1) {
                            Log.i(TAG, "SKU Saved");
                        } else {
                            Log.i(TAG, "SKU Not Added");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        Log.e(TAG, "" + e.getMessage());
                    }
                } else {
                    // Rewrites the existing row with the values from this payload.
                    updateSKU(context, productData, itemDetails);
                }
            }
            if ((db != null) && (db.isOpen())) {
                db.close();
            }
        } else {
            Log.i(TAG, "SKU Not Added");
            if ((db != null) && (db.isOpen())) {
                db.close();
            }
        }

    }


    /**
     * Overwrites every column of the product matching itemDetails' id and refreshes its SKUs. It
     * returns true only when a row was changed.
     */
    public static boolean updateProduct(Context context, ProductData itemDetails) {
        boolean status;
        SQLiteDatabase db = getDatabaseInstance(context);
        ContentValues values = new ContentValues();
        // The WHERE clause keys on the primary key, so at most one row can match.
        String where = KEY_PRODUCT_ID + " =? ";
        String[] whereArgs = new String[]{itemDetails.getId()};
        values.put(KEY_BRAND_ID, itemDetails.getBrand_id());
        values.put(KEY_BRAND_NAME, itemDetails.getBrand_name());
        values.put(KEY_CATEGORY_ID, itemDetails.getCategory_id());
        values.put(KEY_HINDI_PRODUCT_NAME, itemDetails.getHindi_product_name());
        values.put(KEY_HOW_TO_USE, itemDetails.getHow_to_use());
        values.put(KEY_IS_SUDEXO_APPLICABLE, itemDetails.getIs_sudexo_applicable());
        values.put(KEY_MARATHI_PRODUCT_NAME, itemDetails.getMarathi_product_name());
        values.put(KEY_SMENU_ID, itemDetails.getMenu_id());
        values.put(KEY_SMENU_NAME, itemDetails.getMenu_name());
        values.put(KEY_ORDER_LIMIT, itemDetails.getOrder_limit());
        values.put(KEY_PRODUCT_CODE, itemDetails.getProduct_code());
        values.put(KEY_PRODUCT_DESC, itemDetails.getDescription());
        // Writing PRODUCT_ID with the same value the WHERE clause matched leaves the key
        // unchanged.
        values.put(KEY_PRODUCT_ID, itemDetails.getId());
        values.put(KEY_PRODUCT_INGRADIENTS, itemDetails.getProduct_ingredients());
        values.put(KEY_PRODUCT_NAME, itemDetails.getProduct_name());
        values.put(KEY_PRODUCT_TAGS, itemDetails.getProduct_tags());
        values.put(KEY_QUANTITY, itemDetails.getQuantity());
        values.put(KEY_SUB_CATEGORY_ID, itemDetails.getSubcategory_id());
        values.put(KEY_TAMIL_PRODUCT_NAME, itemDetails.getTamil_product_name());
        values.put(KEY_TELUGU_PRODUCT_NAME, itemDetails.getTelugu_product_name());

        // This loop reads sku_details without a null check, and each pass hands the whole SKU list
        // to insertSKUData, which upserts every SKU of the product.
        for (int j = 0; j < itemDetails.sku_details.size(); j++) {
            insertSKUData(context, itemDetails.sku_details, itemDetails);
        }

        // update returns the number of changed rows: 1 when the product exists and 0 otherwise.
        int n = db.update(TABLE_PRODUCTS, values, where, whereArgs);

        if (n > 0) {
            Log.i(TAG, "Product Updated");
            status = true;
        } else {
            Log.i(TAG, "Product Not Updated");
            status = false;
        }
        if ((db != null) && (db.isOpen())) {
            db.close();
        }

        return status;

    }


    /**
     * Overwrites the SKU matching skuDetails' SKU_ID and rebinds it to itemDetails' product. It
     * returns false when no row has that SKU_ID.
     */
    public static boolean updateSKU(Context context, ProductData itemDetails, SKUDetails skuDetails) {
        boolean status;
        SQLiteDatabase db = getDatabaseInstance(context);

        ContentValues values = new ContentValues();
        String where = KEY_SKU_ID + " =? ";
        String[] whereArgs = new String[]{skuDetails.getSku_id()};
        values.put(KEY_AVAILABLE_QUANTITY, skuDetails.getAvailable_quantity());
        values.put(KEY_BIG_IMAGE, skuDetails.getSku_image_big());
        values.put(KEY_DISCOUNT, skuDetails.getDiscount());
        values.put(KEY_FINAL_PRICE, skuDetails.getFinal_price());
        values.put(KEY_MEDIUM_IMAGE, skuDetails.getSku_image_medium());
        values.put(KEY_MRP_PRICE, skuDetails.getMrp_price());
        values.put(KEY_OFFER_PRICE, skuDetails.getOffer_price());
        values.put(KEY_PACK_SIZE, skuDetails.getPack_size());
        // Because PRODUCT_ID is rewritten here, a SKU that arrives under a different product moves
        // to that product in later getProducts results.
        values.put(KEY_PRODUCT_ID, itemDetails.getId());
        values.put(KEY_SKU, skuDetails.getSku());
        values.put(KEY_SKU_ID, skuDetails.getSku_id());
        values.put(KEY_SMALL_IMAGE, skuDetails.getSku_image_small());
        values.put(KEY_UNIT_ID, skuDetails.getUnit_id());
        values.put(KEY_UNIT_NAME, skuDetails.getUnit_name());


        // SKU_ID is the primary key, so n is 0 or 1.
        int n = db.update(TABLE_SKUS, values, where, whereArgs);

        if (n > 0) {
            Log.i(TAG, "SKU Updated");
            status = true;
        } else {
            Log.i(TAG, "SKU Not Updated");
            status = false;
        }
        if ((db != null) && (db.isOpen())) {
            db.close();
        }

        return status;

    }

    /**
     * Puch offering data with its categories in database table
     */

    public static void insertOfferingItem(Context mcontext, ArrayList<CategoryModel> Offeringsdata) {

        // Upserts offerings by id. A new offering's categories are inserted through
        // insertCategoryItem, and an existing offering goes to updateOfferingItem, which also
        // upserts its categories.
        SQLiteDatabase db = getDatabaseInstance(mcontext);
        ContentValues values = new ContentValues();
        if (Offeringsdata != null &&
                Offeringsdata.size() > 0) {
            for (int i = 0; i < Offeringsdata.size(); i++) {
                CategoryModel Itemdetails = Offeringsdata.get(i);
                // This existence check runs on its own connection, separate from db.
                if (!isOfferingsPresent(mcontext, Itemdetails.getId())) {
                    values.put(KEY_OFFERING_ID, Itemdetails.getId());
                    values.put(KEY_OFFERING_NAME, Itemdetails.getOffering_name());
                    // Categories are written before the offering row itself, so they are stored
                    // even if the offering insert below fails.
                    insertCategoryItem(mcontext, Itemdetails.categoryList, Itemdetails);
                    try {
                        // A constraint error from insertOrThrow is logged and skipped, so one bad
                        // offering does not stop the rest of the list.
                        long status = db.insertOrThrow(TABLE_OFFERINGS, null, values);
                        if (status > -1) {
                            Log.i(TAG, "CategoryItem Inserted");
                        } else {
                            Log.i(TAG, "CategoryItem Not Inserted");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        Log.e(TAG, "" + e.getMessage());
                    }
                } else {
                    // The update path rewrites the offering name and recurses into categories and
                    // subcategories.
                    updateOfferingItem(mcontext, Itemdetails);
                }

            }
            if ((db != null) && (db.isOpen())) {
                db.close();
            }
        } else {
            Log.i(TAG, "CategoryItem Not Added");
            if ((db != null) && (db.isOpen())) {
                db.close();
            }
        }
    }


    public static void insertCategoryItem(Context mcontext, ArrayList<CategoryData> Categorydata, CategoryModel CategoryModel) {

        // Upserts the categories of one offering, stamping each with that offering's id. New
        // categories also insert their subcategories, and existing ones go to updateCategoryItem.
        SQLiteDatabase db = getDatabaseInstance(mcontext);
        ContentValues values = new ContentValues();
        if (Categorydata != null &&
                Categorydata.size() > 0) {
            for (int i = 0; i < Categorydata.size(); i++) {
                CategoryData Itemdetails = Categorydata.get(i);
                if (!isCategoryPresent(mcontext, Itemdetails.getCategory_id())) {
                    values.put(KEY_CATEGORY_ID, Itemdetails.getCategory_id());
                    values.put(KEY_CATEGORY_NAME, Itemdetails.getCategory_name());
                    // KEY_OFFERING_ID and KEY_CATEGORY_OFFERING_ID are both the string
                    // "OFFERING_ID", so this writes the category table's parent column that
                    // getAllCategories filters on.
                    values.put(KEY_OFFERING_ID, CategoryModel.getId());
                    // An existing category goes to updateCategoryItem, which upserts its
                    // subcategories too.
                    insertSubCategoryItem(mcontext, Itemdetails.subCategoryList, Itemdetails);
                    try {
                        // A duplicate CATEGORY_ID or other constraint error is caught and logged,
                        // and the loop continues with the next category.
                        long status = db.insertOrThrow(TABLE_CATEGORIES, null, values);
                        if (status > -1) {
                            Log.i(TAG, "CategoryItem Inserted");
                        } else {
                            Log.i(TAG, "CategoryItem Not Inserted");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        Log.e(TAG, "" + e.getMessage());
                    }
                } else {
                    updateCategoryItem(mcontext, CategoryModel, Itemdetails);
                }

            }
            if ((db != null) && (db.isOpen())) {
                db.close();
            }
        } else {
            Log.i(TAG, "CategoryItem Not Added");
            if ((db != null) && (db.isOpen())) {
                db.close();
            }
        }

    }

    public static void insertSubCategoryItem(Context mcontext, ArrayList<SubCategoryData> Categorydata,
                                             CategoryData categoryData) {

        // Upserts the subcategories of one category, stamping each with that category's id so that
        // getAllSubCategories can find them.
        SQLiteDatabase db = getDatabaseInstance(mcontext);
        ContentValues values = new ContentValues();
        if (Categorydata != null &&
                Categorydata.size() > 0) {
            for (int i = 0; i < Categorydata.size(); i++) {
                SubCategoryData Itemdetails = Categorydata.get(i);
                if (!isSubCategoryPresent(mcontext, Itemdetails.getSubcategory_id())) {
                    // The parent id comes from the categoryData argument and not from the
                    // subcategory model.
                    values.put(KEY_CATEGORY_ID, categoryData.getCategory_id());
                    values.put(KEY_SUB_CATEGORY_NAME, Itemdetails.getSubcategory_name());
                    values.put(KEY_SUB_CATEGORY_ID, Itemdetails.getSubcategory_id());
                    try {
                        long status = db.insertOrThrow(TABLE_SUB_CATEGORIES, null, values);
                        if (status > -1) {
                            Log.i(TAG, "SubCategoryItem Inserted");
                        } else {
                            Log.i(TAG, "SubCategoryItem Not Inserted");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        Log.e(TAG, "" + e.getMessage());
                    }
                } else {
                    // An existing subcategory is renamed and reassigned to this category.
                    updateSubCategoryItem(mcontext, Itemdetails, categoryData);
                }

            }
            if ((db != null) && (db.isOpen())) {
                db.close();
            }
        } else {
            Log.i(TAG, "SubCategoryItem Not Added");
            if ((db != null) && (db.isOpen())) {
                db.close();
            }
        }

    }


    /**
     * Update Offering Item
     */

    public static boolean updateOfferingItem(Context context, CategoryModel itemDetails) {
        // Rewrites the offering's name, upserts its categories, and returns whether a row with
        // this OFFERING_ID was changed.
        boolean status;
        SQLiteDatabase db = getDatabaseInstance(context);
        ContentValues values = new ContentValues();
        String where = KEY_OFFERING_ID + " =? ";
        String[] whereArgs = new String[]{itemDetails.getId()};
        values.put(KEY_OFFERING_ID, itemDetails.getId());
        values.put(KEY_OFFERING_NAME, itemDetails.getOffering_name());
        // Categories and subcategories are upserted before the offering row is updated, so they
        // are refreshed even when the update below changes nothing.
        insertCategoryItem(context, itemDetails.categoryList, itemDetails);

        // OFFERING_ID is the primary key, so n is 1 for an existing offering and 0 otherwise.
        int n = db.update(TABLE_OFFERINGS, values, where, whereArgs);

        if (n > 0) {
            Log.i(TAG, "updateSubCategoryItem Successfully");
            status = true;
        } else {
            Log.i(TAG, "updateSubCategoryItem Not Successfully");
            status = false;
        }
        if ((db != null) && (db.isOpen())) {
            db.close();
        }

        return status;

    }

    /**
     * Sets the category name, reassigns the category to the given offering and upserts its
     * subcategories. It returns false when no row has this CATEGORY_ID.
     */
    public static boolean updateCategoryItem(Context context, CategoryModel itemDetails,
                                             CategoryData data) {
        boolean status;
        SQLiteDatabase db = getDatabaseInstance(context);
        ContentValues values = new ContentValues();
        String where = KEY_CATEGORY_ID + " =? ";
        String[] whereArgs = new String[]{data.getCategory_id()};
        values.put(KEY_CATEGORY_NAME, data.getCategory_name());
        values.put(KEY_OFFERING_ID,itemDetails.getId());
        insertSubCategoryItem(context, data.subCategoryList, data);
        // The WHERE clause uses the primary key CATEGORY_ID, so n is 0 or 1. The subcategory
        // upsert above has already run either way.
        int n = db.update(TABLE_CATEGORIES, values, where, whereArgs);

        if (n > 0) {
            Log.i(TAG, "updateCategoryItem Successfully");
            status = true;
        } else {
            Log.i(TAG, "updateCategoryItem Not Successfully");
            status = false;
        }
        if ((db != null) && (db.isOpen())) {
            db.close();
        }

        return status;

    }


    public static boolean updateSubCategoryItem(Context context, SubCategoryData itemDetails,
                                                CategoryData data) {
        // Renames the subcategory and rebinds it to data's category, so a subcategory that arrives
        // under a different category moves there.
        boolean status;
        SQLiteDatabase db = getDatabaseInstance(context);
        ContentValues values = new ContentValues();
        String where = KEY_SUB_CATEGORY_ID + " =? ";
        String[] whereArgs = new String[]{itemDetails.getSubcategory_id()};
        values.put(KEY_SUB_CATEGORY_NAME, itemDetails.getSubcategory_name());
        values.put(KEY_CATEGORY_ID, data.getCategory_id());

        // Matches on the primary key SUBCATEGORY_ID, so n is 1 when the row exists and 0
        // otherwise, and the method returns true only in the first case.
        int n = db.update(TABLE_SUB_CATEGORIES, values, where, whereArgs);

        if (n > 0) {
            Log.i(TAG, "updateSubCategoryItem Successfully");
            status = true;
        } else {
            Log.i(TAG, "updateSubCategoryItem Not Successfully");
            status = false;
        }
        if ((db != null) && (db.isOpen())) {
            db.close();
        }

        return status;

    }


}
