/*
 * Wraps a list of menus, each with its own product list.
 */
package com.bradenor.tokri.models;

import java.io.Serializable;
import java.util.ArrayList;

public class UniqueProductModel implements Serializable {

    public ArrayList<UniqueProductDetails> data;

}
