/*
 * Describes one delivery slot for a menu: its start, end and date, its shipping charges and
 * subtotal as strings, and the products delivered in it.
 */
package com.bradenor.tokri.models;

import com.google.gson.annotations.SerializedName;
import com.bradenor.tokri.models.product_response.ProductData;

import java.io.Serializable;
import java.util.ArrayList;

public class SlotDetailsListModel implements Serializable {

    public String id;
    public String slot_start;
    public String slot_end;
    public String slot_id;
    public String menu_id;
    public String menu_name;
    public String delivery_date;
    public String shipping_charges;
    public String sub_total;

    /**
     * Only this field is annotated. The others bind through Gson's default naming, using their own
     * field names.
     */
    @SerializedName("product_details")
    public ArrayList<ProductData> product_details;
}
