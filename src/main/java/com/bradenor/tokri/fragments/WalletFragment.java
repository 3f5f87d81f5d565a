/*
 * Payment-method step hosted by OrderInfoActivity that lists wallet offers for the current order.
 * Order data arrives through the Bundle constructor or later through passDataToFragment, which
 * onAttach enables by registering this fragment on the activity. When the view is built, initUi
 * shows the list only if offer data exists and fills it from the first offer model whose method
 * type is "Wallet". A tap on an offer sends that offer's payment method back to the activity
 * through FragmentListener. setPaymentAdd builds a payment order from the order total and starts a
 * transaction whose callbacks only log.
 */
package com.bradenor.tokri.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.paytm.pgsdk.PaytmMerchant;
import com.paytm.pgsdk.PaytmOrder;
import com.paytm.pgsdk.PaytmPGService;
import com.paytm.pgsdk.PaytmPaymentTransactionCallback;
import com.bradenor.tokri.R;
import com.bradenor.tokri.activity.OrderInfoActivity;
import com.bradenor.tokri.adapters.OfferListAdapter;
import com.bradenor.tokri.commons.ActivityListener;
import com.bradenor.tokri.commons.FragmentListener;
import com.bradenor.tokri.customview.BusyIndicator;
import com.bradenor.tokri.models.AddressResponseData;
import com.bradenor.tokri.models.DiscountModel;
import com.bradenor.tokri.models.GiftData;
import com.bradenor.tokri.models.LoginResponseData;
import com.bradenor.tokri.models.OfferModel;
import com.bradenor.tokri.models.OffersData;
import com.bradenor.tokri.models.OrderSummaryData;
import com.bradenor.tokri.models.TokriCashData;
import com.bradenor.tokri.models.cart.CartModel;
import com.bradenor.tokri.usecases.CreateOrderUseCase;
import com.bradenor.tokri.utils.Utilities;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

public class WalletFragment extends Fragment implements ActivityListener, View.OnClickListener {

    View rootView;
    ListView listOrder;
    private CreateOrderUseCase createOrderUseCase;
    private ProgressDialog pd;
    private FragmentListener fragmentListener;
    private String location_id, device_id;
    private Context context;
    private LoginResponseData loginData;
    private OrderInfoActivity orderInfoActivity;
    /**
     * Holds a value from 0 to 999 once setPaymentAdd has run.
     */
    private int randomInt = 0;
    private PaytmPGService Service = null;
    private ArrayList<OffersData> offersDatas;
    private CartModel cartModel;
    private OrderSummaryData orderData;
    private AddressResponseData addressResponseData;
    private DiscountModel discountModel;
    private TokriCashData tokriCashData;
    private ArrayList<GiftData> giftData;
    private OfferModel offerModel;
    private OfferListAdapter offerListAdapter;
    private boolean isTokriUsed;
    private BusyIndicator busyIndicator;
    /**
     * When the framework recreates the fragment it calls only this no-argument constructor, so
     * every order field stays null until passDataToFragment supplies it.
     */
    public WalletFragment(){

    }
    /**
     * Lint flags fragment constructors that take arguments, hence the suppression; the bundle keys
     * read here are the same ones passDataToFragment reads.
     */
    @SuppressLint("ValidFragment")
    public WalletFragment(Bundle bundle){
        cartModel = (CartModel) bundle.getSerializable("ExtraParamsResult");
        orderData = (OrderSummaryData) bundle.getSerializable("OrderDetails");
        addressResponseData = (AddressResponseData) bundle.getSerializable("Address");
        discountModel = (DiscountModel) bundle.getSerializable("Applied_coupons");
        tokriCashData = (TokriCashData) bundle.getSerializable("tokri_cash_used");
        giftData = (ArrayList<GiftData>) bundle.getSerializable("gift_data");
        offerModel = (OfferModel) bundle.getSerializable("offer_data");
        isTokriUsed = bundle.getBoolean("is_tokri_used", false);
        device_id = Utilities.getDeviceId(getActivity());
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.acitivity_paytm_fragment, container, false);
        initUi();

