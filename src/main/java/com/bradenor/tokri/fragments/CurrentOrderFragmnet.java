/*
 * Shows the products of one order as a checkable list. The order comes from the arguments bundle
 * under "OrderDetailsData". Each of its slot_details entries adds its product_details to one flat
 * list and its menu_name to tempArraylist. The flat list feeds CurrentOrderAdapter, whose
 * checklist callbacks set or clear IsCheckList on a product by position and hand the same list
 * back to the adapter.
 */
package com.bradenor.tokri.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.bradenor.tokri.R;
import com.bradenor.tokri.adapters.CurrentOrderAdapter;
import com.bradenor.tokri.listeners.AddProductChecklist;
import com.bradenor.tokri.models.MyOrdersListingData;
import com.bradenor.tokri.models.product_response.ProductData;

import java.util.ArrayList;

public class CurrentOrderFragmnet extends Fragment {
    View rootView;
    private ListView listCurrentOrder;
    CurrentOrderAdapter adapter;
    ArrayList<ProductData> ArrayData;
    ArrayList<String>tempArraylist;
    MyOrdersListingData data;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
          rootView = inflater.inflate(R.layout.currentorderlayout, container, false);
        initUI();
        return rootView;
    }
    private void initUI(){
        ArrayData=new ArrayList<>();
        tempArraylist=new ArrayList<>();

        // Without arguments data stays null, yet setContentToAdapter reads data.slot_details, so
        // the order must be supplied in the arguments.
        if(getArguments()!=null){
            data = (MyOrdersListingData) this.getArguments().getSerializable("OrderDetailsData");
        }
        listCurrentOrder=(ListView)rootView.findViewById(R.id.listCurrentOrder);
        setContentToAdapter();
    }
    private void setContentToAdapter(){
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Flattens the slots in order: two slots with 2 and 3 products give 5 rows, while
                // tempArraylist gets the 2 menu names.
                for(int i=0;i<data.slot_details.size();i++) {
                    Log.e("position",""+String.valueOf(i));
                    ArrayData.addAll(data.slot_details.get(i).product_details);
                    tempArraylist.add(data.slot_details.get(i).menu_name);

                }
                Log.e("menuSize",String.valueOf(ArrayData.size()));
                // With no products the adapter is never created, so the list stays empty.
                if (ArrayData.size() > 0) {
                    adapter=new CurrentOrderAdapter(getActivity(),ArrayData,addProductChecklist);
                    listCurrentOrder.setAdapter(adapter);
                }
            }
        });
    }
    /**
     * Positions index ArrayData, the flattened list the adapter was built from, so they match the
     * displayed row order.
     */
    AddProductChecklist addProductChecklist = new AddProductChecklist() {
        @Override
        public void addProductIntoCheckListCheckItem(int position) {
            ArrayData.get(position).IsCheckList=true;
            adapter.setAdapterData(ArrayData);
        }

        @Override
        public void addProductIntoCheckListUnCheckItem(int CurrentItemPos) {
            ArrayData.get(CurrentItemPos).IsCheckList=false;
            adapter.setAdapterData(ArrayData);


        }
    };


}
