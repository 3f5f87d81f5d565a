/*
 * Check and uncheck callbacks, each passed only the int position of the item.
 */
package com.bradenor.tokri.listeners;

public interface AddProductChecklist {

    void addProductIntoCheckListCheckItem(int position);

    void addProductIntoCheckListUnCheckItem(int position);

}
