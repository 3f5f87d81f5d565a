/*
 * Per-menu cart totals with the same six annotated keys as SectionModel, plus an isSelected flag
 * for marking a section after parsing. isSelected starts false, and nothing in the class clears it
 * on other instances, so keeping a single section selected is left to the caller.
 */
package com.bradenor.tokri.models.cart;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class TotalCountModel implements Serializable {
    @SerializedName("menu_id")
    private String menu_id;

    @SerializedName("menu_name")
    private String menu_name;

    /**
     * Under Gson's default naming, a response key named isSelected would also fill this flag;
     * without one it stays false until setIsSelected is called.
     */
    private boolean isSelected;

    /**
     * Amounts default to 0.0 when their keys are missing.
     */
    @SerializedName("total_cash")
    private double total_cash;

    @SerializedName("total_sodexo")
    private double total_sodexo;

    @SerializedName("subtotal")
    private double subtotal;

    @SerializedName("you_saved")
    private double you_saved;

    public boolean isSelected() {
        return isSelected;
    }

    public void setIsSelected(boolean isSelected) {
        this.isSelected = isSelected;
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
