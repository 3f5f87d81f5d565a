/*
 * Hosts the main screen: a navigation drawer beside a container that shows either a search
 * fragment or a product list. onCreate sets the layout, starts the QG SDK only when a network is
 * available, and calls initToolbar, which styles the toolbar, stores the drawer fragment in a
 * static field and calls its setUp. Every toolbar setup clears the shared cart when the stored
 * "online_status" flag differs from the current connectivity. The exit dialog writes that flag
 * back, which carries the check across runs. Back handling depends on the static fragmentPosition,
 * and the lifecycle hooks report to QG and Facebook app events.
 */
package com.bradenor.tokri.sidemenu;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.appevents.AppEventsLogger;
import com.quantumgraph.sdk.QG;
import com.bradenor.tokri.R;
import com.bradenor.tokri.commons.QGgraphCommon;
import com.bradenor.tokri.floatingactionmenu.FloatingActionButton;
import com.bradenor.tokri.floatingactionmenu.FloatingActionsMenu;
import com.bradenor.tokri.fragments.NewSearchFragment;
import com.bradenor.tokri.fragments.ProductListFragment;
import com.bradenor.tokri.network.HttpManager;
import com.bradenor.tokri.preferences.PreferenceHelper;
import com.bradenor.tokri.utils.AlertDialogUtils;
import com.bradenor.tokri.utils.CartData;
import com.bradenor.tokri.utils.Utilities;

