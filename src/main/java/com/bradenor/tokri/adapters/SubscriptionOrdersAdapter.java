/*
 * Lists subscription orders, each row showing the order id, a formatted order date and an action
 * label derived from two flags on SubscriptionDataModel. Tapping the action label either reports
 * the position to ActivitySubscriptionOrder.callback or, for an order whose cancel flag is set,
 * shows a message dialog. Tapping the modify label reports the position to the listener given to
 * the constructor. getView reuses inflated rows through a ViewHolder tag and rebinds text, fonts
 * and click listeners on every call.
 */
package com.bradenor.tokri.adapters;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bradenor.tokri.R;
import com.bradenor.tokri.activity.ActivitySubscriptionOrder;
import com.bradenor.tokri.listeners.GetPositionForSubscription;
import com.bradenor.tokri.models.SubscriptionDataModel;
import com.bradenor.tokri.utils.ChangeDateFormat;
import com.bradenor.tokri.utils.SetFontView;

import java.util.ArrayList;

public class SubscriptionOrdersAdapter extends BaseAdapter {

    ArrayList<SubscriptionDataModel> subscriptionArrayList;
    Activity activity;
    ViewHolder holder;
    LayoutInflater inflater;
    SetFontView fonts;
    /**
     * Receives setPositionData(position, false) when the modify label of a row is tapped.
     */
    GetPositionForSubscription getPositionForSubscription;


    public SubscriptionOrdersAdapter(Activity context, ArrayList<SubscriptionDataModel> list, GetPositionForSubscription getPositionForSubscription) {
        this.activity = context;
        this.subscriptionArrayList = list;
        inflater = activity.getLayoutInflater();
        fonts = new SetFontView(activity);
        this.getPositionForSubscription = getPositionForSubscription;
    }

    @Override
    public int getCount() {

        return subscriptionArrayList.size();
    }

    @Override
    public Object getItem(int i) {
        return subscriptionArrayList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        if (view == null) {
            holder = new ViewHolder();
            view = inflater.inflate(R.layout.activity_modify_subscription, null);
            holder.txt_Orderid = (TextView) view.findViewById(R.id.txt_Orderid);
            holder.txt_OrderedOn = (TextView) view.findViewById(R.id.txt_OrderedOn);
            holder.txtModifyOrder = (TextView) view.findViewById(R.id.txtModifyOrder);
            holder.txt_lbl_OrderdOn = (TextView) view.findViewById(R.id.lbl_OrderdOn);
            holder.txtOrderid = (TextView) view.findViewById(R.id.txtOrderid);
            holder.txtInvoice = (TextView) view.findViewById(R.id.txtInvoice);
            // Looks up the same R.id.txtModifyOrder view as txtModifyOrder above, so both holder
            // fields point at one TextView.
            holder.txtModify = (TextView) view.findViewById(R.id.txtModifyOrder);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // Fonts are set on every bind, for fresh and recycled rows alike.
        fonts.setHeveticaLight(holder.txt_Orderid);
        fonts.setHeveticaLight(holder.txt_OrderedOn);
        fonts.setHeveticaLight(holder.txtModifyOrder);
        fonts.setHeveticaLight(holder.txt_lbl_OrderdOn);
        fonts.setHeveticaLight(holder.txtOrderid);
        fonts.setHeveticaLight(holder.txtInvoice);

        holder.txt_Orderid.setText(subscriptionArrayList.get(position).subscription_order_id);
        // The raw order date passes through ChangeDateFormat before it is displayed.
        holder.txt_OrderedOn.setText(ChangeDateFormat.changeDateFormat(subscriptionArrayList.get(position).subscription_order_date));
        // Label rule: cancel_subscription true gives CANCEL; otherwise current_status true gives
        // STOP and false gives RESUME.
        if (!subscriptionArrayList.get(position).cancel_subscription) {
            if (subscriptionArrayList.get(position).current_status) {
                holder.txtInvoice.setText("STOP");
            } else {
                holder.txtInvoice.setText("RESUME");
            }
        } else {
            holder.txtInvoice.setText("CANCEL");
        }
        // Listeners are replaced on each bind so a recycled row reports its current position,
        // captured through the final parameter.
        holder.txtInvoice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!subscriptionArrayList.get(position).cancel_subscription) {
                    // Goes through the static callback on ActivitySubscriptionOrder with true, not
                    // through the constructor's listener, so that static field must be set before
                    // a tap.
                    ActivitySubscriptionOrder.callback.setPositionData(position, true);
                } else {
                    showAlertDialog("Your Subscription will be cancelled");
                }
            }
        });
        holder.txtModify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // false here marks a modify tap, as opposed to true for the action label.
                getPositionForSubscription.setPositionData(position, false);
            }
        });

        return view;
    }

    static class ViewHolder {
        TextView txt_Orderid;
        TextView txt_OrderedOn;
        TextView txtModifyOrder;
        TextView txt_lbl_OrderdOn;
        TextView txtOrderid;
        TextView txtInvoice;
        TextView txtModify;
    }

    private void showAlertDialog(String msg) {
        // The dialog is not cancelable, so back presses and outside taps leave it open. Only the
        // Ok button closes it, through the dialog's default dismissal, since its own handler is
        // empty.
        AlertDialog alertDialog = new AlertDialog.Builder(activity).setMessage("").setCancelable(false)
                .setMessage(msg).setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {

                    }
                }).create();
        alertDialog.show();

    }
}
