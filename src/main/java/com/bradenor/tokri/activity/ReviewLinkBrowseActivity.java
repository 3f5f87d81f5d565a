/*
 * Displays one web page full-screen under an orange action bar that has a back arrow. onCreate
 * does all the setup, and the up button closes the screen.
 */
package com.bradenor.tokri.activity;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.text.Html;
import android.view.MenuItem;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.bradenor.tokri.R;

/**
 * Shows the page of a product link from the reviews list. The url comes in the
 * "ExtraParamsResult" extra; pages it links to open in the same view.
 */
@SuppressWarnings("deprecation")
public class ReviewLinkBrowseActivity extends ActionBarActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The WebView built in code is the whole content view, so no layout file is inflated for
        // this screen.
        WebView webView = new WebView(this);
        setContentView(webView);
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.orange_navigation)));
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_arrow_back_white);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(Html.fromHtml("<font color='#ffffff'>Review</font>"));
        // Scripts on the loaded page can run.
        webView.getSettings().setJavaScriptEnabled(true);
        // With no client set, a followed link would go to an outside browser app; the default
        // WebViewClient keeps it in this view.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getIntent().getStringExtra("ExtraParamsResult"));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow only finishes this activity, going back to the screen that opened it; other
        // items go to the base class.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
