/*
 * Shows the cached addresses from AddressUtils at once, then fetches them again on a background
 * thread and rebuilds both the cache and the adapter when they arrive. A fetch is started by
 * onCreate, by a deletion through onRemoveAddress, or by onResume after isGetAddress was set.
 * Use-case callbacks run off the UI thread and post their view work with runOnUiThread. The
 * selection lives in each address's isSelected flag and is carried across reloads by address id.
 */
package com.bradenor.tokri.activity;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.text.Html;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;

import com.bradenor.tokri.R;
import com.bradenor.tokri.adapters.AddressListAdapter;
import com.bradenor.tokri.commons.RemoveAddressListener;
import com.bradenor.tokri.commons.Result;
import com.bradenor.tokri.listeners.GetAddressListener;
import com.bradenor.tokri.models.AddressResponseData;
import com.bradenor.tokri.models.AddressResponseModel;
import com.bradenor.tokri.models.LoginResponseData;
import com.bradenor.tokri.preferences.PreferenceHelper;
import com.bradenor.tokri.usecases.GetAddressUseCase;
import com.bradenor.tokri.utils.AddressUtils;
import com.bradenor.tokri.utils.Utilities;

/**
 * The user's delivery addresses, kept in AddressUtils: one is selected, and addresses are added,
 * edited (AddAddressActivity) and deleted here. The list is loaded again after any change. Done
 * returns RESULT_OK with the selection left in AddressUtils.
 */
public class AddressListActivity extends ActionBarActivity implements GetAddressListener, RemoveAddressListener,
        View.OnClickListener {
    /** Set by AddAddressActivity after a save, so the list is loaded again. */
    public static boolean isGetAddress;
    public static int selectedPosition = -1;

    private ListView lstAddress;
    private View mProgressBar;
    private GetAddressUseCase getAddressUseCase;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address_list);
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.orange_navigation)));
        getSupportActionBar().setTitle(Html.fromHtml("<font color='#ffffff'>Delivery Address</font>"));
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_arrow_back_white);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        lstAddress = (ListView) findViewById(R.id.listAddress);
        mProgressBar = findViewById(R.id.mProgrssBar);
        findViewById(R.id.btnAddAddress).setOnClickListener(this);
        findViewById(R.id.btnDone).setOnClickListener(this);
        getAddressUseCase = new GetAddressUseCase();
        getAddressUseCase.setListener(this);
        // The cached list is shown first, so the screen is not blank while the fetch runs.
        showList();
        loadAddresses();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (isGetAddress) {
            // The flag is reset before fetching, so one save causes exactly one reload.
            isGetAddress = false;
            loadAddresses();
        }
    }

    private void loadAddresses() {
        // Both values are read on the UI thread; the worker thread only calls the use case.
        final LoginResponseData loginData = PreferenceHelper.getLoginDetails(this);
        final String location_id = PreferenceHelper.getStringPreferenceValue(this, "location_id");
        // Without a login nothing is fetched, and the cached list stays on screen.
        if (loginData != null) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    getAddressUseCase.getAddress(loginData.getUser_id(), location_id, loginData.getToken());
                }
            }).start();
        }
    }

    private void showList() {
        // A new adapter is built over the AddressUtils list each time, so it reflects the cache as
        // it is at that moment.
        lstAddress.setAdapter(new AddressListAdapter(this, this, AddressUtils.getInstance().getAddrList(), this));
    }

    @Override
    public void onRemoveAddress() {
        loadAddresses();
    }

    @Override
    public void onStartGetAddress() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mProgressBar.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * The new list replaces AddressUtils' one; the address selected before stays selected.
     */
    @Override
    public void onFinishGetAddress(final Result result) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mProgressBar.setVisibility(View.GONE);
                AddressResponseModel model = (AddressResponseModel) result.getExtras("ExtraParamsResult");
                // If several entries were selected, the last one's id wins. -1 stands for no
                // selection.
                int selectedId = -1;
                for (AddressResponseData data : AddressUtils.getInstance().getAddrList()) {
                    if (data.isSelected) {
                        selectedId = data.getAddress_id();
                    }
                }
                AddressUtils.getInstance().clearList();
                for (AddressResponseData data : model.data) {
                    // For example, if id 7 was selected and the new list has ids 5, 7 and 9, only
                    // 7 is selected. If 7 is gone, none is selected.
                    data.isSelected = data.getAddress_id() == selectedId;
                    AddressUtils.getInstance().insertAddr(data);
                }
                showList();
            }
        });
    }

    @Override
    public void onFinishInvalidGetAddress(final Result result) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mProgressBar.setVisibility(View.GONE);
                // Concatenating with "" turns a null message into the text null instead of
                // failing.
                Utilities.makeToast(AddressListActivity.this, "" + result.getMessage());
            }
        });
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btnAddAddress) {
            startActivity(new Intent(this, AddAddressActivity.class));
        } else if (view.getId() == R.id.btnDone) {
            // Done requires a selected address. RESULT_OK carries no data, so the caller finds the
            // selection in AddressUtils.
            for (AddressResponseData data : AddressUtils.getInstance().getAddrList()) {
                if (data.isSelected) {
                    setResult(RESULT_OK);
                    finish();
                    return;
                }
            }
            Utilities.makeToast(this, getString(R.string.select_delivery_address));
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Home finishes without setResult, so the caller gets RESULT_CANCELED.
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
