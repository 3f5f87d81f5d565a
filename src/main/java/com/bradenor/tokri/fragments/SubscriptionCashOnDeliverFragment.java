/*
 * Cash-on-delivery payment page hosted by SubscriptionOrderInfoActivity. When attached, it makes
 * itself the activity's passDataToFragment receiver and keeps the activity as its
 * FragmentListener. The pay button then reports the "COD" method back under "ExtraParamsResult".
 * Anything the activity sends through passDataToFragment is ignored.
 */
package com.bradenor.tokri.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bradenor.tokri.R;
import com.bradenor.tokri.activity.SubscriptionOrderInfoActivity;
import com.bradenor.tokri.commons.ActivityListener;
import com.bradenor.tokri.commons.FragmentListener;

public class SubscriptionCashOnDeliverFragment extends Fragment implements ActivityListener, View.OnClickListener {
    private FragmentListener fragmentListener;
    SubscriptionOrderInfoActivity orderInfoActivity;
    Context context;
    View rootView;


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Any host other than SubscriptionOrderInfoActivity fails the cast, and the failure is
        // rethrown as a ClassCastException, so attaching to another activity aborts.
        try {
            context = getActivity();
            orderInfoActivity = (SubscriptionOrderInfoActivity) context;
            // The activity holds one passDataToFragment reference, so each fragment attaching this
            // way replaces the previous receiver.
            orderInfoActivity.passDataToFragment = this;
            fragmentListener = (SubscriptionOrderInfoActivity) context;
        } catch (Exception e) {
            throw new ClassCastException(activity.toString()
                    + " must implement OnHeadlineSelectedListener");
        }
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.subscription_cash_on_delivery, container, false);
        rootView.findViewById(R.id.btn_PayCOD).setOnClickListener(this);
        return rootView;
    }


    /**
     * Confirmation dialog with cancelling turned off. "Place order" sends the same "COD" bundle as
     * the pay button, and "Cancel" only closes the dialog.
     */
    void showAlert(String msg) {
        new AlertDialog.Builder(context).setTitle("").setCancelable(false)
                .setMessage(msg)
                .setPositiveButton("Place order", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Bundle bundle = new Bundle();
                        bundle.putString("ExtraParamsResult", "COD");
                        fragmentListener.passDataToActivity(bundle);
                    }
                }).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        }).create()
                .show();

    }

    /**
     * Nothing from the activity is needed for cash on delivery.
     */
    @Override
    public void passDataToFragment(Bundle someValue) {

    }

    @Override
    public void onClick(View v) {
        // The pay button reports "COD" at once, without going through the showAlert confirmation.
        switch (v.getId()) {
            case R.id.btn_PayCOD:
                Bundle bundle = new Bundle();
                bundle.putString("ExtraParamsResult", "COD");
                fragmentListener.passDataToActivity(bundle);
                break;
        }
    }
}
