/*
 * Holds the in-memory shopping cart and wishlist that screens share. The constructor is private,
 * so the shared object comes from CartData.Instance.I1.Init(). Each cart entry is a ProductData
 * whose sku_details carries per-SKU cart quantities, and lookups match an entry first by product
 * id and then by SKU id. The offline insert methods store a copy of the product trimmed to the
 * chosen SKU, while insertCartItem and addToCartList store the caller's object as is. Getters
 * return the live lists, so a caller who edits them changes the shared cart.
 */
package com.bradenor.tokri.utils;

import android.util.Log;

import com.bradenor.tokri.activity.CartActivity;
import com.bradenor.tokri.models.product_response.ProductData;
import com.bradenor.tokri.models.product_response.SKUDetails;
import com.bradenor.tokri.models.wishlist.GetWishlistData;

import java.util.ArrayList;

public class CartData {
    private CartData mInstance = null;
    /**
     * The same product id can appear in more than one entry, for example when insertCartItem adds
     * a product again for a SKU not yet present.
     */
    private ArrayList<ProductData> cartList;
    private ArrayList<GetWishlistData> wishList;

    private CartData() {
        cartList = new ArrayList<>();
        wishList = new ArrayList<>();
    }

    public ArrayList<ProductData> getCartList() {
        return cartList;
    }
    /**
     * Clearing the old list before the swap also empties it for anyone still holding a reference
     * from getCartList. The identity check keeps an incoming list that is the current one from
     * being wiped.
     */
    public void  setArraylist(ArrayList<ProductData> list){

        if (cartList.size() > 0 && cartList != list){
            cartList.clear();
            cartList = list;
        }else {
            cartList = list;
        }
    }
    /**
     * Returns a new list of the same entry objects, keeping only those whose selectedSku is set
     * and has a cart quantity above 0.
     */
    public ArrayList<ProductData> getCartListNew() {
        ArrayList<ProductData> arrayList = new ArrayList<>();
        for (int i = 0; i < cartList.size(); i++) {
            if (cartList.get(i).selectedSku !=null) {
                if (cartList.get(i).selectedSku.getCart_quantity() > 0) {
                    arrayList.add(cartList.get(i));
                }
            }
        }
        return arrayList;
    }

    // Toggles the selected SKU: removes the product if it is already in the cart, otherwise adds it
    public void removeRestaurantItemIntoCartFromCartListOffline(ProductData productData,
                                                                int selectedSkuIndex) {
        String SKUID = productData.sku_details.get(selectedSkuIndex).getSku_id();
        int SKUQuantity = productData.sku_details.get(selectedSkuIndex).getCart_quantity();
        boolean isPresent = false;
        ProductData productData1;
        loop1:
        for (int i = 0; i < cartList.size(); i++) {
            if (cartList.get(i).getId().equals(productData.getId())) {
                for (int j = 0; j < cartList.get(i).sku_details.size(); j++) {
                    if (SKUID.equals(cartList.get(i).sku_details.get(j).getSku_id())) {
                        isPresent = true;

                        // Removing while scanning does no harm here because the labelled break
                        // leaves both loops at once.
                        cartList.remove(i);
                        break loop1;
                    }
                }
            }
        }

        if (!isPresent) {
            // The new entry keeps only the SKU at selectedSkuIndex of the copy: that SKU is read
            // before the clear and then re-added as the only element.
            productData1 = new ProductData(productData);

            SKUDetails skuDetails = productData1.sku_details.get(selectedSkuIndex);
            productData1.sku_details.clear();
            productData1.sku_details.add(skuDetails);
            cartList.add(productData1);
        }
    }

