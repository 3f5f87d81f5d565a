/*
 * Shows a filter screen that loads the brands and pack sizes for the category id in the launching
 * intent, lets the user tick entries in two lists, and returns the ticked entries to the caller.
 * onCreate reads the intent extras and wires the views, then starts a worker thread that builds a
 * JSON request and passes it to GetAllBrandsUseCase. The use case reports back through the three
 * GetAllBrandsListener callbacks, which post their UI work with runOnUiThread. The loaded model
 * sits in a static field read by the adapters and by the apply and clear handlers, which take the
 * selection from flags on that model's entries.
 */
package com.bradenor.tokri.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bradenor.tokri.R;
import com.bradenor.tokri.adapters.FilterByAdapter;
import com.bradenor.tokri.adapters.FilterByPackSizeAdapter;
import com.bradenor.tokri.commons.Result;
import com.bradenor.tokri.listeners.GetAllBrandsListener;
import com.bradenor.tokri.models.BrandsData;
import com.bradenor.tokri.models.BrandsModel;
import com.bradenor.tokri.models.PackSizeData;
import com.bradenor.tokri.network.HttpManager;
import com.bradenor.tokri.usecases.GetAllBrandsUseCase;
import com.bradenor.tokri.utils.AlertDialogUtils;
import com.bradenor.tokri.utils.JSONUtils;
import com.bradenor.tokri.utils.Utilities;

import java.util.ArrayList;

public class FilterByActivity extends ActionBarActivity implements View.OnClickListener, GetAllBrandsListener {
    TextView btnApply, btnClear;

    private RelativeLayout rlBrands, rlPackSize;
    private TextView txtBrands, txtPackSize;

    private GetAllBrandsUseCase getAllBrandsUseCase;
    private ListView mFilterList, mFilterPackList;
    private ProgressBar mProgressBar;

    private FilterByAdapter adapter;
    private FilterByPackSizeAdapter filterByPackSizeAdapter;


    /**
     * Static, but reset in onCreate so each screen only sees the model from its own load.
     */
    private static BrandsModel filterModel, packModel;
    private static final String SUB_CAT_ID = "sub_cat_id";

    /**
     * Category id from the ExtraParamsResult extra, sent unchanged in the filter request; it must
     * be non-null because callBrandsAPI calls split on it.
     */
    private String sub_cat_id;
    /**
     * Set from the is_from_search extra; when true, callBrandsAPI uses the search JSON builder and
     * wraps the id in a one-element array.
     */
    private boolean isSearch = false;