public class OfflineDashBoardActivity extends ActionBarActivity
        implements NewNavigationDrawerFragment.NavigationDrawerCallbacks {
    /**
     * Static so other classes can reach the drawer. initToolbar, initproductlist and setDrawer
     * assign it, and onCreate and onBackPressed dereference it, so one of those setups must run
     * first.
     */
    public static NewNavigationDrawerFragment mNavigationDrawerFragment;
    /**
     * This class only reads it: onBackPressed treats 2 as a cue to go back to the search fragment
     * instead of offering to exit, and -1 is the starting value.
     */
    public static int fragmentPosition = -1;
    /**
     * Assigned by onSectionAttached for sections 1 to 3.
     */
    private CharSequence mTitle;
    private Toolbar toolbar;
    /**
     * Assigned only in onStart when the network is up; on a fresh activity with no connection it
     * stays null.
     */
    private QG qg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_dashboard);

        // Initialisation is guarded by the same connectivity check that onStart uses before
        // fetching the instance.
        if (HttpManager.isNetAvailable(this)) {
            QG.initializeSdk(getApplication(), "YOUR_QG_APP_ID");
        }
        // Must run before the width change below, because it assigns mNavigationDrawerFragment,
        // which is static and would otherwise be null on first launch.
        initToolbar();

        // Make the drawer almost as wide as the screen
        int width = getResources().getDisplayMetrics().widthPixels;
        DrawerLayout.LayoutParams params = (DrawerLayout.LayoutParams) mNavigationDrawerFragment.getView().getLayoutParams();
        // For example, a 1080-pixel-wide screen gives a 1060-pixel drawer.
        params.width = width - 20;
        mNavigationDrawerFragment.getView().setLayoutParams(params);
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (HttpManager.isNetAvailable(this)) {
            qg = QG.getInstance(getApplicationContext());
            qg.onStart();
        }
    }

    /**
     * A white toolbar with the coloured logo; changeProductImage is the counterpart, with the
     * orange background and the white logo.
     */
    public void changeSearchImage()
    {
        toolbar.setBackgroundColor(getResources().getColor(R.color.white));
        getSupportActionBar().setLogo(R.drawable.tokri_name_color);
    }

    public void changeProductImage() {
        toolbar.setBackgroundColor(getResources().getColor(R.color.orange_navigation));
        getSupportActionBar().setLogo(R.drawable.tokri_name_white);
    }

    /**
     * Does the same work as initToolbar, but paints the toolbar with the given colour int and uses
     * the white logo. The local toolbar shadows the field, so the field keeps what initToolbar
     * stored, and that field is what setDrawer later passes to setUp.
     */
    public void initproductlist(int color) {
        Toolbar toolbar = (Toolbar) findViewById(R.id.app_bar);
        toolbar.setBackgroundColor(color);
        TextView tv = (TextView) findViewById(R.id.toolbar_title);
        tv.setVisibility(View.VISIBLE);

        setSupportActionBar(toolbar);

        getSupportActionBar().setLogo(R.drawable.tokri_name_white);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("");

        mNavigationDrawerFragment = (NewNavigationDrawerFragment)
                getSupportFragmentManager().findFragmentById(R.id.navigation_drawer);

        boolean previous_state = PreferenceHelper.getBooleanPreferenceValue(OfflineDashBoardActivity.this, "online_status");
        boolean netStatus = HttpManager.IsNetAvailable(OfflineDashBoardActivity.this);

        // Connectivity changed since last time: the cart is no longer valid
        if (previous_state != netStatus) {
            CartData.Instance.I1.Init().clearCartList();
        }
        mNavigationDrawerFragment.setUp(
                R.id.navigation_drawer,
                (DrawerLayout) findViewById(R.id.drawer_layout),
                toolbar);
    }

    /**
     * Must run after setContentView, since every view and the drawer fragment are looked up by id
     * in the inflated layout.
     */
    public void initToolbar() {
        toolbar = (Toolbar) findViewById(R.id.app_bar);
        toolbar.setBackgroundResource(R.drawable.bg4);
        TextView tv = (TextView) findViewById(R.id.toolbar_title);
        tv.setVisibility(View.VISIBLE);

        setSupportActionBar(toolbar);

        getSupportActionBar().setLogo(R.drawable.tokri_name_color);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The empty title leaves only the logo and the separate toolbar_title view, which was made
        // visible above.
        getSupportActionBar().setTitle("");

        mNavigationDrawerFragment = (NewNavigationDrawerFragment)
                getSupportFragmentManager().findFragmentById(R.id.navigation_drawer);

        // showExitDialog's Ok button writes online_status. This compares the state recorded at the
        // last confirmed exit with the state now: for example, stored true with no network now
        // clears the cart.
        boolean previous_state = PreferenceHelper.getBooleanPreferenceValue(OfflineDashBoardActivity.this, "online_status");
        boolean netStatus = HttpManager.IsNetAvailable(OfflineDashBoardActivity.this);

        // Connectivity changed since last time: the cart is no longer valid
        if (previous_state != netStatus) {
            CartData.Instance.I1.Init().clearCartList();
        }
        // setUp receives the toolbar field, which was assigned at the top of this method.
        mNavigationDrawerFragment.setUp(
                R.id.navigation_drawer,
                (DrawerLayout) findViewById(R.id.drawer_layout),
                toolbar);
    }




    /**
     * Shows the product list for ID, trimmed so " 42 " becomes "42"; a null ID throws. The two
     * numeric ids pass through unchanged. The transaction is added to the back stack, and the
     * drawer is closed through NewNavigationDrawerFragment's static layout and container fields,
     * which must already be set by setUp.
     */
    public void openDrawerProduct(String ID, int restaurantid, int bakeryid) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        fragmentManager.beginTransaction().replace(R.id.container,
                ProductListFragment.newInstance(ID.trim(), restaurantid, bakeryid, "", false,false))
                .addToBackStack(null)
                .commit();
        NewNavigationDrawerFragment.mDrawerLayout.closeDrawer(NewNavigationDrawerFragment.mFragmentContainerView);
    }

    /**
     * Repeats only the drawer lookup and setUp, without the toolbar styling or the cart check,
     * using whatever toolbar the field currently holds.
     */
    public void setDrawer() {
        mNavigationDrawerFragment = (NewNavigationDrawerFragment)
                getSupportFragmentManager().findFragmentById(R.id.navigation_drawer);
        mNavigationDrawerFragment.setUp(
                R.id.navigation_drawer,
                (DrawerLayout) findViewById(R.id.drawer_layout),
                toolbar);
    }

    /**
     * All five action buttons start hidden and become visible only while the menu is expanded.
     * Each click, like each expand or collapse, only shows a toast with its label.
     */
    private void setUpFloatingActionMenu() {
        final FloatingActionsMenu actionMenu = (FloatingActionsMenu) this.findViewById(R.id.multiple_actions);
        final FloatingActionButton actionChat = (FloatingActionButton) this.findViewById(R.id.action_chat);
        final FloatingActionButton actionSms = (FloatingActionButton) this.findViewById(R.id.action_sms);
        final FloatingActionButton actionWhatsApp = (FloatingActionButton) this.findViewById(R.id.action_whatsapp);
        final FloatingActionButton actionCustomerCareCall = (FloatingActionButton) this.findViewById(R.id.action_customer_care_call);
        final FloatingActionButton actionCamera = (FloatingActionButton) this.findViewById(R.id.action_camera);

        actionChat.setVisibility(View.GONE);
        actionSms.setVisibility(View.GONE);
        actionWhatsApp.setVisibility(View.GONE);
        actionCustomerCareCall.setVisibility(View.GONE);
        actionCamera.setVisibility(View.GONE);

        actionChat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utilities.makeToast(OfflineDashBoardActivity.this, "Chat");
            }
        });

        actionSms.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utilities.makeToast(OfflineDashBoardActivity.this, "SMS");
            }
        });

        actionWhatsApp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utilities.makeToast(OfflineDashBoardActivity.this, "Whats App");
            }
        });

        actionCustomerCareCall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utilities.makeToast(OfflineDashBoardActivity.this, "Customer Care");
            }
        });

        actionCamera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utilities.makeToast(OfflineDashBoardActivity.this, "Camera");
            }
        });


        actionMenu.setOnFloatingActionsMenuUpdateListener(new FloatingActionsMenu.OnFloatingActionsMenuUpdateListener() {
            @Override
            public void onMenuExpanded() {
                Utilities.makeToast(OfflineDashBoardActivity.this, "Action Expanded");
                actionChat.setVisibility(View.VISIBLE);
                actionSms.setVisibility(View.VISIBLE);
                actionWhatsApp.setVisibility(View.VISIBLE);
                actionCustomerCareCall.setVisibility(View.VISIBLE);
                actionCamera.setVisibility(View.VISIBLE);
            }

            @Override
            public void onMenuCollapsed() {
                Utilities.makeToast(OfflineDashBoardActivity.this, "Action Collapsed");
                actionChat.setVisibility(View.GONE);
                actionSms.setVisibility(View.GONE);
                actionWhatsApp.setVisibility(View.GONE);
                actionCustomerCareCall.setVisibility(View.GONE);
                actionCamera.setVisibility(View.GONE);

            }
        });
    }

    @Override
    public void onNavigationDrawerItemSelected(int position) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        fragmentManager.beginTransaction().replace(R.id.container, NewSearchFragment.newInstance()).commit();
    }

    /**
     * Numbers outside 1 to 3 leave mTitle unchanged.
     */
    public void onSectionAttached(int number) {
        switch (number) {
            case 1:
                mTitle = getString(R.string.title_section1);
                break;
            case 2:
                mTitle = getString(R.string.title_section2);
                break;
            case 3:
                mTitle = getString(R.string.title_section3);
                break;
        }
    }

    /**
     * Unlike the toolbar setups, which blank the title, this shows the app name as the action bar
     * title.
     */
    public void restoreActionBar() {
        ActionBar actionBar = getSupportActionBar();
        actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
        actionBar.setDisplayShowTitleEnabled(true);
        actionBar.setTitle(R.string.app_name);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * A placeholder fragment containing a simple view.
     */
    public static class PlaceholderFragment extends Fragment {
        /**
         * The fragment argument representing the section number for a
         * fragment.
         */
        private static final String ARG_SECTION_NUMBER = "section_number";

        /**
         * Returns a new instance of this fragment for the given section
         * number.
         */
        public static PlaceholderFragment newInstance(int sectionNumber) {
            PlaceholderFragment fragment = new PlaceholderFragment();
            Bundle args = new Bundle();
            args.putInt(ARG_SECTION_NUMBER, sectionNumber);
            fragment.setArguments(args);
            return fragment;
        }

        public PlaceholderFragment() {
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                 Bundle savedInstanceState) {
            // Passing false leaves attaching to the container to the fragment manager, which does
            // it after this returns.
            View rootView = inflater.inflate(R.layout.fragment_dashboard, container, false);
            return rootView;
        }

        @Override
        public void onAttach(Activity activity) {
            super.onAttach(activity);
        }
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is never called, so back-stack entries added by openDrawerProduct
        // are not popped here. An open drawer closes first. Otherwise, position 2 puts a new
        // search fragment in place, and any other value asks before exiting.
        if (mNavigationDrawerFragment.isDrawerOpen()) {
            mNavigationDrawerFragment.closeDrawer();
        } else {
            if (fragmentPosition == 2) {
                FragmentManager fragmentManager = getSupportFragmentManager();
                fragmentManager.beginTransaction().replace(R.id.container, NewSearchFragment.newInstance()).commit();
            } else {
                showExitDialog(this);
            }
        }
    }

    /**
     * The passed activity is the one finished on Ok, while the cart event and the preference write
     * always use this activity as their context.
     */
    public void showExitDialog(final Activity activity) {
        AlertDialog.Builder downloadDialog = new AlertDialog.Builder(activity);
        downloadDialog.setTitle("Exit");
        downloadDialog.setMessage("Do you want to exit Tokri?");
        downloadDialog.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // A non-empty cart at exit is sent through QGgraphCommon under the event name
                // shown, before the activity finishes.
                if (CartData.Instance.I1.Init().getCartList().size() > 0) {
                    QGgraphCommon.setEvent(OfflineDashBoardActivity.this, "Product Added to cart but not placed order");
                }
                // Stores the current online flag so that the next toolbar setup can detect a
                // connectivity change and clear the cart.
                PreferenceHelper.setPreferenceValue(OfflineDashBoardActivity.this, "online_status", PreferenceHelper.is_online);
                dialog.dismiss();
                activity.finish();
            }
        });
        downloadDialog.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        AlertDialogUtils.show(downloadDialog);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Logs 'install' and 'app activate' App Events.
        AppEventsLogger.activateApp(this);
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Logs 'app deactivate' App Event.
        AppEventsLogger.deactivateApp(this);
    }
}
