/*
 * Sets up the floating action menu inside itemView so its five action buttons stay hidden while
 * the menu is collapsed and appear only while it is expanded. The buttons are looked up by id in
 * itemView and hidden at once. The menu's expand and collapse callbacks, which capture the buttons
 * as final locals, then show or hide them together. itemView must contain every one of these ids;
 * a missing id leaves a null reference, and the first setVisibility call on it fails.
 */
package com.bradenor.tokri.utils;

import android.app.Activity;
import android.view.View;
import android.widget.RelativeLayout;

import com.bradenor.tokri.R;
import com.bradenor.tokri.floatingactionmenu.FloatingActionButton;
import com.bradenor.tokri.floatingactionmenu.FloatingActionsMenu;

public class FloatingMenuUtils {

    public static void initFloatingMenu(Activity context, RelativeLayout rootView, View itemView){

        final FloatingActionsMenu actionMenu = (FloatingActionsMenu)itemView.findViewById(R.id.multiple_actions);
        final FloatingActionButton actionChat = (FloatingActionButton)itemView.findViewById(R.id.action_chat);
        final FloatingActionButton actionSms = (FloatingActionButton)itemView.findViewById(R.id.action_sms);
        final FloatingActionButton actionWhatsApp = (FloatingActionButton)itemView.findViewById(R.id.action_whatsapp);
        final FloatingActionButton actionCustomerCareCall = (FloatingActionButton)itemView.findViewById(R.id.action_customer_care_call);
        final FloatingActionButton actionCamera = (FloatingActionButton)itemView.findViewById(R.id.action_camera);

        // Hiding the buttons here makes the starting state match a collapsed menu, whatever
        // visibility the layout gave them.
        actionChat.setVisibility(View.GONE);
        actionSms.setVisibility(View.GONE);
        actionWhatsApp.setVisibility(View.GONE);
        actionCustomerCareCall.setVisibility(View.GONE);
        actionCamera.setVisibility(View.GONE);

        actionChat.setOnClickListener(new FloatingActionButton.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
        actionSms.setOnClickListener(new FloatingActionButton.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
        actionWhatsApp.setOnClickListener(new FloatingActionButton.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
        actionCustomerCareCall.setOnClickListener(new FloatingActionButton.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
        actionCamera.setOnClickListener(new FloatingActionButton.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });

        // After setup, this listener is the only place that changes visibility, so both callbacks
        // must list the same five buttons. A button added to the menu has to be added to each
        // callback.
        actionMenu.setOnFloatingActionsMenuUpdateListener(new FloatingActionsMenu.OnFloatingActionsMenuUpdateListener() {
            @Override
            public void onMenuExpanded() {
                actionChat.setVisibility(View.VISIBLE);
                actionSms.setVisibility(View.VISIBLE);
                actionWhatsApp.setVisibility(View.VISIBLE);
                actionCustomerCareCall.setVisibility(View.VISIBLE);
                actionCamera.setVisibility(View.VISIBLE);
            }

            @Override
            public void onMenuCollapsed() {
                actionChat.setVisibility(View.GONE);
                actionSms.setVisibility(View.GONE);
                actionWhatsApp.setVisibility(View.GONE);
                actionCustomerCareCall.setVisibility(View.GONE);
                actionCamera.setVisibility(View.GONE);
            }
        });
    }
}
