/*
 * Shows one subscription plan passed in the intent as a SubscriptionDataModel: its title, MRP and
 * offer prices with a rupee sign, and its big image through Universal Image Loader. Tapping the
 * details label toggles a JavaScript-enabled WebView that renders the plan's HTML description. The
 * select button forwards the model, its delivery count and the list position to
 * SubscriptionProductList. The static activity field points at the live instance so other screens
 * can reach it, and onDestroy clears it only if it still points here.
 */
package com.bradenor.tokri.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.bradenor.tokri.R;
import com.bradenor.tokri.models.SubscriptionDataModel;
import com.bradenor.tokri.utils.Utilities;

public class SubscriptionDetails extends AppCompatActivity implements View.OnClickListener {
    private ImageView imgProductImage;
    private TextView txtSubscriptionName;
    private TextView txtDetails , txtDetailsData,txtOrignalPrice,txtOfferPrice;
    /**
     * Both flags start false, so the first tap on a label opens its section and the next tap
     * closes it.
     */
    boolean isTxtDetails , isHowToUse;
    private SubscriptionDataModel subscription_model ;
    DisplayImageOptions imageOptions;
    int  position;
    WebView webDescription;
    public static Activity activity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subscription_details);
        initUI();
    }

    @Override
    protected void onDestroy() {
        // A newer instance may already have replaced the static reference; clearing only our own
        // keeps that one reachable.
        if (activity == this) {
            activity = null;
        }
        super.onDestroy();
    }

    private void initUI() {
        imageOptions = Utilities.initImageLoader();
        activity = this;
        webDescription = (WebView)findViewById(R.id.webDescription);
        webDescription.getSettings().setJavaScriptEnabled(true);
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.orange_navigation)));
        ActionBar ab = getSupportActionBar();
        ab.setTitle(Html.fromHtml("<font color='#ffffff'>Subscription Details</font>"));
        ab.setDisplayHomeAsUpEnabled(true);
        ab.setHomeAsUpIndicator(R.drawable.ic_arrow_back_white);

        subscription_model = (SubscriptionDataModel)getIntent().getSerializableExtra("SubscriptionData");
        // Defaults to -1 when absent and is passed on unchanged to the product list.
        position = getIntent().getIntExtra("position", -1);
        imgProductImage = (ImageView)findViewById(R.id.imgProductImage);
        txtSubscriptionName = (TextView)findViewById(R.id.txtProductCategory);
        txtDetails = (TextView)findViewById(R.id.txtDetails);
        txtDetailsData = (TextView)findViewById(R.id.txtDetailsData);
        // The plain text view starts hidden; the details toggle shows the WebView in its place.
        txtDetailsData.setVisibility(View.GONE);
        txtOrignalPrice = (TextView)findViewById(R.id.txtOrignalPrice);
        txtOfferPrice = (TextView)findViewById(R.id.txtOfferPrice);
        txtDetails.setOnClickListener(this);
        findViewById(R.id.txtSelectProduct).setOnClickListener(this);
        // The model must be present, as these reads throw when the extra is missing.
        txtSubscriptionName.setText(subscription_model.subscription_title);
        txtOrignalPrice.setText("₹ "+subscription_model.subscription_mrp_price);
        txtOfferPrice.setText("₹ " + subscription_model.subscription_offer_price);
        ImageLoader.getInstance().displayImage(subscription_model.subscription_big_image, imgProductImage, imageOptions);

    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.txtDetails:
                if(!isTxtDetails){
                    try {
                        isTxtDetails = true;
                        webDescription.setVisibility(View.VISIBLE);
                        txtDetailsData.setVisibility(View.GONE);
                        // With a null base URL, relative links in the description resolve against
                        // about:blank. Any exception from loading is swallowed, and by then the
                        // view is already visible.
                        webDescription.loadDataWithBaseURL(null, subscription_model.subscription_description,"text/html", "utf-8", null);
                    } catch (Exception ex){
                    }
                }else {
                    isTxtDetails = false;
                    webDescription.setVisibility(View.GONE);
                }
                break;
            case R.id.txtHowToUse:
                if(!isHowToUse){
                    isHowToUse = true;
                    txtDetailsData.setVisibility(View.GONE);
                } else {
                    isHowToUse = false;
                    txtDetailsData.setVisibility(View.GONE);
                }
                break;
            case R.id.txtSelectProduct:
                Intent intent = new Intent(this, SubscriptionProductList.class);
                intent.putExtra("SubscriptionData", subscription_model);
                // The delivery count extra is added only when the model has one, so the receiving
                // screen must handle its absence.
                if(subscription_model.subscription_no_of_delivery != null){
                    intent.putExtra("subscription_no_of_delivery", subscription_model.subscription_no_of_delivery);
                }
                intent.putExtra("position",position);
                startActivity(intent);
                break;
        }
    }
}
