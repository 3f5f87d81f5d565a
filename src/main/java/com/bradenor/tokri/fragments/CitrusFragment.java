/*
 * Shows the user's Citrus wallet balance as a payment choice for the current order. When the view
 * is created, it loads the login email and stored mobile number and initialises the shared
 * CitrusClient. It then asks whether the user is a Citrus member; if so, it fetches the balance
 * and compares it with the order total to relabel the views. Order data arrives through the Bundle
 * constructor or through passDataToFragment, which the host OrderInfoActivity can call once
 * onAttach has registered this fragment. Tapping the add-money view sends the displayed balance
 * back to the activity through FragmentListener.
 */
package com.bradenor.tokri.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.citrus.sdk.Callback;
import com.citrus.sdk.CitrusClient;
import com.citrus.sdk.classes.Amount;
import com.citrus.sdk.classes.CitrusConfig;
import com.citrus.sdk.payment.PaymentOption;
import com.citrus.sdk.response.CitrusError;
import com.bradenor.tokri.R;
import com.bradenor.tokri.activity.CitrusSignInActivity;
import com.bradenor.tokri.activity.OrderInfoActivity;
import com.bradenor.tokri.citrus.Constants;
import com.bradenor.tokri.citrus.Utils;
import com.bradenor.tokri.commons.ActivityListener;
import com.bradenor.tokri.commons.FragmentListener;
import com.bradenor.tokri.models.AddressResponseData;
import com.bradenor.tokri.models.DiscountModel;
import com.bradenor.tokri.models.GiftData;
import com.bradenor.tokri.models.LoginResponseData;
import com.bradenor.tokri.models.OfferModel;
import com.bradenor.tokri.models.OrderSummaryData;
import com.bradenor.tokri.models.TokriCashData;
import com.bradenor.tokri.models.cart.CartModel;
import com.bradenor.tokri.preferences.PreferenceHelper;
import com.bradenor.tokri.utils.Utilities;

import java.util.ArrayList;
import java.util.List;

