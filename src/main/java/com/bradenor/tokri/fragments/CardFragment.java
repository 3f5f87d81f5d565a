/*
 * Payment-option screen, hosted by the order info activity, that lists the offers for the card
 * payment method. Order and cart details arrive either through the Bundle constructor or through
 * passDataToFragment. The activity reaches passDataToFragment through the reference that onAttach
 * stores on it. When the view is built, initUi looks for the first offer group whose method type
 * is Card and shows its offers. If there are no groups, it hides the list and shows an error
 * dialog instead. Tapping an offer sends that offer's payment method back to the activity under
 * ExtraParamsResult.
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
import com.bradenor.tokri.utils.AlertDialogUtils;
import com.bradenor.tokri.utils.Utilities;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

/**
 * Implements ActivityListener so the host can push order bundles in, and talks back through the
 * host's FragmentListener.
 */
public class CardFragment extends Fragment implements ActivityListener,
		View.OnClickListener {
	ListView listOrder;
	private OfferListAdapter offerListAdapter;
	private ArrayList<OffersData> offersDatas;
	/**
	 * Set in onAttach from the host; item taps go through it, so a tap relies on onAttach having
	 * run.
	 */
	private FragmentListener fragmentListener;
	private int randomInt = 0;
	private PaytmPGService Service = null;
	private OrderInfoActivity orderInfoActivity;

	private OfferModel offerModel;
	private Context context;
	private ProgressDialog pd;
	private BusyIndicator busyIndicator;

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

	public CardFragment() {

	}

	@SuppressLint("ValidFragment")
	public CardFragment(Bundle extras) {
		// Reads the same bundle keys as passDataToFragment; offerModel from offer_data is what
		// initUi later checks to decide what the screen shows.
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

	View rootView;

	@Override
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		// The view is inflated without attaching it to container, because the fragment manager
		// adds the returned view itself. rootView must be set before initUi, which looks the list
		// up in it.
		rootView = inflater.inflate(R.layout.acitivity_paytm_fragment,
				container /* root */, false);
		initUi();
		return rootView;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			// Casting a host other than OrderInfoActivity throws, and the catch rethrows that as
			// ClassCastException. Assigning passDataToFragment replaces whichever fragment held it
			// before, so the fragment attached last receives the activity's bundles.
			context = getActivity();
			orderInfoActivity = (OrderInfoActivity) context;
			orderInfoActivity.passDataToFragment = this;
			fragmentListener = (OrderInfoActivity) context;
		} catch (Exception e) {
			throw new ClassCastException(activity.toString()
					+ " must implement OnHeadlineSelectedListener");
		}
	}

	private void initUi() {

		listOrder = (ListView) rootView.findViewById(R.id.listOrder);

		// The list is hidden when the model is missing, when its group list is missing, or when
		// the group list is empty; for example, offerDataModels of size 0 takes this branch.
		if (offerModel == null
				|| offerModel.offerDataModels == null
				|| (offerModel != null && offerModel.offerDataModels != null && offerModel.offerDataModels
						.size() <= 0)) {
			listOrder.setVisibility(View.GONE);
			try {
				getActivity().runOnUiThread(new Runnable() {
					public void run() {
						try {
							AlertDialogUtils.showOKDialog(getActivity(),
									"Error", "Please try again", false);

						} catch (NullPointerException e) {
						}

					}

				});
			} catch (NullPointerException e) {
			}
		} else {
			listOrder.setVisibility(View.VISIBLE);
			// setUpList is reached only with a non-empty group list, and getPosition depends on
			// that because it reads offerModel.offerDataModels without null checks.
			setUpList();
		}

		// The listener is set in both branches. When the list is hidden, or no Card group exists,
		// it has no adapter and therefore no items, so offersDatas is never read.
		listOrder.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view,
					int position, long id) {
				Bundle bundle = new Bundle();
				// position indexes offersDatas, the same list given to the adapter. The
				// empty-string prefix turns a null payment method into the text null rather than a
				// null extra.
				OffersData offersData = offersDatas.get(position);
				bundle.putString("ExtraParamsResult",
						"" + offersData.getPayment_method());

				fragmentListener.passDataToActivity(bundle);
			}
		});

	}

	private void setPaymentAdd() {

		randomInt = new Random().nextInt(1000);
		Service = PaytmPGService.getStagingService();
		PaytmMerchant Merchant = new PaytmMerchant(
				"https://pguat.paytm.com/merchant-chksum/ChecksumGenerator",
				"https://pguat.paytm.com/merchant-chksum/ValidateChksum");

		Map<String, String> paramMap = new HashMap<String, String>();
		paramMap.put("REQUEST_TYPE", "DEFAULT");
		paramMap.put("ORDER_ID", "ORD" + 123456);
		paramMap.put("MID", "YOUR_MERCHANT_ID");
		paramMap.put("CUST_ID", "CUST110");
		paramMap.put("CHANNEL_ID", "WAP");
		paramMap.put("INDUSTRY_TYPE_ID", "Retail");
		paramMap.put("WEBSITE", "paytm");
		paramMap.put("TXN_AMOUNT", "" + orderData.getTotal_amount());
		paramMap.put("THEME", "merchant");

		PaytmOrder Order = new PaytmOrder(paramMap);
		Service.initialize(Order, Merchant, null);
		Service.startPaymentTransaction(getActivity(), true, true,
				new PaytmPaymentTransactionCallback() {
					@Override
					public void onTransactionSuccess(Bundle inResponse) {
						Log.e("Response", String.valueOf(inResponse));
					}

					@Override
					public void onTransactionFailure(String inErrorMessage,
							Bundle inResponse) {
						Log.e("Error", "onTransactionFailure :"
								+ inErrorMessage);
					}

					@Override
					public void networkNotAvailable() {
						Log.e("", "NetWorkNotAvailable");
					}

					@Override
					public void clientAuthenticationFailed(String inErrorMessage) {
						Log.e("Error", "clientAuthenticationFailed :"
								+ inErrorMessage);
					}

					@Override
					public void someUIErrorOccurred(String inErrorMessage) {

					}

					@Override
					public void onErrorLoadingWebPage(int iniErrorCode,
							String inErrorMessage, String inFailingUrl) {
						Log.e("Error", "Error in loading web page :");
					}

				});
	}

	@Override
	public void passDataToFragment(Bundle someValue) {
		// Overwrites every order field from the activity's bundle; missing keys become null and
		// is_tokri_used falls back to false. The list is not rebuilt here, so new offer_data shows
		// only when the view is created again.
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

	private void setUpList() {
		// Uses the first Card group. With groups ordered Wallet, Card, Card, position is 1 and the
		// adapter shows the offers of group 1. When position is -1, the list keeps no adapter.
		int position = getPosition();

		if (position >= 0) {
			offersDatas = new ArrayList<OffersData>();
			offersDatas = offerModel.offerDataModels.get(position).offers;
			offerListAdapter = new OfferListAdapter(getActivity(), offersDatas);
			listOrder.setAdapter(offerListAdapter);
		}
	}

	private int getPosition() {
		int position = -1;
		// Linear scan with a case-insensitive match, so Card, card and CARD all count. A group
		// with a null method type that comes before the match would throw.
		for (int i = 0; i < offerModel.offerDataModels.size(); i++) {
			if (offerModel.offerDataModels.get(i).getMethod_type()
					.equalsIgnoreCase("Card")) {
				position = i;
				break;
			}
		}
		return position;
	}

	@Override
	public void onClick(View view) {

		view.getId();

	}

	private void sendDataToActivity(String method) {
		Bundle bundle = new Bundle();
		bundle.putString("ExtraParamsResult", "" + method);

		fragmentListener.passDataToActivity(bundle);
	}

}
