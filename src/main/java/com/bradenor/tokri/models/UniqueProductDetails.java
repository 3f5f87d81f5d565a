/*
 * Groups a menu id and name with the list of products under that menu.
 */
package com.bradenor.tokri.models;

import java.io.Serializable;
import java.util.ArrayList;

public class UniqueProductDetails implements Serializable {

    public String menu_id;
    public String menu_name;
    public ArrayList<UniqueProductProductDetails> product_details;
}
