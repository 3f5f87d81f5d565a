/*
 * Runs the payment step as a chain of asynchronous use cases, each listener callback starting the
 * next. onCreate fetches the order summary and the payment offers; the offer reply builds three
 * payment pages. A page's choice enters passDataToActivity, which checks the slot times, then
 * stock, then either creates a cash order or backs up an online one, pays and places it. orderData
 * is the shared mutable state: coupon and tokri cash change its total, and showTotals pushes a
 * fresh bundle to the page registered in passDataToFragment. Errors at any stage end in fail,
 * which dismisses the one progress dialog and shows the message.
 */
package com.bradenor.tokri.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBarActivity;
import android.text.Html;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.bradenor.tokri.R;
import com.bradenor.tokri.adapters.ViewPagerAdapter;
import com.bradenor.tokri.adaptertab.SlidingTabLayout;
import com.bradenor.tokri.commons.ActivityListener;
import com.bradenor.tokri.commons.FragmentListener;
import com.bradenor.tokri.commons.Result;
import com.bradenor.tokri.listeners.ApplyDiscountListener;
import com.bradenor.tokri.listeners.BackUpOrderListner;
import com.bradenor.tokri.listeners.CheckOutOfProductListener;
import com.bradenor.tokri.listeners.CheckoutTimeListener;
import com.bradenor.tokri.listeners.CreateOrderListener;
import com.bradenor.tokri.listeners.OrderSummaryListener;
import com.bradenor.tokri.listeners.PaymentOffersListener;
import com.bradenor.tokri.models.AddressResponseData;
import com.bradenor.tokri.models.CheckOutOfStockModel;
import com.bradenor.tokri.models.CheckTimeExpireModel;
import com.bradenor.tokri.models.DiscountModel;
import com.bradenor.tokri.models.GiftData;
import com.bradenor.tokri.models.LoginResponseData;
import com.bradenor.tokri.models.OfferModel;
import com.bradenor.tokri.models.OrderSummaryData;
import com.bradenor.tokri.models.OrderSummaryModel;
import com.bradenor.tokri.models.TimeSlots.TimeSlotModel;
import com.bradenor.tokri.models.cart.CartModel;
import com.bradenor.tokri.preferences.PreferenceHelper;
import com.bradenor.tokri.usecases.ApplyDiscountUseCase;
import com.bradenor.tokri.usecases.BackupOrderUseCase;
import com.bradenor.tokri.usecases.CheckOutOfStockProductUseCase;
import com.bradenor.tokri.usecases.CheckUserTimeRestrictionUseCase;
import com.bradenor.tokri.usecases.CreateOrderUseCase;
import com.bradenor.tokri.usecases.OrderSummaryUseCase;
import com.bradenor.tokri.usecases.PaymentOffersUseCase;
import com.bradenor.tokri.usecases.PlaceOrderUseCase;
import com.bradenor.tokri.utils.AlertDialogUtils;
import com.bradenor.tokri.utils.JSONUtils;
import com.bradenor.tokri.utils.Utilities;
import com.paytm.pgsdk.PaytmOrder;
import com.paytm.pgsdk.PaytmPGService;
import com.paytm.pgsdk.PaytmPaymentTransactionCallback;

import org.json.JSONObject;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Payment of an order: its summary, a coupon, tokri cash and the payment pages (net banking, card,
 * cash on delivery). A page reports the chosen method through passDataToActivity. The slots must
 * still be open and the products in stock; then cash on delivery creates the order, and an online
 * method backs the order up, pays through the gateway and places it once paid. A placed order
 * opens OrderConfirmationActivity with its id.
 */
