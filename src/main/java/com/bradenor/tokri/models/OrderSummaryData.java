/*
 * Holds an order summary's money figures as Gson reads them from JSON. Most amounts are doubles,
 * while total_before_discount is a string. Private amounts sit behind plain getters and setters.
 * The savings figures, the menu-wise order list and the nested offer and cash data are public
 * fields that are read directly. Unannotated fields are filled from a key with the same name, or
 * keep their default when that key is absent.
 */
package com.bradenor.tokri.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class OrderSummaryData implements Serializable {
    @SerializedName("amount_to_pay")
    private double amount_to_pay;

    @SerializedName("sodexo_amount")
    private double sodexo_amount;

    @SerializedName("tokri_discount")
    private double tokri_discount;

    @SerializedName("total")
    private double total;

    @SerializedName("total_amount")
    private double total_amount;

    @SerializedName("total_delivery_charge")
    private double total_delivery_charge;
    /**
     * Has no annotation, so it is filled only from a total_order_amount key or by assignment;
     * otherwise it stays 0.0.
     */
    public double total_order_amount;
    @SerializedName("available_tokri_cash")
    private double available_tokri_cash;

    @SerializedName("you_saved")
    public double you_saved;

    @SerializedName("you_saved_percent")
    public double you_saved_percent;

    @SerializedName("total_mrp_amount")
    public double total_mrp_amount;

    /**
     * Unlike the other totals this is a string, so it must be parsed before it is used in any sum.
     */
    @SerializedName("total_before_discount")
    public String total_before_discount;

    @SerializedName("tokri_info")
    private String tokri_info;
    /**
     * Unannotated like total_order_amount, so it holds 0.0 unless a value is assigned.
     */
    public double tokri_money_used;
    public SpecialProductModel specialofferdata;
    /**
     * The key tokri_cash_data differs from the field name, so only this annotation links the two.
     */
    @SerializedName("tokri_cash_data")
    public TokriCashData tokriCashData;
    public String getTokri_info() {
        return tokri_info;
    }

    public void setTokri_info(String tokri_info) {
        this.tokri_info = tokri_info;
    }

    /**
     * Declared among the methods but mapped like the other fields: the menu_wise_order_details
     * array becomes this list, which is null when the key is absent.
     */
    @SerializedName("menu_wise_order_details")
    public ArrayList<OrderSummaryMenu> orderMenus;

    public double getAmount_to_pay() {
        return amount_to_pay;
    }

    public void setAmount_to_pay(double amount_to_pay) {
        this.amount_to_pay = amount_to_pay;
    }

    public double getSodexo_amount() {
        return sodexo_amount;
    }

    public void setSodexo_amount(double sodexo_amount) {
        this.sodexo_amount = sodexo_amount;
    }

    public double getTokri_discount() {
        return tokri_discount;
    }

    public void setTokri_discount(double tokri_discount) {
        this.tokri_discount = tokri_discount;
    }

    public double getTotal() {
        return total;
    }

    public void setTotal(double total) {
        this.total = total;
    }

    public double getTotal_amount() {
        return total_amount;
    }

    public void setTotal_amount(double total_amount) {
        this.total_amount = total_amount;
    }

    public double getTotal_delivery_charge() {
        return total_delivery_charge;
    }

    public void setTotal_delivery_charge(double total_delivery_charge) {
        this.total_delivery_charge = total_delivery_charge;
    }

    public double getAvailable_tokri_cash() {
        return available_tokri_cash;
    }

    public void setAvailable_tokri_cash(double available_tokri_cash) {
        this.available_tokri_cash = available_tokri_cash;
    }
}
