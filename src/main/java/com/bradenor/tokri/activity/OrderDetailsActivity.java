/*
 * Shows the details of one order that arrives in the launching Intent under "ExtraParamsResult",
 * and lets the user pass that order on to the edit/repeat screen. onCreate reads the order, then
 * initView installs and styles the toolbar, initMyViews binds the views, applies fonts and wires
 * the button, and initUI copies the order's fields into the views. The order of these calls
 * matters: initUI writes to fields that initMyViews assigns. The options menu shows a cart icon
 * with the current cart count drawn into a bitmap.
 */
package com.bradenor.tokri.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.bradenor.tokri.R;
import com.bradenor.tokri.models.MyOrdersListingData;
import com.bradenor.tokri.models.SlotDetailsListModel;
import com.bradenor.tokri.utils.CartData;
import com.bradenor.tokri.utils.SetFontView;

public class OrderDetailsActivity extends ActionBarActivity {
    /**
     * Applies the light typeface to each label and value view in initMyViews.
     */
    SetFontView fonts;
    private TextView txtOrderOn;
    private TextView txtPaymentMode;
    private TextView txtStatus;
    private TextView txtGrandTotal;
    private TextView txtTotalAmount;
    private TextView txtUsedTokriCash;
    private TextView txtUsedMyCash;
    private TextView txtTimeSlot;
    private TextView txtOrderId;
    /**
     * The order being shown, read once in onCreate and reused by initUI and the button's click
     * handler.
     */
    private MyOrdersListingData data;
    private Button btnEditRepeatOrder;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_details);
        fonts = new SetFontView(this);
        // If the extra is absent, data is null, initUI fills nothing and the layout's own text
        // stays visible.
        data=(MyOrdersListingData)getIntent().getSerializableExtra("ExtraParamsResult");
        // initView must run first so the toolbar is the action bar before anything styles it;
        // initMyViews must run before initUI or the TextView fields would still be null when
        // written.
        initView();
        initMyViews();
        initUI();
    }

    private void setUPActionBar() {
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.dashboard_actionbar_gb_color)));
        getSupportActionBar().setIcon(R.drawable.title_bar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(Html.fromHtml("<font color='#ed1b24'>Order Details</font>"));
    }

    public void initMyViews() {
        txtOrderOn = (TextView) findViewById(R.id.txtOrderedOn);
        txtPaymentMode = (TextView) findViewById(R.id.txtPaymentMode);
        txtStatus = (TextView) findViewById(R.id.txtStatus);
        txtGrandTotal = (TextView) findViewById(R.id.txtGrandTotal);
        txtTotalAmount = (TextView) findViewById(R.id.txtTotalAmount);
        txtUsedTokriCash = (TextView) findViewById(R.id.txtUsedTokriCash);
        txtUsedMyCash = (TextView) findViewById(R.id.txtUsedMyCash);
        txtTimeSlot = (TextView) findViewById(R.id.txtTimeSlot);
        txtOrderId = (TextView) findViewById(R.id.txt_Orderid);

        fonts.setHeveticaLight((TextView) findViewById(R.id.lbl_OrderdOn));
        fonts.setHeveticaLight((TextView) findViewById(R.id.lbl_payment_mode));
        fonts.setHeveticaLight((TextView) findViewById(R.id.lbl_status));
        fonts.setHeveticaLight((TextView) findViewById(R.id.lbl_time_slot));
        fonts.setHeveticaLight((TextView) findViewById(R.id.txtOrderid));
        fonts.setHeveticaLight((TextView) findViewById(R.id.lbl_grand_total));
        fonts.setHeveticaLight((TextView) findViewById(R.id.lbl_total_amount));
        fonts.setHeveticaLight((TextView) findViewById(R.id.lbl_used_tokri_cash));
        fonts.setHeveticaLight((TextView) findViewById(R.id.lbl_used_mycash_cash));
        fonts.setHeveticaLight(txtUsedMyCash);
        fonts.setHeveticaLight(txtOrderOn);
        fonts.setHeveticaLight(txtPaymentMode);
        fonts.setHeveticaLight(txtStatus);
        fonts.setHeveticaLight(txtTimeSlot);
        fonts.setHeveticaLight(txtOrderId);
        fonts.setHeveticaLight(txtGrandTotal);
        fonts.setHeveticaLight(txtTotalAmount);
        fonts.setHeveticaLight(txtUsedTokriCash);

        btnEditRepeatOrder = (Button)findViewById(R.id.btnEditRepeatOrder);
        // The click forwards the same order object under the key this screen was launched with; if
        // data was null, null is forwarded.
        btnEditRepeatOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent editOrderIntent = new Intent(OrderDetailsActivity.this,EditNRepeatOrderActivity.class);
                editOrderIntent.putExtra("ExtraParamsResult",data);
                startActivity(editOrderIntent);
            }
        });
    }

    private void initView(){
        Toolbar toolbar = (Toolbar) findViewById(R.id.app_bar);
        toolbar.setBackgroundColor(getResources().getColor(R.color.orange_navigation));
       TextView  toolbar_title = (TextView)findViewById(R.id.toolbar_title);
        toolbar_title.setVisibility(View.VISIBLE);
        // The toolbar becomes the support action bar here, so the getSupportActionBar calls below
        // style this toolbar.
        setSupportActionBar(toolbar);

        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.orange_navigation)));
        getSupportActionBar().setIcon(R.drawable.tokri_name_white);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_arrow_back_white);
        getSupportActionBar().setTitle(Html.fromHtml("<font color='#ffffff'>Order Details</font>"));
    }
    public void initUI(){
        // Each field is written only when its value is non-null and non-empty; otherwise the view
        // keeps its layout text.
        if (data!=null){
            if (!TextUtils.isEmpty(data.order_id)) {
                txtOrderId.setText(""+data.order_id);
            }
            if(!TextUtils.isEmpty(data.mycash)) {
                // Money fields are shown as a space, the currency string, a space and the value,
                // so a mycash of "50" becomes " " + Rs + " 50".
                txtUsedMyCash.setText(" " + getString(R.string.Rs) + " " + data.mycash);
            }
            if(!TextUtils.isEmpty(data.order_date)) {
                txtOrderOn.setText(data.order_date);
            }
            if(!TextUtils.isEmpty(data.payment_method)) {
                txtPaymentMode.setText(data.payment_method);
            }
            if(!TextUtils.isEmpty(data.order_status)) {
                txtStatus.setText(""+data.order_status);
            }
            if(!TextUtils.isEmpty(data.grand_total)) {
                txtGrandTotal.setText(" " + getString(R.string.Rs) + " " + data.grand_total);
            }
            if(!TextUtils.isEmpty(data.total_paid_amount)) {
                txtTotalAmount.setText(" " + getString(R.string.Rs) + " " + data.total_paid_amount);
            }
            if(!TextUtils.isEmpty(data.used_tokri_cash)){
                txtUsedTokriCash.setText(" "+getString(R.string.Rs)+" "+data.used_tokri_cash);
            }
            // Edit/repeat is offered only for delivered or cancelled orders
            if ("Delivered".equals(data.order_status)){
                btnEditRepeatOrder.setVisibility(View.VISIBLE);
            }
            else if ("Cancelled".equals(data.order_status)){
                btnEditRepeatOrder.setVisibility(View.VISIBLE);
            }else {
                // Any other status, including null or a different spelling or case, hides the
                // button, because the equals checks are exact.
                btnEditRepeatOrder.setVisibility(View.GONE);
            }
                // Builds one HTML string from all slots: each slot is its date, a line break, then
                // "start to end", with slots separated by a further break. Two slots give "d1
                // <br>s1 to e1<br>d2 <br>s2 to e2". An empty list yields "" and clears the view,
                // while a null list leaves it untouched.
                if (data.slot_details!=null){
                    String timeSlots="";
                    for (int i = 0; i < data.slot_details.size(); i++) {
                        SlotDetailsListModel details = data.slot_details.get(i);
                        String singleTimeSlots = details.delivery_date+" <br>"+details.slot_start+" to "+details.slot_end;
                        if (i==0) {
                            timeSlots = singleTimeSlots;
                        }
                        else {
                            timeSlots = timeSlots+"<br>"+singleTimeSlots;
                        }
                    }
                    txtTimeSlot.setText(Html.fromHtml(timeSlots));
                }
        }
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_order_details, menu);
        final MenuItem cartCountMenu = menu.findItem(R.id.action_cart);
        // The icon is first built with the count drawn on it; a zero count then replaces it with
        // the plain icon resource.
        cartCountMenu.setIcon(buildCounterDrawable(CartData.Instance.I1.Init().getCartCount(), R.drawable.app_icon_white));
        if (CartData.Instance.I1.Init().getCartCount()==0){
            cartCountMenu.setIcon(R.drawable.app_icon_white);
        }
        return true;
    }
    /**
     * Renders the cart-count layout off-screen into a bitmap so the count can serve as a menu
     * icon. With a zero count the counter panel is hidden, leaving only the background image.
     */
    private Drawable buildCounterDrawable(int count, int backgroundImageId) {
        LayoutInflater inflater = LayoutInflater.from(this);
        View view = inflater.inflate(R.layout.search_menu_cart_count_layout, null);
        view.setBackgroundResource(backgroundImageId);
        if (count == 0) {
            View counterTextPanel = view.findViewById(R.id.counterValuePanel);
            counterTextPanel.setVisibility(View.GONE);
        } else {
            TextView textView = (TextView) view.findViewById(R.id.count);
            textView.setText("" + count);
        }
        // An inflated view that is not attached has no size, so it is measured with UNSPECIFIED
        // specs to take its natural size and laid out at that size; without this the drawing cache
        // would have nothing to draw.
        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        view.setDrawingCacheEnabled(true);
        view.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        // The cache is copied into a new Bitmap before caching is turned off, because turning it
        // off frees the cache bitmap the drawable would otherwise hold.
        Bitmap bitmap = Bitmap.createBitmap(view.getDrawingCache());
        view.setDrawingCacheEnabled(false);
        return new BitmapDrawable(getResources(), bitmap);
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean isFinished = false;
        // The home (up arrow) item closes this screen and reports the event as handled; every
        // other item goes to the superclass.
        if (item.getItemId() == android.R.id.home) {
            finish();
            isFinished = true;
        } else {
            isFinished = super.onOptionsItemSelected(item);
        }
        return isFinished;
    }
}