    /**
     * Overwrites the cart quantity of every entry that matches both the product id and the id of
     * selectedSku. When nothing matched, it appends productData itself with all its SKUs. A null
     * selectedSku never matches, so such a product is always appended.
     */
    public void insertCartItem(ProductData productData) {
        boolean isPresent = false;
        Log.i("cart list size", cartList.size() + "");

        if (cartList.size() > 0) {
            ProductData productData1;

            for (int i = 0; i < cartList.size(); i++) {

                productData1 = cartList.get(i);
                if (productData1.getId().equals(productData.getId())) {
                    for (int j = 0; j < productData1.sku_details.size(); j++) {
                        if (productData.selectedSku != null) {
                            if (productData1.sku_details.get(j).getSku_id().equals(productData.selectedSku.getSku_id())) {
                                isPresent = true;
                                cartList.get(i).sku_details.get(j).setCart_quantity(productData.selectedSku.getCart_quantity());
                            }

                        }
                    }
                }

            }

            if (!isPresent) {
                cartList.add(productData);
            }
        } else {
            cartList.add(productData);
        }
    }

    public void removeCartItem(ProductData productData) {
        ProductData productData1;
        if (cartList.size() > 0) {
            for (int i = 0; i < cartList.size(); i++) {
                productData1 = cartList.get(i);
                if (productData1.getId().equals(productData.getId())) {
                    // The entry now shares the caller's sku_details list, so the removals below
                    // also change productData.sku_details.
                    productData1.sku_details = productData.sku_details;
                    for (int j = 0; j < productData1.sku_details.size(); j++) {
                        // selectedSku must be non-null once an id matches, because it is
                        // dereferenced here.
                        if (productData1.sku_details.get(j).getSku_id().equals(productData.selectedSku.getSku_id())) {
                            productData1.sku_details.get(j).setCart_quantity(productData.selectedSku.getCart_quantity());
                        }
                        // SKUs at quantity 0 or below are dropped, and j-- keeps the next SKU from
                        // being skipped: quantities [2, 0, 1] leave [2, 1]. The product entry
                        // stays in the list even if no SKU is left.
                        boolean blank = true;
                        if (productData1.sku_details.get(j).getCart_quantity() > 0) {
                            blank = false;
                        }
                        if (blank) {
                            cartList.get(i).sku_details.remove(j);
                            j--;
                        }
                    }
                }
            }
        }

    }

    /**
     * The matching entry is first given the copy's sku_details, so the SKU at selectedSkuIndex is
     * always found in it, and the first entry with the same product id is removed. After that one
     * removal, break loop leaves the labelled block.
     */
    public void removeCartItemFromCart(ProductData productData1,
                                       int selectedSkuIndex) {
        loop:
        {
            ProductData productData = new ProductData(productData1);
            if (cartList.size() > 0) {
                ProductData productData2;
                for (int i = 0; i < cartList.size(); i++) {

                    productData2 = cartList.get(i);
                    if (productData2.getId().equals(productData.getId())) {

                        productData2.sku_details = productData.sku_details;
                        for (int j = 0; j < productData2.sku_details.size(); j++) {
                            if (productData.sku_details.get(selectedSkuIndex).getSku_id().equals(cartList.get(i).sku_details.get(j).getSku_id())) {
                                cartList.remove(i);
                                break loop;
                            }
                        }
                    }

                }
            }
        }

    }

    // Updates the quantity of the selected SKU, removes the product when the quantity is zero, or adds it if missing
    public void insertItemIntoCartFromCartListOffline(ProductData productData,
                                                      int selectedSkuIndex) {
        String SKUID = productData.sku_details.get(selectedSkuIndex).getSku_id();
        int SKUQuantity = productData.sku_details.get(selectedSkuIndex).getCart_quantity();
        boolean isPresent = false;
        ProductData productData1;
        loop1:
        for (int i = 0; i < cartList.size(); i++) {
            if (cartList.get(i).getId().equals(productData.getId())) {
                for (int j = 0; j < cartList.get(i).sku_details.size(); j++) {
                    if (SKUID.equals(cartList.get(i).sku_details.get(j).getSku_id())) {
                        isPresent = true;

                        // A quantity of 0 removes entry i, and also position i of
                        // CartActivity.temp_product when that list is non-empty. An exception
                        // there is only logged, so the cart removal still stands.
                        if (SKUQuantity == 0) {
                            cartList.remove(i);
                            try {
                                if (CartActivity.temp_product.size() > 0) {
                                    CartActivity.temp_product.remove(i);
                                }
                            } catch (Exception e) {
                                Log.e("Crash", "Exception");
                            }
                        } else {
                            cartList.get(i).sku_details.get(j).setCart_quantity(SKUQuantity);
                        }
                        break loop1;
                    }
                }
            }
        }

        // A SKU not yet in the cart is added with whatever quantity it carries, including 0.
        if (!isPresent) {
            productData1 = new ProductData(productData);

            SKUDetails skuDetails = productData1.sku_details.get(selectedSkuIndex);
            productData1.sku_details.clear();
            productData1.sku_details.add(skuDetails);
            cartList.add(productData1);
        }
    }

