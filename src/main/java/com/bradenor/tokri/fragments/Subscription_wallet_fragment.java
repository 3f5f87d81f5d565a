/*
 * Lists card payment offers for a subscription order and reports the chosen offer's payment method
 * to SubscriptionOrderInfoActivity. The OfferModel arrives either through the bundle constructor
 * or through passDataToFragment, which the activity can reach once onAttach has registered this
 * fragment. It must be in place before onCreateView, which picks the "Card" group from it and
 * fills the list. If there are no groups, an error dialog is shown instead. Tapping a row sends
 * that offer's payment method, marked online, back through the FragmentListener.
 */
package com.bradenor.tokri.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.bradenor.tokri.R;
import com.bradenor.tokri.activity.SubscriptionOrderInfoActivity;
import com.bradenor.tokri.adapters.OfferListAdapter;
import com.bradenor.tokri.commons.ActivityListener;
import com.bradenor.tokri.commons.BusyIndicator;
import com.bradenor.tokri.commons.FragmentListener;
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
import com.bradenor.tokri.utils.AlertDialogUtils;
import com.bradenor.tokri.utils.Utilities;

import java.util.ArrayList;

public class Subscription_wallet_fragment extends Fragment implements ActivityListener, View.OnClickListener {

    private String location_id;
    private CartModel cartModel;
    private OrderSummaryData orderData;
    private AddressResponseData addressResponseData;
    private Context context;
    private SubscriptionOrderInfoActivity orderInfoActivity;
    private LoginResponseData loginData;
    private ListView listOrder;
    private DiscountModel discountModel;
    private ArrayList<OffersData> offersDatas;
    private OfferListAdapter offerListAdapter;
    private CreateOrderUseCase createOrderUseCase;
    private BusyIndicator busyIndicator;
    private ProgressDialog pd;
    View view;
    private FragmentListener fragmentListener;
    private TokriCashData tokriCashData;
    private ArrayList<GiftData> giftData;
    private OfferModel offerModel;
    private boolean isTokriUsed;
    private String device_id;


    @SuppressLint("ValidFragment")
    public Subscription_wallet_fragment(Bundle bundle) {
        // Only the offer data is read here; the Tokri flag and device id are set only by
        // passDataToFragment.
        offerModel = (OfferModel) bundle.getSerializable("offer_data");
    }

    public Subscription_wallet_fragment() {
    }

    @Override
    public void passDataToFragment(Bundle someValue) {
        // Each push replaces the offer data; isTokriUsed falls back to false when the key is
        // absent.
        offerModel = (OfferModel) someValue.getSerializable("offer_data");
        isTokriUsed = someValue.getBoolean("is_tokri_used", false);
        device_id = Utilities.getDeviceId(getActivity());
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // A host other than SubscriptionOrderInfoActivity fails the cast, which is rethrown as a
        // ClassCastException. On success the activity both receives this fragment's results and
        // can push offer data into it.
        try {
            context = getActivity();
            orderInfoActivity = (SubscriptionOrderInfoActivity) context;
            orderInfoActivity.passDataToFragment = this;
            fragmentListener = (SubscriptionOrderInfoActivity) context;
        } catch (Exception e) {
            throw new ClassCastException(activity.toString()
                    + " must implement OnHeadlineSelectedListener");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.acitivity_paytm_fragment, container, false);
        listOrder = (ListView) view.findViewById(R.id.listOrder);
        // The list is built only when there is at least one payment-method group; a null model, a
        // null group list or an empty one all lead to the error dialog.
        if (offerModel != null && offerModel.offerDataModels != null && offerModel.offerDataModels.size() > 0) {
            listOrder.setVisibility(View.VISIBLE);
            setUpList();
        } else {
            try {
                // The dialog is posted through the host activity. A NullPointerException from a
                // missing activity is swallowed, so view creation still returns the view.
                getActivity().runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        try {
                            AlertDialogUtils.showOKDialog(
                                    getActivity(), "Error",
                                    "Please try again", false);
                        } catch (NullPointerException npe) {

                        }
                    }
                });
            } catch (NullPointerException npe) {

            }
        }


        // The listener is attached even when no adapter was set; in that case the list has no rows
        // to tap.
        listOrder.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                Bundle bundle = new Bundle();
                // The tap position indexes offersDatas directly, which matches because the adapter
                // was built from that same list.
                OffersData offersData = offersDatas.get(position);
                bundle.putString("range", "");
                bundle.putString("online", "online");
                // Concatenating with "" turns a null payment method into the text "null" rather
                // than a null extra.
                bundle.putString("ExtraParamsResult", offersData.getPayment_method() + "");
                fragmentListener.passDataToActivity(bundle);
            }
        });
        return view;
    }

    /**
     * Shows the offers of the first group whose method type is "Card", ignoring case. For example,
     * groups [Wallet, card, NetBanking] give index 1. When nothing matches, the index is -1 and
     * the list gets no adapter.
     */
    private void setUpList() {
        int index = getPosition();

        if (index >= 0) {
            offersDatas = new ArrayList<>();
            // The adapter is given the group's own offers list; no copy is made.
            offersDatas = offerModel.offerDataModels.get(index).offers;
            offerListAdapter = new OfferListAdapter(getActivity(), offersDatas);
            listOrder.setAdapter(offerListAdapter);
        }
    }

    // Index of the "Card" payment method group, or -1 if there is none.
    private int getPosition() {
        // The scan goes in order and returns at the first match, so when several groups are Card
        // the earliest one wins.
        for (int i = 0; i < offerModel.offerDataModels.size(); i++) {
            if (offerModel.offerDataModels.get(i).getMethod_type().equalsIgnoreCase("Card")) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
        }
    }

    /**
     * Sends only the method under "ExtraParamsResult", without the "range" and "online" keys that
     * a row tap adds.
     */
    private void sendDataToActivity(String method) {
        Bundle bundle = new Bundle();
        bundle.putString("ExtraParamsResult", "" + method);
        fragmentListener.passDataToActivity(bundle);
    }
}
