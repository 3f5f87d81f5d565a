/*
 * Lists a product's reviews, with its product links ahead of them, from a ProductData passed in
 * the arguments, and opens the write-review screen for that product. onCreate reads the product,
 * and onCreateView inflates the layout and wires the views in findViews before setData fills the
 * list. On resume, if ReviewsActivity.isReviewAdded is set, the product is fetched again on a new
 * thread through GetProductDetailsUseCase. The listener callbacks post back to the UI thread
 * through the host activity, toggle the progress bar and rerun setData with the fetched product.
 */
package com.bradenor.tokri.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bradenor.tokri.R;
import com.bradenor.tokri.activity.ReviewsActivity;
import com.bradenor.tokri.activity.WriteReviewActivity;
import com.bradenor.tokri.adapters.ReviewsAdapter;
import com.bradenor.tokri.commons.Result;
import com.bradenor.tokri.listeners.GetProductInfoListener;
import com.bradenor.tokri.models.ReviewData;
import com.bradenor.tokri.models.product_response.ProductData;
import com.bradenor.tokri.preferences.PreferenceHelper;
import com.bradenor.tokri.usecases.GetProductDetailsUseCase;
import com.bradenor.tokri.utils.JSONUtils;
import com.bradenor.tokri.utils.SetFontView;
import com.bradenor.tokri.utils.Utilities;

import java.util.ArrayList;

@SuppressLint("ValidFragment")
public class ReviewListFragment extends Fragment implements GetProductInfoListener{
    private View rootView;
    private ProgressBar mProgressBar;
    private ListView listView;
    private ReviewsAdapter adapter;
    SetFontView fonts;
    private String json;
    /**
     * Static, so every instance shares it; findViews resets it to false whenever a view is built.
     */
    public static boolean isReviewAdded = false;
    private String location_id;
    private ProductData productData;
    private GetProductDetailsUseCase productDetailsUseCase;
    private TextView txtWriteReviews;
    /**
     * Reassigned to the host activity in onCreateView; the listener callbacks cast it to Activity
     * to reach the UI thread.
     */
    @Nullable
    private Context context=getActivity();

    public ReviewListFragment() {
    }

    @SuppressLint("ValidFragment")
    public ReviewListFragment(Bundle bundle) {
        setArguments(bundle);
        context=getActivity();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reads the product under the same key that the write-review screen is later given. The
        // arguments also come back when Android rebuilds the fragment.
        productData=(ProductData)getArguments().get("ExtraParamsResult");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.activity_reviews, container, false);
        // The callbacks cast this context to Activity, so it must be set before onResume can start
        // a reload.
        context = getActivity();
        fonts = new SetFontView(getActivity());
        findViews();
        setData();
        return rootView;
    }
    /**
     * The list is reused across setData calls and cleared before each refill, so a reload does not
     * append the same rows twice.
     */
    ArrayList<ReviewData> arrayList = new ArrayList<>();
    private void findViews() {
        isReviewAdded = false;
        mProgressBar = (ProgressBar) rootView.findViewById(R.id.mProgressBar);
        // The use case reports back through this fragment's GetProductInfoListener methods;
        // onResume is what starts a request on it.
        productDetailsUseCase = new GetProductDetailsUseCase();
        productDetailsUseCase.setListener(this);
        listView = (ListView) rootView.findViewById(R.id.lv_reviews);
        txtWriteReviews = (TextView) rootView.findViewById(R.id.txt_btn_reviews);

        fonts.setHeveticaLight((TextView) rootView.findViewById(R.id.txtCustReview));
        fonts.setHeveticaLight((TextView) rootView.findViewById(R.id.txtReviewCust));
        // The header and divider of the shared layout are hidden here; setData shows txtReviewCust
        // again only when there is nothing to list.
        rootView.findViewById(R.id.txtReviewCust).setVisibility(View.GONE);

        rootView.findViewById(R.id.line).setVisibility(View.GONE);
        rootView.findViewById(R.id.txtCustReview).setVisibility(View.GONE);

        fonts.setHeveticaLight(txtWriteReviews);
        txtWriteReviews.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The same ProductData goes on under the key it was read from, so the write-review
                // screen receives the product this list belongs to.
                Intent intent = new Intent(getActivity(), WriteReviewActivity.class);
                intent.putExtra("ExtraParamsResult", productData);
                startActivity(intent);

            }
        });


    }

    /**
     * Without a product or its review list, only the progress bar is shown, as if still loading.
     * When product links exist they fill the combined list first and the reviews follow; for
     * example, 2 links and 3 reviews give 5 rows, with the links at positions 0 and 1. With no
     * links, the review list goes to the adapter directly. With neither, no adapter is set and the
     * empty message is shown.
     */
    private void setData() {
        if (productData != null && productData.reviews != null ) {
            mProgressBar.setVisibility(View.GONE);
            if (arrayList.size() > 0) {
                arrayList.clear();
            }
            if (productData.product_links != null && productData.product_links.size() > 0) {
                arrayList.addAll(productData.product_links);
                arrayList.addAll(productData.reviews);
                adapter = new ReviewsAdapter(getActivity(), arrayList);
                listView.setAdapter(adapter);
            } else if (productData.reviews.size() > 0) {
                adapter = new ReviewsAdapter(getActivity(), productData.reviews);
                listView.setAdapter(adapter);
            }
            // Both lists are checked again, so the message appears only when there are no reviews
            // and no links at all.
            if (productData.reviews.size() == 0 && (productData.product_links == null || productData.product_links.size() == 0)) {
                rootView.findViewById(R.id.txtReviewCust).setVisibility(View.VISIBLE);
                ((TextView) rootView.findViewById(R.id.txtReviewCust)).setText("No reviews available!");
            }
        }else{
            mProgressBar.setVisibility(View.VISIBLE);
        }
    }
    /**
     * After WriteReviewActivity has added a review, the product is reloaded so the list shows it.
     */
    @Override
    public void onResume(){
        super.onResume();
        // A reload happens only after a review was flagged as added and a product is known,
        // because the request needs the product's id.
        if (ReviewsActivity.isReviewAdded && productData != null) {
            // The request JSON is built here from the stored location, the product id and the
            // device id; only getProductInfo runs on the new thread.
            location_id = PreferenceHelper.getStringPreferenceValue(getActivity(), "location_id");
            json = JSONUtils.jsonToGetProductInfo(location_id, productData.getId(), Utilities.getDeviceId(getActivity()));
            // Each resume that passes the check starts its own thread.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    productDetailsUseCase.getProductInfo(json);
                }
            }).start();
        }
    }
    /**
     * The use case is called from a background thread, so every callback posts its view changes
     * through the host activity's runOnUiThread.
     */
    @Override
    public void onStartGetProductInfo() {
        ((Activity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mProgressBar.setVisibility(View.VISIBLE);
            }
        });

    }

    @Override
    public void onFinishProductInfo(final Result result) {
        ((Activity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {

                mProgressBar.setVisibility(View.GONE);
                // The fetched product replaces the old one; setData then rebuilds the list,
                // clearing the combined list first.
                productData = (ProductData) result.getExtras(
                        "ExtraParamsResult");
                setData();
            }
        });
    }

    /**
     * On an invalid response only the progress bar is hidden, so the previous list stays on
     * screen.
     */
    @Override
    public void onFinishInvalidProductInfo(Result result) {
        ((Activity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mProgressBar.setVisibility(View.GONE);
            }
        });
    }
}
