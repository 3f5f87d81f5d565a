/*
 * Shows the brands of one sub-category as a list loaded over the network. newInstance stores the
 * sub-category id in the arguments, onCreate reads it back, and onCreateView wires a
 * GetAllBrandsUseCase with this fragment as its listener and starts the load on a new thread.
 * Because the load runs off the main thread, each callback posts its view work through
 * runOnUiThread. On success the result's BrandsModel is kept in filterModel and the list adapter
 * is built from its brands; on failure the message is shown as a toast.
 */
package com.bradenor.tokri.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.bradenor.tokri.R;
import com.bradenor.tokri.adapters.FilterByAdapter;
import com.bradenor.tokri.commons.Result;
import com.bradenor.tokri.listeners.GetAllBrandsListener;
import com.bradenor.tokri.models.BrandsModel;
import com.bradenor.tokri.network.HttpManager;
import com.bradenor.tokri.usecases.GetAllBrandsUseCase;
import com.bradenor.tokri.utils.Utilities;

import java.util.ArrayList;

public class FilterByBrandsFragment extends Fragment implements GetAllBrandsListener {

    /**
     * Argument key under which newInstance stores the sub-category id and onCreate reads it.
     */
    private static final String SUB_CAT_ID = "sub_cat_id";
    /**
     * The last brands loaded by this instance.
     */
    private BrandsModel filterModel;
    private ArrayList<String> list;
    private FilterByAdapter adapter;
    private ListView mFilterList;
    private String sub_cat_id;
    private ProgressBar mProgressBar;
    private View rootView;

    private GetAllBrandsUseCase getAllBrandsUseCase;

    public FilterByBrandsFragment() {
    }

    /**
     * The id is passed through the arguments so that it is still there when the fragment is
     * re-created.
     */
    public static FilterByBrandsFragment newInstance(String sub_category_id) {
        FilterByBrandsFragment fragment = new FilterByBrandsFragment();
        Bundle args = new Bundle();
        args.putString(SUB_CAT_ID, sub_category_id);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            sub_cat_id = getArguments().getString(SUB_CAT_ID);
        }
        // Needed for onCreateOptionsMenu and onOptionsItemSelected below to be called.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_filter_by_brands, container, false);
        findViews();
        callBrandsAPI();
        return rootView;
    }

    private void findViews() {
        // A new use case is made each time the view is built, with this fragment as its listener.
        getAllBrandsUseCase = new GetAllBrandsUseCase();
        getAllBrandsUseCase.setListener(this);

        mFilterList = (ListView) rootView.findViewById(R.id.listview_filter);
        mProgressBar = (ProgressBar) rootView.findViewById(R.id.mProgrssBar);
    }

    private void callBrandsAPI() {
        // With no network nothing is requested, and the list stays empty with no message.
        if (HttpManager.IsNetAvailable(getActivity())) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // Runs on the background thread; results come back through the listener
                    // callbacks below.
                    getAllBrandsUseCase.getAllBrands(sub_cat_id);
                }
            }).start();
        }
    }

    private void setData() {
        // Does nothing until a successful load has set filterModel; after that, each call replaces
        // the adapter with a fresh one over the loaded brands.
        if (filterModel != null) {
            adapter = new FilterByAdapter(getActivity(), filterModel.getData().brands);
            mFilterList.setAdapter(adapter);
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.menu_filter_by, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                getActivity().finish();
                break;

            // Clear rebuilds the adapter from the stored brands, dropping any state the old
            // adapter held.
            case R.id.action_clear:
                setData();
                break;

            case R.id.action_apply:
                Utilities.makeToast(getActivity(), ":");
                break;
        }

        // Every case falls through to here, so the superclass result is returned even for handled
        // items.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onStartGetAllBrands() {
        showProgressDialog();
    }

    @Override
    public void onFinishGetAllBrands(final Result result) {
        // Hides the bar, then on the UI thread reads the BrandsModel stored under
        // "ExtraParamsResult" and fills the list.
        hideProgressDialog();
        // If the fragment is detached, getActivity() returns null, the resulting exception is
        // swallowed, and the late result is dropped.
        try {
            getActivity().runOnUiThread(new Runnable() {
                public void run() {
                    filterModel = (BrandsModel) result.getExtras("ExtraParamsResult");
                    setData();
                }
            });
        } catch (Exception e) {
        }
    }

    @Override
    public void onFinishInvalidGetAllBrands(final Result result) {
        try {
            getActivity().runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    mProgressBar.setVisibility(View.GONE);
                    String msg = result.getMessage();
                    Utilities.makeToast(getActivity(), "" + msg);
                }
            });
        } catch (Exception e) {
        }
    }

    /**
     * Toggles the inline progress bar rather than a dialog; posting to the UI thread keeps view
     * access on the main thread whichever thread calls this.
     */
    private void showProgressDialog() {
        try {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mProgressBar.setVisibility(View.VISIBLE);
                }
            });
        } catch (Exception e) {
        }
    }

    private void hideProgressDialog() {
        try {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mProgressBar.setVisibility(View.GONE);
                }
            });
        } catch (Exception e) {
        }
    }
}
