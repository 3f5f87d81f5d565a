/*
 * Shows the reviews of the product passed in through the intent, and opens the review writing
 * screen for that same product. onCreate reads the product, wires the views and action bar, then
 * fills the list from the product's reviews. On resume, while the static isReviewAdded flag is
 * true, the product is fetched again on a background thread through GetProductDetailsUseCase. The
 * use case reports back through the GetProductInfoListener methods here, each of which switches to
 * the UI thread; a successful result replaces the held product and rebuilds the list.
 */
package com.bradenor.tokri.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.text.Html;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bradenor.tokri.R;
import com.bradenor.tokri.adapters.ReviewsAdapter;
import com.bradenor.tokri.commons.Result;
import com.bradenor.tokri.listeners.GetProductInfoListener;
import com.bradenor.tokri.models.product_response.ProductData;
import com.bradenor.tokri.network.HttpManager;
import com.bradenor.tokri.preferences.PreferenceHelper;
import com.bradenor.tokri.usecases.GetProductDetailsUseCase;
import com.bradenor.tokri.utils.JSONUtils;
import com.bradenor.tokri.utils.SetFontView;
import com.bradenor.tokri.utils.Utilities;

@SuppressWarnings("deprecation")
public class ReviewsActivity extends ActionBarActivity implements
        GetProductInfoListener {

    private ListView listView;
    private ReviewsAdapter adapter;
    private ProductData productData;
    private Context context = this;
    private TextView txtWriteReviews;
    private GetProductDetailsUseCase productDetailsUseCase;
    private String json, location_id;
    private ProgressBar mProgressBar;
    /**
     * Static, so its value is shared across instances and read in onResume; it is cleared each
     * time this screen is created, and a refetch happens only while it is true.
     */
    public static boolean isReviewAdded = false;
    SetFontView fonts;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reviews);
        fonts=new SetFontView(this);
        // May be null if the extra is missing; setData then leaves the list without an adapter.
        productData = (ProductData) getIntent().getSerializableExtra(
                "ExtraParamsResult");
        findViews();
        setData();
    }

    private void findViews() {
        isReviewAdded = false;
        mProgressBar = (ProgressBar) findViewById(R.id.mProgressBar);
        productDetailsUseCase = new GetProductDetailsUseCase();
        productDetailsUseCase.setListener(this);
        listView = (ListView) findViewById(R.id.lv_reviews);
        txtWriteReviews = (TextView) findViewById(R.id.txt_btn_reviews);
		TextView customerTxt=(TextView) findViewById(R.id.txtCustReview);
		TextView txtvwreview=(TextView) findViewById(R.id.txtReviewCust);
		fonts.setHeveticaLight(customerTxt);
		fonts.setHeveticaLight(txtvwreview);
		getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.orange_navigation)));
		getSupportActionBar().setHomeAsUpIndicator(
				R.drawable.ic_arrow_back_white);
		getSupportActionBar().setIcon(R.drawable.title_bar); // Set logo here..
		getSupportActionBar().setDisplayHomeAsUpEnabled(true); // Enable this
		// to show
		// back
		// button
		getSupportActionBar().setTitle(Html.fromHtml("<font color='#ffffff'>Review</font>")); // Set
		// title
		// here

		fonts.setHeveticaLight(txtWriteReviews);
        txtWriteReviews.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, WriteReviewActivity.class);
				intent.putExtra("ExtraParamsResult", productData);
				startActivity(intent);
				
			}
		});
    }

    /**
     * Builds a fresh adapter from the current product's reviews each time it runs, so it also
     * refreshes the list after a refetch; with no product or no reviews the list keeps whatever
     * adapter it already had.
     */
    private void setData() {
        if (productData != null) {
            if (productData.reviews != null) {
                adapter = new ReviewsAdapter(context, productData.reviews);
                listView.setAdapter(adapter);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reload the product so a newly written review shows up
        if (isReviewAdded) {
            location_id = PreferenceHelper
                    .getStringPreferenceValue(this, "location_id");
            // The request body combines the stored location id, this product's id and the device
            // id.
            json = JSONUtils.jsonToGetProductInfo(location_id,
                    productData.getId(), Utilities.getDeviceId(this));
            if (HttpManager.IsNetAvailable(ReviewsActivity.this)) {
                // The fetch runs off the main thread; with no network nothing is requested and the
                // list stays as it is.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        productDetailsUseCase.getProductInfo(json);
                    }
                }).start();
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returns true without adding any items, so no menu entries appear beyond the up button.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;
        int id = item.getItemId();
        if (id == android.R.id.home) {
            finish();
            result = true;
        } else {
            result = super.onOptionsItemSelected(item);
        }
        return result;
    }

    @Override
    public void onStartGetProductInfo() {
        // The callbacks may arrive on the fetch thread, so view changes are posted to the UI
        // thread.
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                mProgressBar.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    public void onFinishProductInfo(final Result brreturned) {
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                mProgressBar.setVisibility(View.GONE);
                // The refreshed product is read from the result under the same key used for the
                // intent extra, then the list is rebuilt from it.
                productData = (ProductData) brreturned
                        .getExtras("ExtraParamsResult");
                setData();
            }
        });
    }

    @Override
    public void onFinishInvalidProductInfo(Result result) {
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                // On an invalid response only the progress bar is hidden; the previous product and
                // list stay in place.
                mProgressBar.setVisibility(View.GONE);
            }
        });
    }
}
