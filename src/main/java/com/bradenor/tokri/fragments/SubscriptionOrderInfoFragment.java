/*
 * Proceed-to-payment page hosted by SubscriptionOrderInfoActivity. On attach it registers as the
 * activity's passDataToFragment receiver and keeps the activity as its FragmentListener. Its
 * payment button sends a bundle naming the "Citrus New" method, marked online with an empty range.
 * Data pushed back through passDataToFragment is not used.
 */
package com.bradenor.tokri.fragments;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bradenor.tokri.R;
import com.bradenor.tokri.activity.SubscriptionOrderInfoActivity;
import com.bradenor.tokri.commons.ActivityListener;
import com.bradenor.tokri.commons.FragmentListener;

public class SubscriptionOrderInfoFragment extends Fragment implements ActivityListener {
    SubscriptionOrderInfoActivity subscriptionOrderInfoActivity;
    private FragmentListener fragmentListener;
    private Context context;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.proceedtopayments, container, false);
        TextView btn_Payment = (TextView) root.findViewById(R.id.btn_Payment);
        btn_Payment.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The keys are the same three that the offer-list pages send on a row tap: an
                // empty "range", "online" and the method name under "ExtraParamsResult".
                Bundle bundle = new Bundle();
                bundle.putString("range", "");
                bundle.putString("online", "online");
                bundle.putString("ExtraParamsResult", "Citrus New");
                fragmentListener.passDataToActivity(bundle);
            }
        });
        return root;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // A host other than SubscriptionOrderInfoActivity fails the cast, which is rethrown as a
        // ClassCastException. On success this fragment replaces any earlier passDataToFragment
        // receiver on the activity.
        try {
            context = getActivity();
            subscriptionOrderInfoActivity = (SubscriptionOrderInfoActivity) context;
            subscriptionOrderInfoActivity.passDataToFragment = this;
            fragmentListener = (SubscriptionOrderInfoActivity) context;
        } catch (Exception e) {
            throw new ClassCastException(activity.toString()
                    + " must implement OnHeadlineSelectedListener");
        }
    }

    @Override
    public void passDataToFragment(Bundle someValue) {

    }
}
