/*
 * Cart response that reads data as a flat list of ProductData rather than the per-menu
 * CartItemDetails sections that CartModel uses, while keeping the same msg, status and total
 * fields. Choose between the two classes by the shape of data in the response being parsed.
 */
package com.bradenor.tokri.models.cart;

import com.google.gson.annotations.SerializedName;
import com.bradenor.tokri.models.product_response.ProductData;

import java.io.Serializable;
import java.util.ArrayList;

public class GetCartItems implements Serializable {
    @SerializedName("msg")
    private String msg;

    @SerializedName("status")
    private boolean status;

    /**
     * Each total defaults to 0.0 when its key is absent.
     */
    @SerializedName("total_cart_amount")
    private double total_cart_amount;

    @SerializedName("total_saved")
    private double total_saved;

    @SerializedName("total_sodexo_amount")
    private double total_sodexo_amount;

    /**
     * The list is public and also exposed through getCartItemList and setCartItemList. These
     * return and replace this same list object, so changes made to the list returned by the getter
     * affect this model.
     */
    @SerializedName("data")
    public ArrayList<ProductData> cartItemList;

    public ArrayList<ProductData> getCartItemList() {
        return cartItemList;
    }

    public void setCartItemList(ArrayList<ProductData> cartItemList) {
        this.cartItemList = cartItemList;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public boolean isStatus() {
        return status;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

    public double getTotal_cart_amount() {
        return total_cart_amount;
    }

    public void setTotal_cart_amount(double total_cart_amount) {
        this.total_cart_amount = total_cart_amount;
    }

    public double getTotal_saved() {
        return total_saved;
    }

    public void setTotal_saved(double total_saved) {
        this.total_saved = total_saved;
    }

    public double getTotal_sodexo_amount() {
        return total_sodexo_amount;
    }

    public void setTotal_sodexo_amount(double total_sodexo_amount) {
        this.total_sodexo_amount = total_sodexo_amount;
    }
}
