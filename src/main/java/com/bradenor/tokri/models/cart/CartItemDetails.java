/*
 * Represents one menu section of the cart: its menu id and name, the products under it as
 * ProductData from product_details, and the section amounts total_cash, total_sodexo, subtotal and
 * you_saved. It is the element type of CartModel.cartItemList, so a cart response is read as
 * CartModel, then data, then CartItemDetails, then product_details. SectionModel has the same
 * fields without the product list.
 */
package com.bradenor.tokri.models.cart;

import com.google.gson.annotations.SerializedName;
import com.bradenor.tokri.models.product_response.ProductData;

import java.io.Serializable;
import java.util.ArrayList;

public class CartItemDetails implements Serializable {
    @SerializedName("menu_id")
    private String menu_id;
    /**
     * This is null, not an empty list, when product_details is absent, and it is exposed only as a
     * public field.
     */
    @SerializedName("product_details")
    public ArrayList<ProductData> productList;
    @SerializedName("menu_name")
    private String menu_name;
    /**
     * Amounts are JSON numbers read into double and default to 0.0 when missing, so a missing
     * total reads the same as a zero total.
     */
    @SerializedName("total_cash")
    private double total_cash;
    @SerializedName("total_sodexo")
    private double total_sodexo;
    @SerializedName("subtotal")
    private double subtotal;
    @SerializedName("you_saved")
    private double you_saved;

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

    public double getSubtotal() {
        return subtotal;
    }

    public void setSubtotal(double subtotal) {
        this.subtotal = subtotal;
    }

    public double getTotal_cash() {
        return total_cash;
    }

    public void setTotal_cash(double total_cash) {
        this.total_cash = total_cash;
    }

    public double getTotal_sodexo() {
        return total_sodexo;
    }

    public void setTotal_sodexo(double total_sodexo) {
        this.total_sodexo = total_sodexo;
    }

    public double getYou_saved() {
        return you_saved;
    }

    public void setYou_saved(double you_saved) {
        this.you_saved = you_saved;
    }
}