        return rootView;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host must be an OrderInfoActivity; any failure in these casts is rethrown as
        // ClassCastException. Registering on passDataToFragment lets the activity push new order
        // data to this fragment later.
        try {
            context = getActivity();
            orderInfoActivity = (OrderInfoActivity) context;
            orderInfoActivity.passDataToFragment = this;
            fragmentListener = (OrderInfoActivity) context;

        } catch (Exception e) {
            throw new ClassCastException(activity.toString() + " must implement OnHeadlineSelectedListener");
        }
    }

    private void initUi(){
        listOrder = (ListView) rootView.findViewById(R.id.listOrder);
        // All three checks must pass to show the list; otherwise it is hidden and given no
        // adapter.
        if(offerModel!=null&& offerModel.offerDataModels!=null && offerModel.offerDataModels.size()>0) {

            listOrder.setVisibility(View.VISIBLE);
            setUpList();
        }else{
            listOrder.setVisibility(View.GONE);
        }
        // The listener is set whether or not the list is shown; it indexes offersDatas, which only
        // setUpList fills.
        listOrder.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                Bundle bundle = new Bundle();
                OffersData offersData = offersDatas.get(position);
                // The payment method is turned into text by concatenation, so a null value arrives
                // as "null".
                bundle.putString("ExtraParamsResult",""+offersData.getPayment_method());
                fragmentListener.passDataToActivity(bundle);
            }
        });

    }

    private void setPaymentAdd(){
        // nextInt(1000) yields a value from 0 to 999.
        randomInt = (new Random()).nextInt((1000) );
        Service = PaytmPGService.getStagingService();
        PaytmMerchant Merchant = new PaytmMerchant("https://pguat.paytm.com/merchant-chksum/ChecksumGenerator","https://pguat.paytm.com/merchant-chksum/ValidateChksum");
        Map<String, String> paramMap = new HashMap<>();

        paramMap.put( "REQUEST_TYPE" , "DEFAULT");
        paramMap.put( "ORDER_ID" , "ORD123456");
        paramMap.put( "MID" , "YOUR_PAYTM_MERCHANT_ID");
        paramMap.put( "CUST_ID" , "CUST110");
        paramMap.put( "CHANNEL_ID" , "WAP");
        paramMap.put( "INDUSTRY_TYPE_ID" , "Retail");
        paramMap.put( "WEBSITE" , "paytm");
        // orderData must be set before this runs, and the total is sent as its string form.
        paramMap.put( "TXN_AMOUNT" , "" + orderData.getTotal_amount());
        paramMap.put( "THEME" , "merchant");

        PaytmOrder Order = new PaytmOrder(paramMap);
        // initialize must come before startPaymentTransaction. All of the callbacks below only
        // log, or do nothing, so no outcome is reported to the activity.
        Service.initialize(Order,Merchant,null);
        Service.startPaymentTransaction(getActivity(), true, true,
                new PaytmPaymentTransactionCallback()
                {
                    @Override
                    public void onTransactionSuccess(Bundle inResponse)
                    {
                        Log.e("Response", String.valueOf(inResponse));
                    }
                    @Override
                    public void onTransactionFailure(String inErrorMessage, Bundle inResponse)
                    {
                        Log.e("Error", "onTransactionFailure :"+inErrorMessage);
                    }
                    @Override
                    public void networkNotAvailable()
                    {
                        Log.e("", "NetWorkNotAvailable");
                    }
                    @Override
                    public void clientAuthenticationFailed(String inErrorMessage)
                    {
                        Log.e("Error", "clientAuthenticationFailed :"+inErrorMessage);
                    }
                    @Override
                    public void someUIErrorOccurred(String inErrorMessage) { }

                    @Override
                    public void onErrorLoadingWebPage(int iniErrorCode, String inErrorMessage, String inFailingUrl) {
                        Log.e("Error", "Error in loading web page :");
                    }
                });
    }

    @Override
    public void passDataToFragment(Bundle someValue) {
        // Replaces every order field; an absent key becomes null and is_tokri_used becomes false.
        // The list is not rebuilt here, because initUi reads offerModel only when the view is
        // inflated.
        cartModel = (CartModel) someValue.getSerializable("ExtraParamsResult");
        orderData = (OrderSummaryData) someValue.getSerializable("OrderDetails");
        addressResponseData = (AddressResponseData) someValue.getSerializable("Address");
        discountModel = (DiscountModel) someValue.getSerializable("Applied_coupons");
        tokriCashData = (TokriCashData) someValue.getSerializable("tokri_cash_used");
        giftData = (ArrayList<GiftData>) someValue.getSerializable("gift_data");
        offerModel = (OfferModel) someValue.getSerializable("offer_data");
        isTokriUsed = someValue.getBoolean("is_tokri_used", false);
        device_id = Utilities.getDeviceId(getActivity());
    }

    private void setUpList() {
        int posValue = getPosition();
        if (posValue >= 0) {
            offersDatas = new ArrayList<>();
            // offersDatas becomes the chosen model's own offers list, so the adapter and the click
            // handler index the same list.
            offersDatas = offerModel.offerDataModels.get(posValue).offers;
            offerListAdapter = new OfferListAdapter(getActivity(), offersDatas);
            listOrder.setAdapter(offerListAdapter);
        }
    }
    /**
     * Returns the first index whose method type equals "Wallet" ignoring case, or -1 if there is
     * none; for example, types Card, WALLET, Wallet give 1. A null method type throws.
     */
    private int getPosition(){
        int i =-1;
        for(int pos = 0; pos< offerModel.offerDataModels.size(); pos++){
            if(offerModel.offerDataModels.get(pos).getMethod_type().equalsIgnoreCase("Wallet")){
                i=pos;
                break;
            }else{
                i=-1;
            }
        }
        return i;
    }
    @Override
    public void onClick(View view) {
        switch (view.getId()){
            // The listOrder case takes no action, and any other id falls through as well.
            case R.id.listOrder:
                break;
        }
    }
    /**
     * Uses the same "ExtraParamsResult" key as the item click, so the activity reads both the same
     * way.
     */
    private void sendDataToActivity(String eMoved){
        Bundle bundle = new Bundle();
        bundle.putString("ExtraParamsResult",""+eMoved);
        fragmentListener.passDataToActivity(bundle);
    }
}
