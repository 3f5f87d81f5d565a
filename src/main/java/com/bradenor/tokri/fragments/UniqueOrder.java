/*
 * Loads one menu's products from the order service and shows them in a ListView. Each product
 * becomes one colon-joined text entry built from its first SKU. The arguments bundle supplies the
 * menu_name and menu_id lists and pos, which together pick the menu sent in the request.
 * onCreateView clears productDetails and starts UniqueProductAPI, whose worker thread posts the
 * request, parses the reply with Gson, fills productDetails, builds a new UniqueProductListAdapter
 * and attaches it on the UI thread; incremental does the same but appends. The static context and
 * uniqueProductListAdapter are shared by all instances and are released in onDestroy only while
 * they still belong to this one.
 */
package com.bradenor.tokri.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.bradenor.tokri.R;
import com.bradenor.tokri.adapters.UniqueProductListAdapter;
import com.bradenor.tokri.commons.Result;
import com.bradenor.tokri.listeners.ChangeDataSet;
import com.bradenor.tokri.models.LoginResponseData;
import com.bradenor.tokri.models.product_response.ProductData;
import com.bradenor.tokri.models.product_response.ProductResponse;
import com.bradenor.tokri.network.HttpManager;
import com.bradenor.tokri.preferences.PreferenceHelper;
import com.bradenor.tokri.utils.JSONUtils;

import java.util.ArrayList;

public class UniqueOrder extends Fragment {
    public ListView unique_product_list;
    public static final String ARG_PAGE = "ARG_PAGE";
    public LoginResponseData loginData;
    public String user_id;
    public String token;
    public String location_id;
    public String device_id;
    /**
     * Set to the newest instance in onCreate and cleared in onDestroy only if no later instance
     * has replaced it.
     */
    public static UniqueOrder context = null;
    /**
     * Static, so each completed load in any instance replaces it; onDestroy nulls it only while
     * this instance's list still shows it.
     */
    public static UniqueProductListAdapter uniqueProductListAdapter;
    private int mPage;
    ArrayList incrementsData = new ArrayList();
    public ProductResponse uniqueProductModel1;
    /**
     * Static menu index read by updateFragment; incremental and UniqueProductAPI read their own
     * local pos from the arguments instead.
     */
    public static int pos;
    public ArrayList<ProductData> productDatas = new ArrayList<>();

    public ArrayList menu_name = new ArrayList();
    public ArrayList menu_id = new ArrayList();
    public ArrayList ProductDetails = new ArrayList();
    /**
     * Display entries, each ten fields joined by ":": product name, id, brand name, brand id and
     * warehouse id, then the first SKU's pack size, SKU id, unit name, MRP and out-of-stock flag.
     * This is the list handed to the adapter, and the loaders change it from their worker threads.
     */
    public ArrayList productDetails = new ArrayList();
    /**
     * Both loaders post to this endpoint of the "order_service" base; their request JSON differs
     * only in the fifth argument, "10" in incremental and "0" in UniqueProductAPI.
     */
    public static String API_TO_GET_UNIQUE_PRODUCT_LIST_INCREMENT = "getuniqueproductsofferingagain";