    /**
     * Appends without checking for an entry with the same id.
     */
    public void addToCartList(ProductData productData) {
        cartList.add(productData);
    }

    /**
     * Replaces the contents of the existing list rather than the reference. Passing in the list
     * returned by getWishList leaves it empty, because the clear runs first.
     */
    public void addWishlist(ArrayList<GetWishlistData> newWishList) {
        wishList.clear();
        wishList.addAll(newWishList);
    }

    public ArrayList<GetWishlistData> getWishList() {
        return wishList;
    }

    public void clearWishList() {
        wishList.clear();
    }

    public void clearCartList() {
        cartList.clear();
    }

    /**
     * Counts SKU lines with a quantity above 0, not units: a product with SKUs at 2 and 3 plus one
     * at 0 gives 2.
     */
    public int getCartCount() {
        int count = 0;
        ArrayList<ProductData> arrayList =
                getCartList();
        for (int i = 0; i < arrayList.size(); i++) {
            for (int j = 0; j < arrayList.get(i).sku_details.size(); j++) {
                if (arrayList.get(i).sku_details.get(j) != null) {
                    if (arrayList.get(i).sku_details.get(j).getCart_quantity() > 0) {
                        count++;
                    }
                }
            }
        }
        return count;
    }

    /**
     * Matches ids here without regard to case, but the lookup it calls compares them exactly. So
     * product "P1" asked for as "p1" passes this check yet yields 0.
     */
    public int getCart(String product_id, String suk_id) {
        int st = 0;
        ArrayList<ProductData> arrayList =
                getCartList();
        for (int i = 0; i < arrayList.size(); i++) {
            for (int j = 0; j <
                    arrayList.get(i).sku_details.size(); j++) {
                if (arrayList.get(i).sku_details.get(j).getSku_id().equalsIgnoreCase(suk_id) && arrayList.get(i).getId().equalsIgnoreCase(product_id)) {
                    st = getCartQuantityForUniqueProduct(product_id, suk_id);
                }
            }
        }
        return st;
    }

    /**
     * Returns the quantity of the first entry that has the same product id and holds the SKU's id.
     * Returns 0 when no entry does or when skuDetails is null.
     */
    public int getCartQuantity(ProductData productData, SKUDetails skuDetails) {

        Log.i("cart list size", cartList.size() + "");

        if (cartList.size() > 0) {
            ProductData productData1;

            for (int i = 0; i < cartList.size(); i++) {

                productData1 = cartList.get(i);
                if (productData1.getId().equals(productData.getId())) {
                    for (int j = 0; j < productData1.sku_details.size(); j++) {
                        if (skuDetails != null) {
                            if (productData1.sku_details.get(j).getSku_id().equals(skuDetails.getSku_id())) {
                                return productData1.sku_details.get(j).getCart_quantity();
                            }

                        }
                    }
                }
            }
        }
        return 0;
    }


    /**
     * Replaces the cart with copies of the given products, each trimmed to the first SKU of the
     * copy. An element with no SKUs throws at get(0).
     */
    public void addToCartProductArrayList(ArrayList<ProductData> productDataArrayList) {
        if (cartList.size() > 0) {
            cartList.clear();
        }
        for (int i = 0; i < productDataArrayList.size(); i++) {
            ProductData data = new ProductData(productDataArrayList.get(i));

            SKUDetails skuDetails = data.sku_details.get(0);
            data.sku_details.clear();
            data.sku_details.add(skuDetails);

            cartList.add(data);

        }

    }

