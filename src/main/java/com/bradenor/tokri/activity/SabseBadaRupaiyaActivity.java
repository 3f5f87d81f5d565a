/*
 * Lists offer products chosen by the cart total passed in, lets the user select at most one, then
 * moves on to the order info screen. onCreate reads the total, address, time slot and gift data
 * from the intent, picks the 1000 or 500 tier, builds that tier's rows from string array resources
 * with addOffers and attaches the matching adapter. The adapter reports taps through listener,
 * which keeps the static isChecked array and a stored preference in step with the single
 * selection.
 */
package com.bradenor.tokri.activity;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.text.Html;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.bradenor.tokri.R;
import com.bradenor.tokri.adapters.SabseBadaRupaiyaAdapter;
import com.bradenor.tokri.adapters.SabsebadarupaiyaofferThousandAdapter;
import com.bradenor.tokri.listeners.GetOfferPositionListener;
import com.bradenor.tokri.models.AddressResponseData;
import com.bradenor.tokri.models.GiftData;
import com.bradenor.tokri.models.SpecialOfferModel;
import com.bradenor.tokri.models.TimeSlots.TimeSlotModel;
import com.bradenor.tokri.models.cart.CartModel;
import com.bradenor.tokri.preferences.PreferenceHelper;

import java.util.ArrayList;
import java.util.Arrays;

public class SabseBadaRupaiyaActivity extends ActionBarActivity {

