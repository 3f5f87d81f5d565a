/*
 * Serializable container that holds the list of family member entries.
 */
package com.bradenor.tokri.models;

import java.io.Serializable;
import java.util.ArrayList;

public class GetFamilyDetailsDataModel implements Serializable {

    public ArrayList<GetFamilyDetailsContentModel> family_details;
}
