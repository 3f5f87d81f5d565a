/*
 * Cash-on-delivery payment screen in the order info activity, which also listens to an
 * order-creation use case. Its button only reports COD to the activity through FragmentListener.
 * The create-order callbacks show a busy dialog when creation starts. On success they parse msg
 * and order_id from the response and open the confirmation screen. On an invalid result they
 * dismiss the dialog and show the result's message. Location and login details are read from
 * preferences when the view is created and again on each resume.
 */
package com.bradenor.tokri.fragments;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bradenor.tokri.R;
import com.bradenor.tokri.activity.OrderConfirmationActivity;
import com.bradenor.tokri.activity.OrderInfoActivity;
import com.bradenor.tokri.commons.ActivityListener;
import com.bradenor.tokri.commons.BusyIndicator;
import com.bradenor.tokri.commons.FragmentListener;
import com.bradenor.tokri.commons.Result;
import com.bradenor.tokri.listeners.CreateOrderListener;
import com.bradenor.tokri.models.AddressResponseData;
import com.bradenor.tokri.models.DiscountModel;
import com.bradenor.tokri.models.GiftData;
import com.bradenor.tokri.models.LoginResponseData;
import com.bradenor.tokri.models.OfferModel;
import com.bradenor.tokri.models.OrderSummaryData;
import com.bradenor.tokri.models.TokriCashData;
import com.bradenor.tokri.models.cart.CartModel;
import com.bradenor.tokri.preferences.PreferenceHelper;
import com.bradenor.tokri.usecases.CreateOrderUseCase;
import com.bradenor.tokri.utils.AlertDialogUtils;
import com.bradenor.tokri.utils.Utilities;

import java.util.ArrayList;

import org.json.JSONObject;

public class CashOnDeliverFragment extends Fragment implements
		ActivityListener, CreateOrderListener {
	private FragmentListener fragmentListener;

	private OrderInfoActivity orderInfoActivity;
	private Context context;
	private BusyIndicator busyIndicator;
	/**
	 * Handle returned by busyIndicator.show and shared by the start, finish and invalid callbacks,
	 * which dismiss it.
	 */
	private ProgressDialog pd;
	private OfferModel offerModel;

	private CreateOrderUseCase createOrderUseCase;
	private CartModel cartModel;
	private OrderSummaryData orderData;
	private AddressResponseData addressResponseData;
	private DiscountModel discountModel;
	private TokriCashData tokriCashData;
	private ArrayList<GiftData> giftData;
	private boolean isTokriUsed;
	private LoginResponseData loginData;
	private String location_id, device_id;

	View view;
	private TextView btnCashOnDelivery;
	String rama;

	public CashOnDeliverFragment() {

	}

	@Override
	public void passDataToFragment(Bundle someValue) {
		// Same key mapping as the other payment fragments; it only stores values and touches no
		// view.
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
		// Any host other than OrderInfoActivity makes the cast fail, and the failure is rethrown
		// as ClassCastException. This fragment then becomes the activity's current
		// passDataToFragment receiver.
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

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.activity_cash_on_delivery, container,
				false);

		btnCashOnDelivery = (TextView) view.findViewById(R.id.btn_PayCOD);
		// Read here and again in onResume, so a location or login change made while the fragment
		// was in the background is picked up.
		location_id = PreferenceHelper.getStringPreferenceValue(getActivity(),
				"location_id");
		loginData = PreferenceHelper.getLoginDetails(getActivity());

		busyIndicator = new BusyIndicator(getActivity());

		// The use case reports back through this fragment's CreateOrderListener methods. showPd
		// uses busyIndicator, so these callbacks depend on onCreateView having run first.
		createOrderUseCase = new CreateOrderUseCase();

		createOrderUseCase.setListener(this);

		btnCashOnDelivery.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The button hands only COD to the activity under ExtraParamsResult and does not
				// start the use case itself.
				Bundle bundle = new Bundle();
				bundle.putString("ExtraParamsResult", "COD");

				fragmentListener.passDataToActivity(bundle);

			}
		});

		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		location_id = PreferenceHelper.getStringPreferenceValue(getActivity(),
				"location_id");
		loginData = PreferenceHelper.getLoginDetails(getActivity());
	}

	@Override
	public void onStartCreateOrder() {
		// showPd posts to the UI thread, so this callback can arrive on any thread.
		showPd();
	}

	/**
	 * Posts to the UI thread because the callback may arrive on another thread. The response must
	 * be JSON with msg and order_id. Any parse failure shows an error dialog after the dialog is
	 * dismissed, with no navigation.
	 */
	@Override
	public void onFinishCreateOrder(final Result result) {
		getActivity().runOnUiThread(new Runnable() {
			public void run() {
				if (pd != null && pd.isShowing()) {
					pd.dismiss();
				}
				// Example: a response of {"msg":"Order placed","order_id":"42"} shows a toast
				// reading Order placed and starts the confirmation activity with 42 under
				// ExtraParamsResult. If either key is missing, getString throws and the catch
				// shows the dialog.
				String response = (String) result
						.getExtras("ExtraParamsResult");
				JSONObject jsonObject;
				try {
					jsonObject = new JSONObject(response);
					String msg = jsonObject.getString("msg");
					String order_id = jsonObject.getString("order_id");
					Utilities.makeToast(getActivity(), "" + msg);

					Intent confirmOrderScreenIntent = new Intent(
							getActivity(), OrderConfirmationActivity.class);
					confirmOrderScreenIntent.putExtra(
							"ExtraParamsResult", order_id);
					startActivity(confirmOrderScreenIntent);

				} catch (Exception e) {
					AlertDialogUtils.showOKDialog(getActivity(), "Error",
							"Could not read the order response. Please check your orders.");
				}

			}

		});
	}

	@Override
	public void onFinishInvalidCreateOrder(Result result) {
		// Unlike the success path, the dialog is dismissed on the calling thread before the error
		// dialog is posted.
		dissmissPd(result);
	}

	public void showPd() {
		getActivity().runOnUiThread(new Runnable() {
			public void run() {
				pd = busyIndicator.show("", "Loading...");
			}

		});

	}

	public void dissmissPd(final Result result) {
		if (pd != null) {
			pd.dismiss();
		}

		getActivity().runOnUiThread(new Runnable() {
			public void run() {
				// The error text comes from result.getMessage() and is shown on the UI thread.
				AlertDialogUtils.showOKDialog(getActivity(), "Error",
						result.getMessage());
				busyIndicator.hide(pd);

			}

		});

	}

}