    SabseBadaRupaiyaAdapter adapter;
    SabsebadarupaiyaofferThousandAdapter thadapter;
    private TimeSlotModel timeSlotModel;
    private CartModel cartModel;
    private ArrayList<GiftData> giftData;
    ListView listView;
    TextView txtNext;
    ArrayList<SpecialOfferModel> arrayList = new ArrayList<SpecialOfferModel>();
    /**
     * Static, one flag per row of the shown tier; it is reallocated only when the total reaches
     * 500, so below that it keeps what an earlier instance left, or null.
     */
    public static boolean[] isChecked;
    double totalamount = 0.0;
    private AddressResponseData addressResponseData;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sabse_bada_rupaiya);

        txtNext = (TextView) findViewById(R.id.txtNext);

        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.orange_navigation)));
        getSupportActionBar().setHomeAsUpIndicator(
                R.drawable.ic_arrow_back_white);
        getSupportActionBar().setIcon(R.drawable.title_bar); // Set logo here..
        getSupportActionBar().setDisplayHomeAsUpEnabled(true); // Enable this to show back
        // button
        getSupportActionBar().setTitle(Html.fromHtml("<font color='#ffffff'>Sabse Bada Rupaiya Offer</font>")); // Set title here

        totalamount=  getIntent().getDoubleExtra("Total amount",0);
        cartModel = (CartModel) getIntent().getSerializableExtra("ExtraParamsResult");
        addressResponseData = (AddressResponseData)getIntent().getSerializableExtra("Address");
        timeSlotModel = (TimeSlotModel)getIntent().getSerializableExtra("time_slots");
		giftData =(ArrayList<GiftData>) getIntent().getSerializableExtra("gift_data");

        // A total of 1000 or more uses the thproductname tier. From 500 up to just under 1000, for
        // example 750, it uses fivehuproductname. Each tier lists its own offer rows.
        listView = (ListView) findViewById(R.id.listOfferScreen);
        // A total under 500 matches neither branch: no adapter is set and the list stays empty.
        if (totalamount >= 1000) {
            isChecked = new boolean[this.getResources().getStringArray(R.array.thproductname).length];
            // For example, a total of 1200 passes the first test, so every row gets amount_offer
            // "1000". Arguments are evaluated left to right, so addOffers fills arrayList before
            // resId sizes its array from it; in the other order the picture array would be empty.
            thadapter = new SabsebadarupaiyaofferThousandAdapter(SabseBadaRupaiyaActivity.this, addOffers("1000", R.array.thproductname,
                    R.array.thproductid, R.array.thbrandname, R.array.thunitname, R.array.thmrp), listener, resId(), totalamount);
            listView.setAdapter(thadapter);
        } else if (totalamount >= 500) {
            isChecked = new boolean[this.getResources().getStringArray(R.array.fivehuproductname).length];
            adapter = new SabseBadaRupaiyaAdapter(SabseBadaRupaiyaActivity.this, addOffers("500", R.array.fivehuproductname,
                    R.array.fivehuproductid, R.array.fivehubrandname, R.array.fivehuunitname, R.array.fivehumrp), listener, resId(), totalamount);
            listView.setAdapter(adapter);
        }


        txtNext.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent orderInfoIntent = new Intent(SabseBadaRupaiyaActivity.this, OrderInfoActivity.class);
                // The cart comes from CartActivity's static cartModel, not from the cartModel
                // field read from this screen's intent.
                orderInfoIntent.putExtra("ExtraParamsResult", CartActivity.cartModel);
                orderInfoIntent.putExtra("Address", addressResponseData);
                orderInfoIntent.putExtra("time_slots", timeSlotModel);
				orderInfoIntent.putExtra("gift_data",giftData);
                SabseBadaRupaiyaActivity.this.startActivityForResult(orderInfoIntent,1000);


            }
        });
    }

    /**
     * The offer rows of a tier, one per entry of its name array, read from the tier's arrays.
     */
    private ArrayList<SpecialOfferModel> addOffers(String amount, int names, int ids, int brands, int units, int mrps) {
        // Every array is indexed by the row number taken from the name array, so the id, brand,
        // unit and mrp arrays must be at least as long as it; each lookup reads the array from
        // resources again.
        for (int i = 0; i < getResources().getStringArray(names).length; i++) {
            SpecialOfferModel offer = new SpecialOfferModel();
            offer.product_name = getResources().getStringArray(names)[i];
            offer.product_id = getResources().getStringArray(ids)[i];
            offer.brand_name = getResources().getStringArray(brands)[i];
            offer.unit_name = getResources().getStringArray(units)[i];
            offer.mrp_amount = getResources().getStringArray(mrps)[i];
            offer.amount_offer = amount;
            // Rows go into the shared arrayList field, and that same list is returned, so listener
            // positions and resId both refer to it.
            arrayList.add(offer);
        }
        return arrayList;
    }

    /** One picture per offer row: the offer placeholder. */
    private int[] resId() {
        int[] resId = new int[arrayList.size()];
        Arrays.fill(resId, R.drawable.offer_list);
        return resId;
    }

    // Keeps a single offer selected and stores its product id
    GetOfferPositionListener listener=new GetOfferPositionListener() {
        @Override
        public void position(int position,boolean isSelect) {
            // Clearing every flag first keeps at most one row selected; deselecting leaves all
            // flags false.
            Arrays.fill(isChecked, false);
            Log.e("product_id",arrayList.get(position).product_id);
            if(isSelect)
            {
                isChecked[position]=isSelect;
                // The selected product id is stored under the "is_from_search" key; deselecting
                // stores "0" instead.
                PreferenceHelper.setPreferenceEmailFirstNameValue(SabseBadaRupaiyaActivity.this, "is_from_search", arrayList.get(position).product_id);
            }

            else
            {

                PreferenceHelper.setPreferenceEmailFirstNameValue(SabseBadaRupaiyaActivity.this, "is_from_search", "0");

            }
            // Only the adapter for the shown tier exists, so one of these checks always skips a
            // null; the list is redrawn after the selection changes.
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
            if (thadapter != null) {
                thadapter.notifyDataSetChanged();
            }
        }
    };



    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {

            case android.R.id.home:

                finish();
                break;


            default:
                break;
        }


        // The up arrow finishes the activity and still falls through here, so the superclass
        // result is returned for every item.
        return super.onOptionsItemSelected(item);
    }


}