public class CitrusFragment extends Fragment implements
        CitrusSignInActivity.UserManagementInteractionListener,ActivityListener {
    /**
     * Static, so the client set up in initUI is shared by every instance and stays reachable after
     * this fragment goes.
     */
    public static CitrusClient citrusClient = null;
    private CitrusConfig citrusConfig = null;
    private Utils.PaymentType paymentType = null;
    /**
     * Static views: initUI binds them, the asynchronous balance callback writes to them, and
     * sendDataToActivity reads txtCitrus.
     */
    public static TextView txtAddMoney,txtCitrus,balancetext;
    View rootview;
    /**
     * Raw balance string from the last successful getBalance callback; empty until then.
     */
    String ammnt="";
    public static String email_Id="";
    public static String mobile_no="";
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
    /**
     * Holds the last answer from isCitrusMember and stays false until that call succeeds.
     */
    public static boolean iSMember=false;
    private OrderInfoActivity orderInfoActivity;
    LoginResponseData logindata;


    public CitrusFragment(){

    }
    /**
     * Copies the order data out of the bundle using the same keys that passDataToFragment reads; a
     * missing key leaves its field null, or false for is_tokri_used.
     */
    @SuppressLint("ValidFragment")
    public CitrusFragment(Bundle profileData){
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
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootview=inflater.inflate(R.layout.citrus_layout,container,false);
        initUI();
        return rootview;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // onCreateView binds the views again when the view is recreated.
        if (rootview != null && rootview.findViewById(R.id.txtCitrus) == txtCitrus) {
            // Clearing happens only while the static fields still point at this fragment's own
            // views, so another instance that has rebound them keeps its references.
            txtAddMoney = null;
            txtCitrus = null;
            balancetext = null;
        }
    }

    /**
     * Must run after rootview is inflated, because it looks up the three views inside it.
     */
    private void initUI() {
        logindata= PreferenceHelper.getLoginDetails(getActivity());
        email_Id=logindata.getEmail();
        mobile_no= PreferenceHelper.getStringPreferenceValue(getActivity(),"mobile_number");
        citrusClient = CitrusClient.getInstance(getActivity());
        citrusClient.enableLog(true);
        // The client is initialised before its first membership, balance or wallet request is
        // issued.
        citrusClient.init("YOUR_SIGNUP_ID", "YOUR_SIGNUP_SECRET",
                "YOUR_SIGNIN_ID", "YOUR_SIGNIN_SECRET",
                "YOUR_VANITY", Constants.environment);
        // Checks whether the user is already a Citrus member; if so, the wallet balance is fetched.
        citrusClient.isCitrusMember(email_Id, mobile_no, new Callback<Boolean>() {
            @Override
            public void success(Boolean aBoolean) {
                iSMember=aBoolean;
                if(aBoolean){
                    getBalance();
                }
            }

            // On error iSMember keeps its previous value and no balance is requested.
            @Override
            public void error(CitrusError citrusError) {

            }
        });
        citrusConfig = CitrusConfig.getInstance();
        citrusConfig.setColorPrimary("#F9A323");
        citrusConfig.setColorPrimaryDark("#E7961D");
        citrusConfig.setTextColorPrimary("#ffffff");

        // These views are bound after the membership request is issued; getBalance touches them
        // only when its own callback arrives.
        txtAddMoney = (TextView)rootview.findViewById(R.id.txtAddMoney);
        txtCitrus=(TextView) rootview.findViewById(R.id.txtCitrus);
        balancetext=(TextView)rootview.findViewById(R.id.balancetext);
        fetchWallet();

        // The string passed here is not read by sendDataToActivity, which builds a fixed bundle
        // apart from the balance.
        txtAddMoney.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sendDataToActivity("wallet");


            }
        });
    }
    /**
     * Requests the list of wallet payment options and only logs the result; errors are ignored.
     */
    private void fetchWallet(){

        citrusClient.getWallet(new Callback<List<PaymentOption>>() {
            @Override
            public void success(List<PaymentOption> paymentOptions) {
                Log.e("djd","sdjd"+paymentOptions);


            }

            @Override
            public void error(CitrusError citrusError) {

            }
        });
    }

    /**
     * Compares the balance with the order total to pick the labels. For example, a balance of
     * "500.00" against a total of 450 takes the last branch, which hides balancetext and labels
     * the button "Pay Using Wallet". An equal total sets both texts, and a smaller balance leaves
     * them unchanged.
     */
    private void getBalance() {

        citrusClient.getBalance(new Callback<Amount>() {
            @Override
            public void success(Amount amount) {
                try {
                    // The "Rs <value>" format matters: sendDataToActivity splits this text on the
                    // space to get the amount back.
                    txtCitrus.setText("Rs " + amount.getValue());
                    ammnt=amount.getValue();

                    // Concatenating with an empty string turns the total into text before parsing,
                    // so this works whatever type getTotal_amount returns.
                    float ran= Float.parseFloat(""+orderData.getTotal_amount());
                    float amn=Float.parseFloat(ammnt);
                    if(amn<ran){
                        // insufficient balance: the views are left unchanged
                    }
                    else if(amn==ran){

                        balancetext.setText("Proper Amount");
                        txtAddMoney.setText("Pay Using Wallet");

                    }
                    else {

                        balancetext.setVisibility(View.GONE);

                        txtAddMoney.setText("Pay Using Wallet");
                    }
                }catch (NullPointerException npe){}
            }

            @Override
            public void error(CitrusError citrusError) {
            }
        });

    }

    /**
     * Registers this fragment as the activity's passDataToFragment target so the activity can push
     * order data later. Any exception here, including a failed cast to OrderInfoActivity, is
     * rethrown as ClassCastException.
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
     * Replaces every order field with the values from the activity's bundle; absent keys reset
     * fields to null or false.
     */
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

    @Override
    public void onShowWalletScreen() {

    }
    /**
     * Expects txtCitrus to read "Rs <amount>" as written by getBalance. For example, "Rs 500.00"
     * gives range "500.00". The value "not" in the online key tells this wallet payment apart from
     * the one CitrusOnline sends.
     */
    private void sendDataToActivity(String value){
        Bundle profileData=new Bundle();
        profileData.putString("ExtraParamsResult","citrus wallet");
        profileData.putString("range",""+txtCitrus.getText().toString().split(" ")[1]);
        profileData.putString("online","not");
        fragmentListener.passDataToActivity(profileData);
    }



}
