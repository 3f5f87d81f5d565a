/*
 * Serializable summary of one order. Ids, status, dates, invoice and money amounts are kept as
 * strings. It also holds a list of slot details, an int count of products, and a check_list flag.
 */
package com.bradenor.tokri.models;

import java.io.Serializable;
import java.util.ArrayList;

public class MyOrdersListingData implements Serializable {
    public String order_id;
    public String order_status;
    public String invoice;
    public String order_date;
    public String grand_total;
    public String payment_method;
    public String order_code;
    public String mycash;
    public String used_tokri_cash;
    public String total_paid_amount;
        public ArrayList<SlotDetailsListModel> slot_details;
    public int total_products;
    public boolean check_list;
    public String date;
}