public class OrderInfoActivity extends ActionBarActivity implements FragmentListener, OrderSummaryListener,
        PaymentOffersListener, ApplyDiscountListener, CheckoutTimeListener, CheckOutOfProductListener,
        CreateOrderListener, BackUpOrderListner, View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    /**
     * Public so a payment page can register itself; while null, showTotals does not push updates.
     */
    public ActivityListener passDataToFragment;

    private CartModel cartModel;
    private AddressResponseData addressResponseData;
    private TimeSlotModel timeSlotModel;
    private ArrayList<GiftData> giftData;
    /**
     * Null until the summary reply; onClick and passDataToActivity return early while it is null.
     */
    private OrderSummaryData orderData;
    private OfferModel offerModel;
    private DiscountModel discountModel;
    /**
     * True while tokri cash is deducted from orderData's total, so unchecking adds it back once
     * and the order JSON reports its use.
     */
    private boolean isTokriUsed;
    private LoginResponseData loginData;
    /**
     * orderId is empty for cash on delivery and a random number for online payment, set once stock
     * passes.
     */
    private String location_id, device_id, paymentMethod, orderId;

    private TextView txtTotalAmount, txtSavedMoney, txtDeliveryCharges, txtTokriCashAvailable, txtDiscountMessage;
    private EditText edtCouponCode;
    private CheckBox chkTokriCash;
    /**
     * One non-cancelable dialog shared by every step; each starter shows it and each ending path
     * dismisses it.
     */
    private ProgressDialog progress;

    /**
     * Kept as fields because later callbacks, not onCreate, start them, with this activity as
     * listener of each.
     */
    private ApplyDiscountUseCase applyDiscountUseCase;
    private CheckUserTimeRestrictionUseCase checkTimeUseCase;
    private CheckOutOfStockProductUseCase checkStockUseCase;
    private CreateOrderUseCase createOrderUseCase;
    private BackupOrderUseCase backupOrderUseCase;
    private PlaceOrderUseCase placeOrderUseCase;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_info);
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.orange_navigation)));
        getSupportActionBar().setTitle(Html.fromHtml("<font color='#ffffff'>Payment</font>"));
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_arrow_back_white);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        cartModel = (CartModel) getIntent().getSerializableExtra("ExtraParamsResult");
        addressResponseData = (AddressResponseData) getIntent().getSerializableExtra("Address");
        timeSlotModel = (TimeSlotModel) getIntent().getSerializableExtra("time_slots");
        giftData = (ArrayList<GiftData>) getIntent().getSerializableExtra("gift_data");
        loginData = PreferenceHelper.getLoginDetails(this);
        location_id = PreferenceHelper.getStringPreferenceValue(this, "location_id");
        device_id = Utilities.getDeviceId(this);

        txtTotalAmount = (TextView) findViewById(R.id.txtTotalAmount);
        txtSavedMoney = (TextView) findViewById(R.id.txtSavedMoney);
        txtDeliveryCharges = (TextView) findViewById(R.id.txtDeliveryCharges);
        txtTokriCashAvailable = (TextView) findViewById(R.id.txtTokriCashAvailable);
        txtDiscountMessage = (TextView) findViewById(R.id.txtDiscountMessage);
        edtCouponCode = (EditText) findViewById(R.id.edtCouponCode);
        chkTokriCash = (CheckBox) findViewById(R.id.chkTokriCash);
        chkTokriCash.setOnCheckedChangeListener(this);
        findViewById(R.id.btnApplyCoupon).setOnClickListener(this);
        progress = new ProgressDialog(this);
        progress.setMessage("Loading...");
        progress.setCancelable(false);

        applyDiscountUseCase = new ApplyDiscountUseCase();
        applyDiscountUseCase.setListener(this);
        checkTimeUseCase = new CheckUserTimeRestrictionUseCase();
        checkTimeUseCase.setListener(this);
        checkStockUseCase = new CheckOutOfStockProductUseCase();
        checkStockUseCase.setListener(this);
        createOrderUseCase = new CreateOrderUseCase();
        createOrderUseCase.setListener(this);
        backupOrderUseCase = new BackupOrderUseCase();
        backupOrderUseCase.setListener(this);
        placeOrderUseCase = new PlaceOrderUseCase();
        placeOrderUseCase.setListener(this);
        final OrderSummaryUseCase orderSummaryUseCase = new OrderSummaryUseCase();
        orderSummaryUseCase.setListener(this);
        final PaymentOffersUseCase paymentOffersUseCase = new PaymentOffersUseCase();
        paymentOffersUseCase.setListener(this);
        // The summary is requested for the slots picked in timeSlotModel.
        final String json = JSONUtils.jsonToGetOrderSummary(location_id, loginData.getUser_id(), loginData.getToken(),
                timeSlotModel, device_id, false);
        // Shown once for both requests; the offer callbacks dismiss it, and a failed summary
        // dismisses it through fail.
        progress.show();
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Both run in order on this one worker thread.
                orderSummaryUseCase.getOrderSummary(json);
                paymentOffersUseCase.getOffers();
            }
        }).start();
    }

    /** What the payment pages read, as they read it. */
    private Bundle orderBundle() {
        Bundle bundle = new Bundle();
        bundle.putSerializable("ExtraParamsResult", cartModel);
        bundle.putSerializable("OrderDetails", orderData);
        bundle.putSerializable("Address", addressResponseData);
        bundle.putSerializable("Applied_coupons", discountModel);
        // Guarded because orderBundle is also called from setUpPager, which may run while
        // orderData is still null.
        bundle.putSerializable("tokri_cash_used", orderData == null ? null : orderData.tokriCashData);
        bundle.putSerializable("gift_data", giftData);
        bundle.putSerializable("offer_data", offerModel);
        bundle.putBoolean("is_tokri_used", isTokriUsed);
        return bundle;
    }

    private void showTotals() {
        // Requires orderData; it is reached only after the summary reply has set it.
        txtTotalAmount.setText("To pay : " + getString(R.string.Rs) + " " + orderData.getTotal_amount());
        txtSavedMoney.setText("You saved : " + getString(R.string.Rs) + " " + orderData.you_saved);
        txtDeliveryCharges.setText("Delivery charges : " + getString(R.string.Rs) + " " + orderData.getTotal_delivery_charge());
        txtTokriCashAvailable.setText("Tokri cash : " + getString(R.string.Rs) + " " + orderData.getAvailable_tokri_cash());
        // The checkbox shows only when some cash is available, e.g. 0 hides it.
        chkTokriCash.setVisibility(orderData.getAvailable_tokri_cash() > 0 ? View.VISIBLE : View.GONE);
        if (passDataToFragment != null) {
            // The current bundle, with updated totals and coupon, goes to the registered page.
            passDataToFragment.passDataToFragment(orderBundle());
        }
    }

    @Override
    public void onStartOrderSummary() {
    }

    @Override
    public void onFinishOrderSummary(Result result) {
        // Assigned on the callback's thread, before the UI update is posted.
        orderData = ((OrderSummaryModel) result.getExtras("ExtraParamsResult")).data;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showTotals();
            }
        });
    }

    @Override
    public void onFinishInvalidOrderSummary(Result result) {
        fail(result.getMessage());
    }

    @Override
    public void onStartOffers() {
    }

    @Override
    public void onFinishOffers(Result result) {
        setUpPager((OfferModel) result.getExtras("ExtraParamsResult"));
    }

    @Override
    public void onFinishInvalidOffers(Result result) {
        // Failed offers still build the pages, with a null offerModel.
        setUpPager(null);
    }

    private void setUpPager(final OfferModel offers) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                progress.dismiss();
                offerModel = offers;
                ViewPager pager = (ViewPager) findViewById(R.id.pager);
                // Built with the bundle as it is now; later changes reach the pages only through
                // passDataToFragment.
                pager.setAdapter(new ViewPagerAdapter(getSupportFragmentManager(),
                        new CharSequence[]{"Net Banking", "Card", "Cash On Delivery"}, 3, orderBundle()));
                SlidingTabLayout tabs = (SlidingTabLayout) findViewById(R.id.tabs);
                tabs.setDistributeEvenly(true);
                tabs.setViewPager(pager);
            }
        });
    }

    /**
     * Applies a coupon, as OrderReviewActivity does: the code must be given, without spaces.
     */
    @Override
    public void onClick(View view) {
        // Trimmed first, so only inner spaces are rejected, e.g. " SAVE10 " passes but "SAVE 10"
        // does not.
        String code = edtCouponCode.getText().toString().trim();
        // Does nothing until the summary has arrived, since the request needs its amounts.
        if (orderData == null) {
            return;
        } else if (TextUtils.isEmpty(code)) {
            AlertDialogUtils.showOKDialog(this, "Alert", "Please enter coupon code");
        } else if (code.contains(" ")) {
            AlertDialogUtils.showOKDialog(this, "Alert", "Please enter Valid coupon code");
        } else {
            final String json = JSONUtils.jsonToApplyCouponOrderDetails(code, "" + orderData.total_mrp_amount,
                    "" + orderData.you_saved, location_id, loginData.getUser_id(), loginData.getToken(), cartModel,
                    device_id, orderData.getTotal_amount());
            progress.show();
            new Thread(new Runnable() {
                @Override
                public void run() {
                    applyDiscountUseCase.applyDiscount(json);
                }
            }).start();
        }
    }

    @Override
    public void onStartApplyDiscount() {
    }

    /**
     * An "amount_deduct" coupon lowers the amount to pay; another type only shows its discount.
     * Once applied, the coupon entry is hidden so it is not applied twice.
     */
    @Override
    public void onFinishApplyDiscount(final Result result) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                progress.dismiss();
                DiscountModel model = (DiscountModel) result.getExtras("ExtraParamsResult");
                if (model.isStatus() && model.data != null) {
                    discountModel = model;
                    if (model.data.getCoupon_type().equals("amount_deduct")) {
                        // Amount coupons lower the total by coupon_discount parsed as a double,
                        // e.g. 500.0 with "50" becomes 450.0; other types leave the total as is.
                        orderData.setTotal_amount(orderData.getTotal_amount() - Double.parseDouble(model.data.getCoupon_discount()));
                    }
                    findViewById(R.id.rlApplyCoupon).setVisibility(View.GONE);
                    txtDiscountMessage.setText("" + model.getMsg());
                    showTotals();
                } else {
                    AlertDialogUtils.showOKDialog(OrderInfoActivity.this, "Invalid Coupon", "" + model.getMsg());
                }
            }
        });
    }

    @Override
    public void onFinishInvalidApplyDiscount(Result result) {
        fail(result.getMessage());
    }

    /**
     * Tokri cash, as on OrderReviewActivity: checked, the usable cash comes off the amount to
     * pay; unchecked, it is added back.
     */
    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        if (isChecked) {
            // Deducted only when the summary's tokri data reports success; otherwise the box is
            // unchecked, which re-enters this method with false and changes nothing because
            // isTokriUsed is still false.
            if (orderData.tokriCashData != null && orderData.tokriCashData.isStatus()) {
                orderData.setTotal_amount(orderData.getTotal_amount() - orderData.tokriCashData.getTokri_cash_used());
                isTokriUsed = true;
                showTotals();
            } else {
                AlertDialogUtils.showOKDialog(this, "Error", "" + (orderData.tokriCashData != null ? orderData.tokriCashData.getMsg() : ""));
                chkTokriCash.setChecked(false);
            }
        } else if (isTokriUsed) {
            // Adds back the same tokri_cash_used that was deducted, e.g. 450.0 less 30 gives 420.0
            // and unchecking restores 450.0.
            orderData.setTotal_amount(orderData.getTotal_amount() + orderData.tokriCashData.getTokri_cash_used());
            isTokriUsed = false;
            showTotals();
        }
    }

    /**
     * A payment page's choice: "COD", or the online method. Both first check the slots and the
     * stock.
     */
    @Override
    public void passDataToActivity(Bundle bundle) {
        if (orderData == null) {
            return;
        }
        // The page puts its method name under ExtraParamsResult; isCod compares it with
        // PAYMENT_TYPE_COD.
        paymentMethod = bundle.getString("ExtraParamsResult");
        // The slot-time check is sent the same request body that the stock check later uses.
        final String json = JSONUtils.jsonCheckOutOfStockProduct(loginData, location_id, device_id, timeSlotModel, false);
        progress.show();
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Starts the chain: onFinishCheckTime and then onFinishCheckOutOfStockProduct
                // decide what follows.
                checkTimeUseCase.setbackuporderdata(json);
            }
        }).start();
    }

    private boolean isCod() {
        return PreferenceHelper.PAYMENT_TYPE_COD.equals(paymentMethod);
    }

    private String orderJson(String txnid, String paymentid) {
        // Cash orders send the cash method and COD type; online orders send the page's method and
        // ONLINE type, and non-promotional cash is 0 unless tokri cash is used.
        return JSONUtils.jsonToPlaceOrder(loginData, location_id, addressResponseData, cartModel,
                isCod() ? PreferenceHelper.PAYMENT_METHOD_CASH : paymentMethod, discountModel, orderData,
                orderData.tokriCashData, device_id, isTokriUsed, giftData, "", txnid, paymentid, orderId,
                PreferenceHelper.getStringPreferenceValue(this, PreferenceHelper.SPECIAL_PRODUCT_ID),
                isCod() ? PreferenceHelper.PAYMENT_TYPE_COD : PreferenceHelper.PAYMENT_TYPE_ONLINE, "", timeSlotModel,
                false, isTokriUsed ? orderData.tokriCashData.getNon_promotional_tokri_used() : 0);
    }

    @Override
    public void onStartCheckTime() {
    }

    @Override
    public void onFinishCheckTime(Result result) {
        // An expired slot stops the order here; otherwise the stock check starts directly from
        // this callback.
        if (!((CheckTimeExpireModel) result.getExtras("ExtraParamsResult")).isStatus()) {
            fail(getString(R.string.slot_expired));
            return;
        }
        checkStockUseCase.checkOutOFProduct(JSONUtils.jsonCheckOutOfStockProduct(loginData, location_id, device_id, timeSlotModel, false));
    }

    @Override
    public void onFinishInvalidCheckTime(Result result) {
        fail(result.getMessage());
    }

    @Override
    public void onStartCheckOutOfStockProduct() {
    }

    @Override
    public void onFinishCheckOutOfStockProduct(Result result) {
        CheckOutOfStockModel model = (CheckOutOfStockModel) result.getExtras("ExtraParamsResult");
        if (!model.isStatus()) {
            fail(model.getMsg());
        } else if (isCod()) {
            // Cash orders carry no client order id.
            orderId = "";
            createOrderUseCase.placeOrder(orderJson("", ""));
        } else {
            // Online orders get a random non-negative id below Integer.MAX_VALUE; the backup, the
            // payment and the placement all use this same id.
            orderId = "" + new SecureRandom().nextInt(Integer.MAX_VALUE);
            backupOrderUseCase.setbackuporderdata(JSONUtils.jsonBackUpOrder(loginData, location_id, addressResponseData,
                    cartModel, paymentMethod, discountModel, orderData, orderData.tokriCashData, device_id, isTokriUsed,
                    giftData, "", "", orderId, PreferenceHelper.PAYMENT_TYPE_ONLINE));
        }
    }

    @Override
    public void onFinishInvalidCheckOutOfStockProduct(Result result) {
        fail(result.getMessage());
    }

    @Override
    public void onStartCreateOrder() {
    }

    @Override
    public void onFinishCreateOrder(Result result) {
        // The reply is the raw JSON string, parsed in orderPlaced.
        orderPlaced((String) result.getExtras("ExtraParamsResult"));
    }

    @Override
    public void onFinishInvalidCreateOrder(Result result) {
        fail(result.getMessage());
    }

    @Override
    public void onStartBackUpOrder() {
    }

    /**
     * Both the back-up (a summary) and the placing of a paid order (its reply) end here.
     */
    @Override
    public void onFinishBackUpOrder(Result result) {
        Object reply = result.getExtras("ExtraParamsResult");
        // The type of the extra tells the two apart: a String is a placed order's reply, anything
        // else means the backup succeeded and payment starts on the UI thread.
        if (reply instanceof String) {
            orderPlaced((String) reply);
        } else {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    pay();
                }
            });
        }
    }

    @Override
    public void onFinishInvalidBackUpOrder(Result result) {
        fail(result.getMessage());
    }

    /**
     * Pays the amount through the payment gateway; only a paid order is placed.
     */
    private void pay() {
        HashMap<String, String> order = new HashMap<>();
        order.put("ORDER_ID", orderId);
        order.put("CUST_ID", loginData.getUser_id());
        // The amount is the current total, which already reflects any coupon and tokri cash.
        order.put("TXN_AMOUNT", "" + orderData.getTotal_amount());
        PaytmPGService service = PaytmPGService.getStagingService();
        service.initialize(new PaytmOrder(order), null, null);
        service.startPaymentTransaction(this, true, true, new PaytmPaymentTransactionCallback() {
            public void onTransactionSuccess(final Bundle inResponse) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // The gateway's TXNID and BANKTXNID become the order's transaction and
                        // payment ids; placing runs on a new thread.
                        placeOrderUseCase.placeOrder(orderJson(inResponse.getString("TXNID"), inResponse.getString("BANKTXNID")));
                    }
                }).start();
            }

            public void onTransactionFailure(String inErrorMessage, Bundle inResponse) {
                // Every failure path ends in fail with the gateway's message, and no order is
                // placed.
                unpaid(inErrorMessage);
            }

            public void networkNotAvailable() {
                unpaid("Network not available");
            }

            public void clientAuthenticationFailed(String inErrorMessage) {
                unpaid(inErrorMessage);
            }

            public void someUIErrorOccurred(String inErrorMessage) {
                unpaid(inErrorMessage);
            }

            public void onErrorLoadingWebPage(int iniErrorCode, String inErrorMessage, String inFailingUrl) {
                unpaid(inErrorMessage);
            }
        });
    }

    private void unpaid(String msg) {
        fail("Payment failed, your order is not placed: " + msg);
    }

    /**
     * The order reply holds msg and order_id; without an order id the msg says why.
     */
    private void orderPlaced(final String response) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                progress.dismiss();
                // A reply that is not JSON, or that lacks msg, lands in the catch with a retry
                // prompt.
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // Without order_id the server's msg is shown and the screen stays open.
                    if (!jsonObject.has("order_id")) {
                        AlertDialogUtils.showOKDialog(OrderInfoActivity.this, "Error", jsonObject.getString("msg"));
                        return;
                    }
                    Utilities.makeToast(OrderInfoActivity.this, jsonObject.getString("msg"));
                    Intent intent = new Intent(OrderInfoActivity.this, OrderConfirmationActivity.class);
                    intent.putExtra("ExtraParamsResult", jsonObject.getString("order_id"));
                    startActivity(intent);
                    // RESULT_OK lets the screen that opened this one close as well.
                    setResult(RESULT_OK);
                    finish();
                } catch (Exception e) {
                    AlertDialogUtils.showOKDialog(OrderInfoActivity.this, "Error", "Please try again");
                }
            }
        });
    }

    private void fail(final String msg) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                progress.dismiss();
                // The empty prefix turns a null message into the text null.
                AlertDialogUtils.showOKDialog(OrderInfoActivity.this, "Error", "" + msg);
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