    /**
     * Receives quantity changes from the adapter and writes them into productDatas, the
     * ProductData list, not into the productDetails text entries.
     */
    public ChangeDataSet listner = new ChangeDataSet() {
        public void changeDataSet(int position, int skuPosition, int quantity) {
            Log.e("Response from adapter", position + "\tSku Position :" + skuPosition + "\t Quantity:" + quantity);
            // Nothing checks bounds here, so position and skuPosition must be valid indexes into
            // productDatas and its SKU list or the call throws.
            productDatas.get(position).getSku_details().get(skuPosition)
                    .setCart_quantity(quantity);
        }

        public void changeDataSetCart(int position, int skuPosition, int quantity, ArrayList<ProductData> productList) {
            try {
                // Applies the change only when no replacement list is passed and productDatas has
                // entries; a bad index is caught and printed, so that quantity is dropped.
                if (productList == null && productDatas != null
                        && productDatas.size() > 0) {
                    productDatas.get(position).getSku_details().get(skuPosition)
                            .setCart_quantity(quantity);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };


    /**
     * Needs a network connection but, unlike UniqueProductAPI, does not check
     * PreferenceHelper.is_online; with no network it does nothing at all.
     */
    public void incremental() {
        Log.e("came", "ininon");
        if (HttpManager.IsNetAvailable(getActivity())) {
            location_id = PreferenceHelper.getStringPreferenceValue(getActivity(), "location_id");
            // When no login details are stored, user_id and token keep their previous values,
            // which may be null.
            loginData = PreferenceHelper.getLoginDetails(getActivity());
            if (loginData != null) {
                user_id = loginData.getUser_id();
                token = loginData.getToken();
            }
            Thread thread = new Thread() {

                public void run() {
                    menu_name = (ArrayList) getArguments().getSerializable(
                            "menu_name");
                    menu_id = (ArrayList) getArguments().getSerializable(
                            "menu_id");
                    // pos must index both menu_id and menu_name; the lookups in the request line
                    // below run outside any try block.
                    int pos = (Integer) getArguments().getSerializable(
                            "pos");
                    Result result = new Result();

                    String json = JSONUtils.jsonToGetIncrementUniqueProduct(user_id, location_id, token, "10",
                            "10", menu_id.get(pos).toString(), menu_name.get(pos).toString());
                    String url = HttpManager.buildURL("order_service", API_TO_GET_UNIQUE_PRODUCT_LIST_INCREMENT);
                    result = HttpManager.executePost(url, json);
                    String responce;
                    Gson gson;
                    ProductResponse productResponse;
                    try {
                        // A missing or unparseable reply lands in the catch below, which logs the
                        // request and returns, leaving productDetails and the adapter as they
                        // were.
                        responce = (String) result.getExtras("JsonString");
                        Log.e("responce", responce);
                        Log.e("posin", pos + "");
                        gson = new Gson();
                        productResponse = gson.fromJson(responce,
                                ProductResponse.class);
                    } catch (Exception e) {
                        e.printStackTrace();
                        String inc = (String) result.getExtras("JsonString");
                        Log.e("inc", inc);
                        Log.e("json", json);
                        return;
                    }
                    try {
                        // The reply holds only the requested menu, at index 0. Its products are
                        // appended after the existing entries, with i indexing product_details.
                        for (int i = 0; i <= productResponse.productList.get(0).product_details.size() - 1; i++) {
                            Log.e("y", "" + i);

                            try {
                                productDetails.add(productResponse.productList.get(0).product_details.get(i).getProduct_name() + ":" + productResponse.productList.get(0).product_details.get(i).getId() + ":" + productResponse.productList.get(0).product_details.get(i).getBrand_name() + ":" + productResponse.productList.get(0).product_details.get(i).getBrand_id() + ":" + productResponse.productList.get(0).product_details.get(i).getWarehouse_id() + ":" + productResponse.productList.get(0).product_details.get(i).sku_details.get(0).getPack_size() + ":" + productResponse.productList.get(0).product_details.get(i).sku_details.get(0).getSku_id() + ":" + productResponse.productList.get(0).product_details.get(i).sku_details.get(0).getUnit_name() + ":" + productResponse.productList.get(0).product_details.get(i).sku_details.get(0).getMrp_price()
                                        + ":" + productResponse.productList.get(0).product_details.get(i).sku_details.get(0).isOut_of_stock());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        // A product with no SKU throws at get(0) and is skipped. Any other failure
                        // here is logged, and uniqueProductListAdapter keeps its previous value.
                        uniqueProductListAdapter = new UniqueProductListAdapter(getActivity(), pos, productDetails);
                        getActivity().runOnUiThread(new Runnable() {
                            public void run() {
                                Log.e("yes", "yes");
                                unique_product_list.setAdapter(uniqueProductListAdapter);
                                uniqueProductListAdapter.notifyDataSetChanged();
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Reached after a successful load and after a failed list build alike, logging
                    // the reply and the request once more.
                    String inc = (String) result.getExtras("JsonString");
                    Log.e("inc", inc);
                    Log.e("json", json);
                }
            };
            // The request runs on this new thread, so incremental returns to its caller at once.
            thread.start();
        }
    }


    public void UniqueProductAPI() {
        menu_name = (ArrayList) getArguments().getSerializable("menu_name");
        menu_id = (ArrayList) getArguments().getSerializable("menu_id");
        // Copied into a final local so the worker Runnable can capture it; this local shadows the
        // static pos.
        final int pos = (Integer) getArguments().getSerializable("pos");
        // When offline, or when PreferenceHelper.is_online is false, no request is made and the
        // list keeps whatever adapter it had.
        if (HttpManager.IsNetAvailable(getActivity()) && PreferenceHelper.is_online) {
            location_id = PreferenceHelper.getStringPreferenceValue(getActivity(), "location_id");
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // Login details are read on the worker thread here, whereas incremental reads
                    // them before starting its thread.
                    loginData = PreferenceHelper.getLoginDetails(getActivity());
                    if (loginData != null) {
                        user_id = loginData.getUser_id();
                        token = loginData.getToken();
                    }
                    String json = JSONUtils.jsonToGetIncrementUniqueProduct(user_id, location_id, token, "10",
                            "0", menu_id.get(pos).toString(), menu_name.get(pos).toString());

                    String url = HttpManager.buildURL("order_service", API_TO_GET_UNIQUE_PRODUCT_LIST_INCREMENT);
                    Log.e("json", json);
                    Result result = new Result();
                    try {
                        // Everything from the post to attaching the adapter sits in one try, so
                        // any failure, including a reply whose productList is empty, is printed
                        // and the list stays as it was.
                        result = HttpManager.executePost(url, json);
                        String responce = (String) result.getExtras("JsonString");
                        Log.e("responce", responce);
                        Log.e("posin", pos + "");
                        Gson gson = new Gson();
                        // The list below is filled from this parsed reply, which holds only the
                        // requested menu, at index 0.
                        final ProductResponse productResponse = gson.fromJson(responce,
                                ProductResponse.class);
                        int added = 0;
                        // Inserting at index added from 0 puts these entries, in order, ahead of
                        // anything already in productDetails. A product with no SKU throws at
                        // get(0) and is skipped.
                        for (int i = 0; i <= productResponse.productList.get(0).product_details.size() - 1; i++) {
                            try {
                                productDetails.add(added, productResponse.productList.get(0).product_details.get(i).getProduct_name() + ":" + productResponse.productList.get(0).product_details.get(i).getId() + ":" + productResponse.productList.get(0).product_details.get(i).getBrand_name() + ":" + productResponse.productList.get(0).product_details.get(i).getBrand_id() + ":" + productResponse.productList.get(0).product_details.get(i).getWarehouse_id() + ":" + productResponse.productList.get(0).product_details.get(i).sku_details.get(0).getPack_size() + ":" + productResponse.productList.get(0).product_details.get(i).sku_details.get(0).getSku_id() + ":" + productResponse.productList.get(0).product_details.get(i).sku_details.get(0).getUnit_name() + ":" + productResponse.productList.get(0).product_details.get(i).sku_details.get(0).getMrp_price()
                                        + ":" + productResponse.productList.get(0).product_details.get(i).sku_details.get(0).isOut_of_stock());
                                // added advances only after a successful insert, so a skipped
                                // product leaves no gap: with [X] already present and products A,
                                // B in the reply, the list becomes [A, X] and then [A, B, X].
                                added++;
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        // The adapter is built even if some products were skipped. setAdapter is
                        // posted to the UI thread because views may only be touched there.
                        uniqueProductListAdapter = new UniqueProductListAdapter(getActivity(), pos, productDetails);
                        getActivity().runOnUiThread(new Runnable() {
                            public void run() {
                                unique_product_list.setAdapter(uniqueProductListAdapter);
                                uniqueProductListAdapter.notifyDataSetChanged();
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }).start();

        }
    }


    /**
     * Without arguments, this reuses the previous uniqueProductModel1 and the static pos. It
     * appends the same colon-joined entries as the loaders. It needs
     * uniqueProductListAdapter to be set already and must run on the UI thread.
     */
    public void updateFragment() {
        // Without arguments, the method relies on uniqueProductModel1 and pos from an earlier
        // call; a null model throws at the size lookup below.
        if (getArguments() != null) {
            uniqueProductModel1 = (ProductResponse) getArguments().getSerializable(
                    "OrderDetailsData");
            pos = (Integer) getArguments().getSerializable(
                    "pos");
        }
        // Here pos indexes productList of the full model, while the loaders always read index 0 of
        // a one-menu reply.
        int size = uniqueProductModel1.productList.get(pos).product_details.size();
        Log.e("pos", pos + "size" + size);
        for (int i = 0; i <= size - 1; i++) {
            try {
                productDetails.add(uniqueProductModel1.productList.get(pos).product_details.get(i).getProduct_name() + ":" + uniqueProductModel1.productList.get(pos).product_details.get(i).getId() + ":" + uniqueProductModel1.productList.get(pos).product_details.get(i).getBrand_name() + ":" + uniqueProductModel1.productList.get(pos).product_details.get(i).getBrand_id() + ":" + uniqueProductModel1.productList.get(pos).product_details.get(i).getWarehouse_id() + ":" + uniqueProductModel1.productList.get(pos).product_details.get(i).sku_details.get(0).getPack_size() + ":" + uniqueProductModel1.productList.get(pos).product_details.get(i).sku_details.get(0).getSku_id() + ":" + uniqueProductModel1.productList.get(pos).product_details.get(i).sku_details.get(0).getUnit_name() + ":" + uniqueProductModel1.productList.get(pos).product_details.get(i).sku_details.get(0).getMrp_price()
                        + ":" + uniqueProductModel1.productList.get(pos).product_details.get(i).sku_details.get(0).isOut_of_stock());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Reattaches whichever shared adapter is current and notifies it; a null adapter throws
        // here.
        unique_product_list.setAdapter(uniqueProductListAdapter);
        uniqueProductListAdapter.notifyDataSetChanged();
        // Shows a fixed short toast on every call.
        Toast.makeText(getActivity(), "in start", Toast.LENGTH_SHORT).show();

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The arguments must be set before onCreate or this throws; mPage is only stored.
        mPage = getArguments().getInt(ARG_PAGE);
        // Static, so each new instance overwrites the previous one here.
        context = this;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {


        View view = inflater.inflate(R.layout.pager_fragment, container, false);


        unique_product_list = (ListView) view.findViewById(R.id.unique_product_list);

        // Every recreation of the view sends another request and refills productDetails.
        productDetails.clear();
        UniqueProductAPI();

        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing only its own references keeps a newer instance's context intact.
        if (context == this) {
            context = null;
        }
        // The identity check leaves the shared adapter alone when another instance's load has
        // replaced it.
        if (unique_product_list != null && unique_product_list.getAdapter() == uniqueProductListAdapter) {
            uniqueProductListAdapter = null;
        }
    }

}
