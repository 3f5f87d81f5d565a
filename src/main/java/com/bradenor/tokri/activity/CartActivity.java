package com.bradenor.tokri.activity;

import android.support.v7.app.ActionBarActivity;

import com.bradenor.tokri.models.product_response.ProductData;
import com.bradenor.tokri.models.SPECIAL_GET_OFFER_MODEL;
import com.bradenor.tokri.models.cart.CartModel;

import java.util.ArrayList;

/**
 * The online cart. Holds the cart and special-offer state that the checkout screens share.
 */
public class CartActivity extends ActionBarActivity {
    public static CartModel cartModel;
    public static ArrayList<ProductData> temp_product = new ArrayList<>();
    public static SPECIAL_GET_OFFER_MODEL special_get_offer_model;
    public static ArrayList<ProductData> data_special_product;

    public static void initializeArraylist() {
        temp_product = new ArrayList<>();
    }
}
