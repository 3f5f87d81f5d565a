/*
 * Shows a product's specification HTML in a WebView. The HTML comes in the fragment's arguments
 * under "Product_specification", is read when the view is created, and is rendered by initUI once
 * the layout is inflated.
 */
package com.bradenor.tokri.fragments;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ScrollView;

import com.bradenor.tokri.R;

/**
 * The specification constructor takes arguments, so the no-argument-constructor lint check is
 * suppressed; Android rebuilds the fragment through the empty one.
 */
@SuppressLint("ValidFragment")
public class ProductDetailsFragment extends Fragment {
    @Nullable
    View rootview;
    WebView webDescription;
    String strData;
    ScrollView nestedScroll;
    String strProductSpecification;

    public ProductDetailsFragment() {
    }

    @SuppressLint("ValidFragment")
    public ProductDetailsFragment(Bundle bundle) {
        setArguments(bundle);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The arguments also come back when Android rebuilds the fragment.
        strData = getArguments().getString("Product_specification");
        rootview = inflater.inflate(R.layout.product_details_fragment, container, false);
        // initUI looks its views up inside rootview, so it has to run after the inflate above.
        initUI();

        return rootview;
    }

    private void initUI() {

        webDescription=(WebView)rootview.findViewById(R.id.webDescription);
        nestedScroll=(ScrollView)rootview.findViewById(R.id.nestedScroll);
        // JavaScript is turned on before anything is loaded, so scripts in the specification HTML
        // run when the page renders.
        webDescription.getSettings().setJavaScriptEnabled(true);


        // Without a specification string the WebView stays blank instead of being given null.
        if(strData!=null) {
            // The HTML string is handed over as inline data with its MIME type and encoding; no
            // base URL or history URL is set.
            webDescription.loadDataWithBaseURL(null, strData, "text/html", "utf-8", null);

        }
    }


}
