/*
 * Offers the online Citrus payment option for an order. Its view has a single tappable text view.
 * Tapping it sends OrderInfoActivity a bundle with the online key set to "online" and an empty
 * range. The bundle goes through the FragmentListener that onAttach takes from the host. The order
 * fields are filled either by the Bundle constructor or by passDataToFragment, which use the same
 * keys as CitrusFragment.
 */
package com.bradenor.tokri.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bradenor.tokri.R;
import com.bradenor.tokri.activity.OrderInfoActivity;
import com.bradenor.tokri.commons.ActivityListener;
import com.bradenor.tokri.commons.FragmentListener;
import com.bradenor.tokri.models.AddressResponseData;
import com.bradenor.tokri.models.DiscountModel;
import com.bradenor.tokri.models.GiftData;
import com.bradenor.tokri.models.OfferModel;
import com.bradenor.tokri.models.OrderSummaryData;
import com.bradenor.tokri.models.TokriCashData;
import com.bradenor.tokri.models.cart.CartModel;
import com.bradenor.tokri.utils.Utilities;

import java.util.ArrayList;

public class CitrusOnline extends Fragment implements ActivityListener {
    private CartModel cartModel;
    private OrderSummaryData orderData;
    private AddressResponseData addressResponseData;
    private DiscountModel discountModel;
    private TokriCashData tokriCashData;
    private ArrayList<GiftData> giftData;
    private OfferModel offerModel;
    private boolean isTokriUsed;
    private String device_id;
    private Context context;
    private FragmentListener fragmentListener;
    private OrderInfoActivity orderInfoActivity;
    View rootview;
    TextView paycit;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates citrusonline and wires its only tap target to sendDataToActivity.
        rootview=inflater.inflate(R.layout.citrusonline,container,false);
        paycit=(TextView)rootview.findViewById(R.id.paycit);
        paycit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The argument is not read by sendDataToActivity; the bundle sent is the same on
                // every tap.
                sendDataToActivity("wallet");
            }
        });
        return rootview;
    }

    public CitrusOnline(){

    }
    /**
     * Reads the order bundle with the same keys as passDataToFragment; missing entries leave
     * fields null, or false for is_tokri_used.
     */
    @SuppressLint("ValidFragment")
    public CitrusOnline(Bundle profileData){
        this.cartModel= (CartModel) profileData.getSerializable("ExtraParamsResult");
        this.orderData= (OrderSummaryData) profileData.getSerializable("OrderDetails");
        this.addressResponseData= (AddressResponseData) profileData.getSerializable("Address");
        this.discountModel= (DiscountModel) profileData.getSerializable("Applied_coupons");
        this.tokriCashData= (TokriCashData) profileData.getSerializable("tokri_cash_used");
        this.giftData= (ArrayList<GiftData>) profileData.getSerializable("gift_data");
        this.offerModel= (OfferModel) profileData.getSerializable("offer_data");
        this.isTokriUsed=profileData.getBoolean("is_tokri_used",false);
        this.device_id= Utilities.getDeviceId(getActivity());
    }


    @Override
    public void passDataToFragment(Bundle someValue) {
        this.cartModel= (CartModel) someValue.getSerializable("ExtraParamsResult");
        this.orderData= (OrderSummaryData) someValue.getSerializable("OrderDetails");
        this.addressResponseData= (AddressResponseData) someValue.getSerializable("Address");
        this.discountModel= (DiscountModel) someValue.getSerializable("Applied_coupons");
        this.tokriCashData= (TokriCashData) someValue.getSerializable("tokri_cash_used");
        this.giftData= (ArrayList<GiftData>) someValue.getSerializable("gift_data");
        this.offerModel= (OfferModel) someValue.getSerializable("offer_data");
        this.isTokriUsed=someValue.getBoolean("is_tokri_used",false);
        this.device_id= Utilities.getDeviceId(getActivity());

    }

    /**
     * Makes this fragment the activity's passDataToFragment target and keeps the activity as its
     * FragmentListener. Any failure, such as a host that is not OrderInfoActivity, is rethrown as
     * ClassCastException.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try{
            this.context=getActivity();
            this.orderInfoActivity= (OrderInfoActivity) context;
            orderInfoActivity.passDataToFragment=this;
            fragmentListener= (FragmentListener) ((OrderInfoActivity)context);
        }catch (Exception e){
            throw new ClassCastException(activity.toString()+" must implement OnHeadlineSelectedListener");
        }

    }
    /**
     * Sends the same payment label as CitrusFragment but no balance. The online value tells the
     * activity this is the online path rather than the wallet-balance path.
     */
    private void sendDataToActivity(String value){
        Bundle profileData=new Bundle();
        profileData.putString("ExtraParamsResult","citrus wallet");
        profileData.putString("range","");
        profileData.putString("online","online");
        fragmentListener.passDataToActivity(profileData);
    }

}
