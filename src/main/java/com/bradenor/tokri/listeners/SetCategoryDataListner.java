/*
 * Declares one callback that hands an ArrayList of CategoryModel entries to its implementer.
 */
package com.bradenor.tokri.listeners;

import com.bradenor.tokri.models.CategoryModel;

import java.util.ArrayList;

public interface SetCategoryDataListner{
    void setCategoryData(ArrayList<CategoryModel> categoryModels);
}
