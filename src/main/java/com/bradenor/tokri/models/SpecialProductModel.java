/*
 * Groups an offer's title, description and product count text with the offered products and a
 * status flag.
 */
package com.bradenor.tokri.models;

import com.bradenor.tokri.models.product_response.ProductData;

import java.io.Serializable;
import java.util.ArrayList;

public class SpecialProductModel implements Serializable {

    public boolean status;
    public String offer_title;
    public String offer_description;
    public String product_count;

    public ArrayList<ProductData> product_details;

}
