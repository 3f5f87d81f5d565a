/*
 * Demo screen for a floating action menu. Five action buttons start hidden, become visible when
 * the menu expands and are hidden again when it collapses, with a toast each time. A button's
 * click only changes that button's own title. All button references and the menu listener are
 * bound in onCreate, so that listener alone drives the buttons' visibility.
 */
package com.bradenor.tokri.activity;

import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.bradenor.tokri.R;
import com.bradenor.tokri.floatingactionmenu.FloatingActionButton;
import com.bradenor.tokri.floatingactionmenu.FloatingActionsMenu;
import com.bradenor.tokri.utils.Utilities;

public class FloatingMenuTestActivity extends ActionBarActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_floating_menu_test);

        final FloatingActionsMenu actionMenu = (FloatingActionsMenu) findViewById(R.id.multiple_actions);
        final FloatingActionButton actionChat = (FloatingActionButton) findViewById(R.id.action_chat);
        final FloatingActionButton actionSms = (FloatingActionButton) findViewById(R.id.action_sms);
        final FloatingActionButton actionWhatsApp = (FloatingActionButton) findViewById(R.id.action_whatsapp);
        final FloatingActionButton actionCustomerCareCall = (FloatingActionButton) findViewById(R.id.action_customer_care_call);
        final FloatingActionButton actionCamera = (FloatingActionButton) findViewById(R.id.action_camera);

        // Hidden at the start so the collapsed menu shows only its main button; the collapse
        // callback restores this same state.
        actionChat.setVisibility(View.GONE);
        actionSms.setVisibility(View.GONE);
        actionWhatsApp.setVisibility(View.GONE);
        actionCustomerCareCall.setVisibility(View.GONE);
        actionCamera.setVisibility(View.GONE);

        // Clicks only relabel the tapped button. Chat and WhatsApp both show the A text and the
        // other three show the B text, so the label alone does not tell which button was pressed.
        actionChat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                actionChat.setTitle("Action A clicked");
            }
        });
        actionSms.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                actionSms.setTitle("Action B clicked");
            }
        });
        actionWhatsApp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                actionWhatsApp.setTitle("Action A clicked");
            }
        });
        actionCustomerCareCall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                actionCustomerCareCall.setTitle("Action B clicked");
            }
        });
        actionCamera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                actionCamera.setTitle("Action B clicked");
            }
        });


        // Visibility is switched here and not by the menu, so any button added to the layout has
        // to be added to both callbacks and to the hiding step above.
        actionMenu.setOnFloatingActionsMenuUpdateListener(new FloatingActionsMenu.OnFloatingActionsMenuUpdateListener() {
            @Override
            public void onMenuExpanded() {
                Utilities.makeToast(FloatingMenuTestActivity.this, "Action Expanded");

                actionChat.setVisibility(View.VISIBLE);
                actionSms.setVisibility(View.VISIBLE);
                actionWhatsApp.setVisibility(View.VISIBLE);
                actionCustomerCareCall.setVisibility(View.VISIBLE);
                actionCamera.setVisibility(View.VISIBLE);

            }

            @Override
            public void onMenuCollapsed() {
                Utilities.makeToast(FloatingMenuTestActivity.this, "Action Collapsed");

                actionChat.setVisibility(View.GONE);
                actionSms.setVisibility(View.GONE);
                actionWhatsApp.setVisibility(View.GONE);
                actionCustomerCareCall.setVisibility(View.GONE);
                actionCamera.setVisibility(View.GONE);

            }
        });

    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_floating_menu_test, menu);
        // Returning true makes the inflated menu visible.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            // The settings item is consumed with no action; all other items go to the superclass.
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