    //Constants
    public static final String BRANDS             = "BRANDS";
    /**
     * Keys under which the apply handlers put the selected brand and pack-size lists into the
     * result intent.
     */
    public static final String PACK_SIZE          = "PACK_SIZE";
    /**
     * Rebuilt from the model's flags on every apply or clear; they are emptied first so repeated
     * taps do not add the same entry twice.
     */
    private ArrayList<BrandsData> selectedBrands = new ArrayList<>();
    private ArrayList<PackSizeData> selectedPacks = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_filter_by);
        Intent intent = getIntent();
        sub_cat_id = intent.getStringExtra("ExtraParamsResult");
        isSearch = intent.getBooleanExtra("is_from_search", false);
        // While this is null, the apply and clear buttons skip their work through their null
        // checks until the new response arrives.
        filterModel = null;
        // initView and findViews must run before callBrandsAPI, because the request uses the
        // listener and the progress bar that they set up.
        initView();
        findViews();
        callBrandsAPI();
    }


    private void initView() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.app_bar);
        toolbar.setBackgroundColor(getResources().getColor(R.color.orange_navigation));
        TextView tv = (TextView) findViewById(R.id.toolbar_title);

        btnApply = (TextView)findViewById(R.id.tv_apply);
        btnClear = (TextView)findViewById(R.id.tv_clear);
        btnApply.setOnClickListener(this);
        btnClear.setOnClickListener(this);

        tv.setVisibility(View.VISIBLE);
        tv.setText("Filter By");
        tv.setTextColor(Color.WHITE);
        // The getSupportActionBar calls below act on this toolbar, so it must be installed first.
        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true); // show back button
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_arrow_back_white);
        getSupportActionBar().setTitle("");
    }

    private void findViews() {

        rlBrands = (RelativeLayout) findViewById(R.id.rl_brands);
        rlPackSize = (RelativeLayout) findViewById(R.id.rl_packsize);
        txtBrands = (TextView) findViewById(R.id.textview_brands);
        txtPackSize = (TextView) findViewById(R.id.textview_packsize);

        rlBrands.setOnClickListener(this);
        rlPackSize.setOnClickListener(this);

        getAllBrandsUseCase = new GetAllBrandsUseCase();
        getAllBrandsUseCase.setListener(this);

        mFilterList = (ListView) findViewById(R.id.listview_filter);
        mProgressBar = (ProgressBar) findViewById(R.id.mProgrssBar);
        mFilterPackList = (ListView) findViewById(R.id.listview_filter_packsize);
    }

    /**
     * Switches tabs without fragments: position 0 highlights the brands tab and shows the brand
     * list, and 1 does the same for pack size. Any other value changes nothing.
     */
    private void replaceFragment(int position) {

        getSupportFragmentManager().beginTransaction();
        switch (position) {
            case 0:
                rlBrands.setBackgroundColor(getResources().getColor(R.color.gray));
                rlPackSize.setBackgroundColor(getResources().getColor(R.color.gray_light_bg));

                txtBrands.setTextColor(getResources().getColor(R.color.white));
                txtPackSize.setTextColor(getResources().getColor(R.color.black));
                mFilterList.setVisibility(View.VISIBLE);
                mFilterPackList.setVisibility(View.GONE);
                break;

            case 1:
                rlBrands.setBackgroundColor(getResources().getColor(R.color.gray_light_bg));
                rlPackSize.setBackgroundColor(getResources().getColor(R.color.gray));

                txtBrands.setTextColor(getResources().getColor(R.color.black));
                txtPackSize.setTextColor(getResources().getColor(R.color.white));
                mFilterList.setVisibility(View.GONE);
                mFilterPackList.setVisibility(View.VISIBLE);

                break;
        }
    }


    /**
     * Without a network this does nothing, so the lists stay empty and no message is shown.
     * Otherwise it builds the request JSON off the main thread and calls getAllBrands from that
     * worker thread; results come back through the listener callbacks.
     */
    private void callBrandsAPI() {
        if (HttpManager.IsNetAvailable(FilterByActivity.this)){
            new Thread(new Runnable() {
                @Override
                public void run() {
                    String[] cat = sub_cat_id.split("\\s*,\\s*");
                    String json = "";
                    if (isSearch){
                        json = JSONUtils.jsonToGetFilterFromSearch(FilterByActivity.this, new  String[]{sub_cat_id});
                    }else{
                        json = JSONUtils.jsonToGetFilter(FilterByActivity.this, sub_cat_id);
                    }

                    // An empty JSON string means no request is sent, and the screen is left with
                    // neither data nor an error.
                    if (!TextUtils.isEmpty(json))
                        getAllBrandsUseCase.getAllBrands(json);
                }
            }).start();
        }


    }

    /**
     * Rebinds the brand list with a new adapter over the model's brands; filterModel must be
     * non-null.
     */
    private void setDataTOBrands() {
        adapter = new FilterByAdapter(FilterByActivity.this, filterModel.getData().brands);
        mFilterList.setAdapter(adapter);
    }

    /**
     * Pack-size counterpart of setDataTOBrands, with the same need for a non-null filterModel.
     */
    private void setDataTOPAckSize() {
        filterByPackSizeAdapter = new FilterByPackSizeAdapter(FilterByActivity.this, filterModel.getData().packsize);
        mFilterPackList.setAdapter(filterByPackSizeAdapter);

    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returns true without inflating a menu resource, so this activity adds no action items to
        // the toolbar.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The apply and clear menu items repeat the tv_apply and tv_clear logic in onClick; home
        // closes the screen with no result set.
        switch (id){
            case android.R.id.home:
                finish();
                break;
            case R.id.action_clear:
                selectedBrands.clear();
                selectedPacks.clear();
                for (int i = 0 ; i < filterModel.getData().brands.size() ; i++){
                    filterModel.getData().brands.get(i).isBrandSelected = false;
                }
                for (int i = 0 ; i < filterModel.getData().packsize.size() ; i++){
                    filterModel.getData().packsize.get(i).isPackSelected = false;
                }
                setDataTOBrands();
                setDataTOPAckSize();
                break;
            case R.id.action_apply:
                selectedBrands.clear();
                selectedPacks.clear();
                if (filterModel!=null){
                    for ( int i = 0 ; i < filterModel.getData().brands.size(); i++)
                        if (filterModel.getData().brands.get(i).isBrandSelected)
                            selectedBrands.add(filterModel.getData().brands.get(i));
                    for ( int i = 0 ; i < filterModel.getData().packsize.size(); i++)
                        if (filterModel.getData().packsize.get(i).isPackSelected)
                            selectedPacks.add(filterModel.getData().packsize.get(i));

                    if (selectedBrands.size() == 0 && selectedPacks.size() == 0) {
                        AlertDialogUtils.showOKDialog(FilterByActivity.this, "Message", "Please Select Brands or Pack size");
                    } else {
                        Intent intent = new Intent();
                        intent.putExtra(BRANDS, selectedBrands);
                        intent.putExtra(PACK_SIZE, selectedPacks);
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                }
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.rl_brands:
                replaceFragment(0);
                break;
            case R.id.rl_packsize:
                replaceFragment(1);
                break;
            // Collects every entry whose flag is set. If nothing is ticked, a dialog appears and
            // the screen stays open; otherwise both lists go back with RESULT_OK, and either list
            // may be empty. Example: two brands ticked and no pack size gives BRANDS with two
            // entries and an empty PACK_SIZE.
            case R.id.tv_apply:
                selectedBrands.clear();
                selectedPacks.clear();
                if (filterModel!=null){
                    for ( int i = 0 ; i < filterModel.getData().brands.size(); i++)
                        if (filterModel.getData().brands.get(i).isBrandSelected)
                            selectedBrands.add(filterModel.getData().brands.get(i));
                    for ( int i = 0 ; i < filterModel.getData().packsize.size(); i++)
                        if (filterModel.getData().packsize.get(i).isPackSelected)
                            selectedPacks.add(filterModel.getData().packsize.get(i));

                    if (selectedBrands.size() == 0 && selectedPacks.size() == 0){
                        AlertDialogUtils.showOKDialog(FilterByActivity.this, "Message", "Please Select Brands or Pack size" );
                    } else {
                        Intent intent = new Intent();
                        // The ArrayList goes through putExtra(String, Serializable), so its
                        // elements must be serializable when the intent is marshalled.
                        intent.putExtra(BRANDS, selectedBrands);
                        intent.putExtra(PACK_SIZE, selectedPacks);
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                }
                break;
            // Unticks every entry and rebuilds both adapters so the lists redraw with no checks;
            // nothing is returned and the screen stays open.
            case R.id.tv_clear:
                selectedBrands.clear();
                selectedPacks.clear();
                if (filterModel!=null) {
                    for (int i = 0; i < filterModel.getData().brands.size(); i++) {
                        filterModel.getData().brands.get(i).isBrandSelected = false;
                    }
                    for (int i = 0; i < filterModel.getData().packsize.size(); i++) {
                        filterModel.getData().packsize.get(i).isPackSelected = false;
                    }
                    setDataTOBrands();
                    setDataTOPAckSize();
                }
                break;
        }
    }

    @Override
    public void onStartGetAllBrands() {
        showProgressDialog();
    }

    @Override
    public void onFinishGetAllBrands(final Result result) {
        // This and the model binding below are posted to the UI thread in this order, so the bar
        // is hidden before the lists are bound.
        hideProgressDialog();
        try {

            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // This runs later on the UI thread, so the enclosing try/catch does not catch
                    // exceptions thrown here, such as a failed cast.
                    filterModel = (BrandsModel) result.getExtras("ExtraParamsResult");
                    setDataTOBrands();
                    setDataTOPAckSize();


                }
            });
        } catch (Exception e) {

        }


    }

    @Override
    public void onFinishInvalidGetAllBrands(final Result result) {
        try {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Sets visibility directly instead of calling hideProgressDialog, because this
                    // block already runs on the UI thread.
                    mProgressBar.setVisibility(View.GONE);

                    String msg = result.getMessage();
                    // Concatenating with an empty string turns a null message into the text null
                    // instead of throwing.
                    Utilities.makeToast(FilterByActivity.this, "" + msg);


                }
            });
        } catch (Exception e) {

        }
    }

    /**
     * Posts the change with runOnUiThread so background callbacks can call it; when called on the
     * UI thread, runOnUiThread runs it immediately.
     */
    private void showProgressDialog() {
        try {

            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mProgressBar.setVisibility(View.VISIBLE);

                }
            });
        } catch (Exception e) {

        }
    }

    /**
     * Counterpart of showProgressDialog, with the same thread handling.
     */
    private void hideProgressDialog() {
        try {

            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mProgressBar.setVisibility(View.GONE);

                }
            });
        } catch (Exception e) {

        }
    }
}