    /**
     * Same lookup as getCartQuantity but by raw ids; a null sku_id always gives 0.
     */
    public int getCartQuantityForUniqueProduct(String product_id, String sku_id) {

        Log.i("cart list size", cartList.size() + "");

        if (cartList.size() > 0) {
            ProductData productData1;

            for (int i = 0; i < cartList.size(); i++) {

                productData1 = cartList.get(i);
                if (productData1.getId().equals(product_id)) {
                    for (int j = 0; j < productData1.sku_details.size(); j++) {
                        if (sku_id != null) {
                            if (productData1.sku_details.get(j).getSku_id().equals(sku_id)) {
                                return productData1.sku_details.get(j).getCart_quantity();
                            }

                        }
                    }
                }
            }
        }
        return 0;
    }


    /**
     * Sets the SKU's quantity in every matching entry, or removes the entry when SKUQuantity is 0.
     * The break after a removal leaves only the SKU loop, so the scan of cartList goes on from the
     * next index.
     */
    public void decrement(int SKUQuantity, String product_id, String sku_id) {
        for (int i = 0; i < cartList.size(); i++) {
            if (cartList.get(i).getId().equals(product_id)) {
                for (int j = 0; j < cartList.get(i).sku_details.size(); j++) {
                    if (sku_id.equals(cartList.get(i).sku_details.get(j).getSku_id())) {

                        if (SKUQuantity == 0) {
                            cartList.remove(i);
                            break;
                        } else {
                            Log.e("SKUQuantity", "" + SKUQuantity);
                            cartList.get(i).sku_details.get(j).setCart_quantity(SKUQuantity);
                        }
                    }
                }
            }
        }

    }

    public ArrayList<ProductData> insertItemIntoCartFromCartListOfflineByUniqueProduct(String sku_id, ProductData productDataNew, String product_id, int qantity) {
        //use to add product into cart list by sku id
        ProductData productData1 = null;
        boolean isPresent = false;
        // Only the first entry holding both ids is touched; the inner break and the isPresent
        // check end both loops.
        for (int i = 0; i < cartList.size(); i++) {
            Log.e("cat i", "" + cartList.size());

            if (cartList.get(i).getId().equals(productDataNew.getId())) {
                for (int j = 0; j < cartList.get(i).sku_details.size(); j++) {
                    Log.e("SKUID", cartList.get(i).sku_details.get(j).getSku_id());
                    if (sku_id.equals(cartList.get(i).sku_details.get(j).getSku_id())) {
                        Log.e("cat yes", "" + cartList.size());
                        isPresent = true;
                        if (qantity == 0) {
                            Log.e("cat rem", "" + cartList.size());
                            cartList.remove(i);
                        } else {
                            Log.e("SKUQuantity", "" + qantity);
                            cartList.get(i).sku_details.get(j).setCart_quantity(qantity);
                        }
                        break;
                    }
                }
                if (isPresent) {
                    break;
                }
            }
        }

        // A missing product is added even when qantity is 0. The new entry keeps only the SKU of
        // productDataNew whose id is sku_id, or its first SKU when none matches.
        if (!isPresent) {
            productData1 = new ProductData(productDataNew);

            SKUDetails skuDetails = productData1.sku_details.get(0);
            for (SKUDetails sku : productData1.sku_details)
                if (sku_id.equals(sku.getSku_id()))
                    skuDetails = sku;
            productData1.sku_details.clear();

            skuDetails.setSku_id(skuDetails.getSku_id());
            // The chosen SKU takes the requested quantity before it is stored as the entry's only
            // SKU.
            skuDetails.setCart_quantity(qantity);

            productData1.sku_details.add(skuDetails);


            Log.e("skuid", skuDetails.getSku_id());
            Log.e("skuid", "" + skuDetails.getCart_quantity());
            cartList.add(productData1);

        }
        // Returns the live cartList itself, not a copy.
        return cartList;

    }


    // Enum-based holder for the shared cart instance
    public enum Instance {
        /**
         * The enum constant is created once, when the enum class is initialised, so every Init()
         * call returns the same CartData.
         */
        I1(new CartData());
        CartData carData;

        Instance(CartData cartData) {
            carData = cartData;
        }

        public CartData Init() {
            return carData;
        }

    }

}
