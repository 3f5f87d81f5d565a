/*
 * Payment-option screen for online payment, hosted by the order info activity, with a single
 * proceed button. onAttach registers this fragment as the activity's data receiver and keeps the
 * activity as its FragmentListener. The Bundle constructor and passDataToFragment copy the order
 * details into fields. The button sends a fixed bundle back to the activity to pick the online
 * gateway.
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

/**
 * Takes part in the same two-way exchange as the other payment fragments: ActivityListener for
 * bundles coming in, FragmentListener for choices going out.
 */
public class CardViewFragment extends Fragment implements ActivityListener {

	private FragmentListener fragmentListener;


	private OrderInfoActivity orderInfoActivity;
	private Context context;


	private CartModel cartModel;
	private OrderSummaryData orderData;
	private AddressResponseData addressResponseData;
	private DiscountModel discountModel;
	private TokriCashData tokriCashData;
	private ArrayList<GiftData> giftData;
	private OfferModel offerModel;
	private boolean isTokriUsed;
	private String device_id;

	public CardViewFragment() {

	}

	@SuppressLint("ValidFragment")
	public CardViewFragment(Bundle extras) {
		// Reads the same keys as passDataToFragment, so either route leaves the order fields in
		// matching states.
		cartModel = (CartModel) extras
				.getSerializable("ExtraParamsResult");
		orderData = (OrderSummaryData) extras
				.getSerializable("OrderDetails");
		addressResponseData = (AddressResponseData) extras
				.getSerializable("Address");
		discountModel = (DiscountModel) extras
				.getSerializable("Applied_coupons");
		tokriCashData = (TokriCashData) extras
				.getSerializable("tokri_cash_used");
		giftData = (ArrayList<GiftData>) extras
				.getSerializable("gift_data");
		offerModel = (OfferModel) extras
				.getSerializable("offer_data");
		// Falls back to false when is_tokri_used is absent.
		isTokriUsed = extras.getBoolean("is_tokri_used", false);

		device_id = Utilities.getDeviceId(getActivity());

	}

	@Override
	@Nullable
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// Inflated without attaching to container; the proceed control in this layout is a
		// TextView and is cast as one.
		View root = inflater.inflate(R.layout.proceedtopayments, container,
				false);
		TextView btn_Payment = (TextView) root.findViewById(R.id.btn_Payment);
		btn_Payment.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {

				// The three values are fixed: an empty range, online under online, and the gateway
				// label under ExtraParamsResult. ExtraParamsResult is the key the other payment
				// fragments use for their choice, such as COD or an offer's payment method.
				Bundle bundle = new Bundle();
				bundle.putString("range", "");
				bundle.putString("online", "online");
				bundle.putString("ExtraParamsResult", "Citrus New");

				// fragmentListener is set in onAttach, which runs before onCreateView, so it is in
				// place by the time the button can be tapped.
				fragmentListener.passDataToActivity(bundle);
			}
		});
		return root;
	}

	@Override
	public void passDataToFragment(Bundle someValue) {
		// Missing keys become null and isTokriUsed falls back to false; nothing on screen changes
		// when new data arrives.
		cartModel = (CartModel) someValue
				.getSerializable("ExtraParamsResult");
		orderData = (OrderSummaryData) someValue
				.getSerializable("OrderDetails");

		addressResponseData = (AddressResponseData) someValue
				.getSerializable("Address");

		discountModel = (DiscountModel) someValue
				.getSerializable("Applied_coupons");

		tokriCashData = (TokriCashData) someValue
				.getSerializable("tokri_cash_used");

		giftData = (ArrayList<GiftData>) someValue
				.getSerializable("gift_data");

		offerModel = (OfferModel) someValue
				.getSerializable("offer_data");

		isTokriUsed = someValue.getBoolean("is_tokri_used",
				false);

		device_id = Utilities.getDeviceId(getActivity());

	}


	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Any host other than OrderInfoActivity fails the cast, and the catch rethrows that as
		// ClassCastException. Taking the passDataToFragment slot means bundles sent after this
		// point reach this fragment rather than one attached earlier.
		try {
			context = getActivity();
			orderInfoActivity = (OrderInfoActivity) context;
			orderInfoActivity.passDataToFragment = this;
			fragmentListener = (OrderInfoActivity) context;


		} catch (Exception e) {
			throw new ClassCastException(activity.toString()
					+ " must implement OnHeadlineSelectedListener");
		}
	}
}
