/*
 * Starts a Paytm payment for an order at checkout and lists card offers. Order data arrives as
 * serialized extras, either through the Bundle constructor or later through passDataToFragment,
 * which the host can call through the reference that onAttach stores on OrderInfoActivity. Tapping
 * the pay button builds a Paytm order from a random order id and the order total, then hands
 * control to the Paytm SDK, whose callbacks only log or show toasts. onResume and
 * setMenuVisibility both show the offers of the first "card" payment method when offer data is
 * present.
 */
package com.bradenor.tokri.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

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
import com.bradenor.tokri.models.OrderSummaryData;
import com.bradenor.tokri.models.TokriCashData;
import com.bradenor.tokri.models.cart.CartModel;
import com.bradenor.tokri.usecases.CreateOrderUseCase;
import com.bradenor.tokri.utils.Utilities;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class PaytmFragment extends Fragment implements View.OnClickListener, ActivityListener {
    private Context context;
    private CreateOrderUseCase createOrderUseCase;
    private FragmentListener fragmentListener;
    private BusyIndicator busyIndicator;
    private TextView btn_PayTM;
    /**
     * The last generated order id; a new one is drawn on every tap of the pay button.
     */
    private int randomInt = 0;
    private PaytmPGService Service = null;
    private ListView listOrder;
    private ProgressDialog pd;
    View rootView;
    private LoginResponseData loginData;
    private String location_id;
    private OrderInfoActivity orderInfoActivity;

    private CartModel cartModel;
    private OrderSummaryData orderData;
    private AddressResponseData addressResponseData;
    private DiscountModel discountModel;
    private TokriCashData tokriCashData;
    private ArrayList<GiftData> giftData;
    private OfferModel offerModel;
    private boolean isTokriUsed;
    private OfferListAdapter offerListAdapter;
    private String device_id;

    public PaytmFragment() {
    }

    /**
     * Fills the order fields from the bundle at construction. A fragment re-created by the system
     * uses the no-argument constructor, so these fields stay null until passDataToFragment runs.
     */
    @SuppressLint("ValidFragment")
    public PaytmFragment(Bundle bundle) {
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

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.acitivity_paytm_fragment, container, false);
        initUi();
        return rootView;
    }

    private void initUi() {
        // The second setOnClickListener below replaces this one, so taps reach the anonymous
        // listener; both paths end in setPaymentAdd.
        rootView.findViewById(R.id.btn_PayTM).setOnClickListener(this);
        btn_PayTM = (TextView) rootView.findViewById(R.id.btn_PayTM);
        listOrder = (ListView) rootView.findViewById(R.id.listOrder);
        btn_PayTM.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setPaymentAdd();
            }
        });
    }

    private void setPaymentAdd() {
        // Drawn from 0 to Integer.MAX_VALUE - 1 and sent as ORDER_ID text; for example, 123456
        // becomes "123456". Earlier ids are not checked, so a value can repeat.
        randomInt = new SecureRandom().nextInt(Integer.MAX_VALUE);
        // Uses the SDK's staging service for this transaction.
        Service = PaytmPGService.getStagingService();
        Map<String, String> paramMap = new HashMap<String, String>();
        paramMap.put("REQUEST_TYPE", "DEFAULT");
        paramMap.put("ORDER_ID", "" + randomInt);
        paramMap.put("MID", "YOUR_MERCHANT_ID");
        paramMap.put("CUST_ID", "YOUR_CUSTOMER_ID");
        paramMap.put("CHANNEL_ID", "WAP");
        paramMap.put("INDUSTRY_TYPE_ID", "Retail");
        paramMap.put("WEBSITE", "YOUR_WEBSITE_NAME");
        // orderData must be set by now, or this line throws; the total is turned into text by
        // string concatenation.
        paramMap.put("TXN_AMOUNT", "" + orderData.getTotal_amount());
        PaytmOrder Order = new PaytmOrder(paramMap);
        // The merchant object receives two endpoints, one that generates the checksum and one that
        // validates it.
        PaytmMerchant Merchant = new PaytmMerchant(
                "https://pguat.paytm.com/merchant-chksum/ChecksumGenerator", "https://pguat.paytm.com/merchant-chksum/ValidateChksum");
        Service.initialize(Order, Merchant, null);
        // Hands control to the SDK; the callbacks below run when it reports back, and none of them
        // creates an order. A successful response is only logged.
        Service.startPaymentTransaction(getActivity(), false, true, new PaytmPaymentTransactionCallback() {
            @Override
            public void onTransactionSuccess(Bundle inResponse) {
                Log.e("Response", String.valueOf(inResponse));
            }

            @Override
            public void onTransactionFailure(String inErrorMessage,
                                             Bundle inResponse) {
                Log.e("Error", "onTransactionFailure :" + inErrorMessage);
                Utilities.makeToast(getActivity(), "Payment failed: " + inErrorMessage);
                Bundle bundle = new Bundle();
                bundle.putString("alex", "Riverton");
                Log.e("Responseeee", bundle.toString());
            }

            @Override
            public void networkNotAvailable() {
                Log.e("", "NetWorkNotAvailable");
            }

            @Override
            public void clientAuthenticationFailed(String inErrorMessage) {
                Log.e("Error",
                        "clientAuthenticationFailed :" + inErrorMessage);
                Utilities.makeToast(getActivity(), "Payment failed: " + inErrorMessage);
            }

            @Override
            public void someUIErrorOccurred(String errorMessage) {
            }

            @Override
            public void onErrorLoadingWebPage(int errorCode, String description, String failingUrl) {
                Log.e("Error", "Error in loading web page :");
            }
        });
    }

    /**
     * Requires the host to be OrderInfoActivity; a failure in these casts is rethrown as a
     * ClassCastException that names the activity. It also registers this fragment as the
     * activity's passDataToFragment target.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            context = getActivity();
            orderInfoActivity = (OrderInfoActivity) context;
            orderInfoActivity.passDataToFragment = this;
            fragmentListener = (OrderInfoActivity) context;
        } catch (Exception e) {
            throw new ClassCastException(activity.toString() + " must implement OnHeadlineSelectedListener");
        }
    }

    /**
     * Reached only while this fragment is still the button's listener; initUi replaces it right
     * after setting it.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_PayTM:
                setPaymentAdd();
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Utilities.makeToast(getActivity(), "onResume Paytm");
        // Offers are listed only when the model has at least one payment method entry.
        if (offerModel != null && offerModel.offerDataModels != null && offerModel.offerDataModels.size() > 0) {
            setUpList();
        }
    }

    /**
     * Replaces every order field with the bundle's values; a key missing from the bundle sets its
     * field to null, or the flag to false.
     */
    @Override
    public void passDataToFragment(Bundle someValue) {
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


    /**
     * Shows the offers of the first card method; if no method is "card", the list keeps whatever
     * adapter it already had.
     */
    private void setUpList() {
        int position = getPosition();
        if (position >= 0) {
            offerListAdapter = new OfferListAdapter(getActivity(), offerModel.offerDataModels.get(position).offers);
            listOrder.setAdapter(offerListAdapter);
        }
    }

    private int getPosition() {
        // The match ignores case; for example, methods ["wallet", "Card"] give position 1.
        // getMethod_type() must not return null.
        for (int i = 0; i < offerModel.offerDataModels.size(); i++) {
            if (offerModel.offerDataModels.get(i).getMethod_type().equalsIgnoreCase("card"))
                return i;
        }
        return -1;
    }

    /**
     * Rebuilds the offer list each time the fragment becomes visible, the same check and call as
     * in onResume.
     */
    @Override
    public void setMenuVisibility(boolean menuVisible) {
        super.setMenuVisibility(menuVisible);
        if (menuVisible) {
            if (offerModel != null && offerModel.offerDataModels != null && offerModel.offerDataModels.size() > 0) {
                setUpList();
            }
        }
    }
}
