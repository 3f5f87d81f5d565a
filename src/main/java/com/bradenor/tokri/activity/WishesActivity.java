/*
 * Lists the user's wishlists in a grid and lets the user open, create and delete them, reloading
 * the whole list from the server after each change. Each request runs a use case on a new worker
 * thread with the stored location id and the login user id and token, and this activity is the
 * listener for all three use cases. Start callbacks show the progress bar and finish callbacks
 * hide it, each by posting to the UI thread. getWishlistModel holds the latest response and is
 * what clicks, long clicks and deletes index into; each successful load also copies its data into
 * CartData.
 */
package com.bradenor.tokri.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.text.Html;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bradenor.tokri.R;
import com.bradenor.tokri.adapters.WishesGridAdapter;
import com.bradenor.tokri.commons.RemoveProductFromWishlistListener;
import com.bradenor.tokri.commons.Result;
import com.bradenor.tokri.listeners.CreateWishlistListener;
import com.bradenor.tokri.listeners.DeleteWishlistListener;
import com.bradenor.tokri.listeners.GetWishlistListener;
import com.bradenor.tokri.models.LoginResponseData;
import com.bradenor.tokri.models.wishlist.CreateWishlistModel;
import com.bradenor.tokri.models.wishlist.GetWishlistModel;
import com.bradenor.tokri.network.HttpManager;
import com.bradenor.tokri.preferences.PreferenceHelper;
import com.bradenor.tokri.usecases.CreateWishlistUseCase;
import com.bradenor.tokri.usecases.DeleteWishlistUseCase;
import com.bradenor.tokri.usecases.GetWishlistUseCase;
import com.bradenor.tokri.utils.AlertDialogUtils;
import com.bradenor.tokri.utils.CartData;
import com.bradenor.tokri.utils.Utilities;

public class WishesActivity extends ActionBarActivity implements View.OnClickListener, GetWishlistListener, CreateWishlistListener, DeleteWishlistListener, RemoveProductFromWishlistListener {
    /**
     * Same object as this; used wherever a Context is needed inside the anonymous classes.
     */
    private Context context = this;
    /**
     * Loaded once in onCreate; every request reads the user id and token from it, so it must be
     * set before any request starts.
     */
    private LoginResponseData loginResponseData;
    private CreateWishlistUseCase createWishlistUseCase;
    private GetWishlistUseCase getWishlistUseCase;
    private DeleteWishlistUseCase deleteWishlistUseCase;
    private GridView gridView;
    private WishesGridAdapter adapter;
    /**
     * Replaced by each list response and by each delete response; grid positions are looked up in
     * its data.
     */
    private GetWishlistModel getWishlistModel;
    private ProgressBar mProgressBar;
    private CreateWishlistModel addRemoveWishlistModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wishes);
        // Must come before getWishlistFromServer, whose worker thread reads it.
        loginResponseData = PreferenceHelper.getLoginDetails(context);
        initView();
        // Must run before the load and the listeners below, since it creates the use cases and
        // finds gridView.
        findViews();
        getWishlistFromServer();
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Clicks do nothing until a non-empty list has loaded; the chosen wishlist is
                // passed on under "ExtraParamsResult".
                if (getWishlistModel != null &&
                        getWishlistModel.data != null && getWishlistModel.data.size()>0) {
                    Intent intent = new Intent(context, WishlistProductsActivity.class);
                    intent.putExtra("ExtraParamsResult", getWishlistModel.data.get(position));
                    startActivity(intent);
                }
            }
        });

        gridView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                showDeleteWishlistDialog(position);
                // Returning true consumes the long press so the item click does not also fire.
                return true;
            }
        });
    }

    private void findViews() {
        // Each use case reports back to this activity through the listener methods below.
        getWishlistUseCase = new GetWishlistUseCase();
        getWishlistUseCase.setListener(this);
        createWishlistUseCase = new CreateWishlistUseCase();
        createWishlistUseCase.setListener(this);
        deleteWishlistUseCase = new DeleteWishlistUseCase();
        deleteWishlistUseCase.setListener(this);
        mProgressBar = (ProgressBar) findViewById(R.id.mProgrssBar);
        gridView = (GridView) findViewById(R.id.gridview_wishlist);
    }

    private void initView() {
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.orange_navigation)));
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_arrow_back_white);
        getSupportActionBar().setTitle(Html.fromHtml("<font color='#ffffff'>wishlist</font>"));
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
    }

    private void setData() {
        // Rebuilt from the current getWishlistModel on every successful load instead of being
        // updated in place; this activity is passed in as well.
        adapter = new WishesGridAdapter(this,context, getWishlistModel.data,getWishlistModel,this);
        gridView.setAdapter(adapter);
    }

    private void getWishlistFromServer() {
        // Without network no thread starts and an error dialog is shown instead.
        if (HttpManager.IsNetAvailable((context))) {
            Thread t = new Thread(new Runnable() {
                @Override
                public void run() {
                    // Runs on the worker thread; the use case reports through this activity's
                    // GetWishlistListener methods.
                    getWishlistUseCase.getWishlist(PreferenceHelper.getStringPreferenceValue(context, "location_id"), loginResponseData.getUser_id(), loginResponseData.getToken());
                }
            });
            t.start();
        } else {
            AlertDialogUtils.createNetDialog(this, "Error", "Network not available");
        }
    }

    private void showCreateWishlistDialog() {

        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.create_wishlist_custom_dialog);

        final EditText text = (EditText) dialog.findViewById(R.id.edt_create_wishlist);
        TextView createWishlist = (TextView) dialog.findViewById(R.id.txt_create_wishlist);

        createWishlist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty name keeps the dialog open with an error on the field; a non-empty one
                // closes it even without network, in which case nothing is sent.
                if (text.getText() != null && text.getText().toString().length() != 0) {
                    if (HttpManager.IsNetAvailable((context))) {
                        Thread t = new Thread(new Runnable() {
                            @Override
                            public void run() {
                                // Sends the location, user id, entered name and token from the
                                // worker thread.
                                createWishlistUseCase.createWishlist(PreferenceHelper.getStringPreferenceValue(context, "location_id"), loginResponseData.getUser_id(), "" + text.getText().toString(), loginResponseData.getToken());
                            }
                        });
                        t.start();
                    }
                    dialog.dismiss();
                } else {
                    text.setError("Enter Wishlist Name");
                }
            }
        });

        ImageView btnClose = (ImageView) dialog.findViewById(R.id.close_dialog);

        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        // Not cancelable, so only the create text or the close image dismiss it.
        dialog.setCancelable(false);
        dialog.show();

    }


    private void showDeleteWishlistDialog(final int position) {
        // Nothing to delete before a list has loaded.
        if (getWishlistModel == null || getWishlistModel.data == null) {
            return;
        }
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
                context);

        // The empty-string prefix makes a null name show as "null" rather than fail.
        alertDialogBuilder.setTitle("" + getWishlistModel.data.get(position).name);
        alertDialogBuilder
                .setMessage("Do you want to delete this Wishlist")
                .setCancelable(false).setNegativeButton("No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        })
                .setPositiveButton("Yes",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {

                                if (HttpManager.IsNetAvailable((context))) {
                                    Thread t = new Thread(new Runnable() {
                                        @Override
                                        public void run() {
                                            // position and getWishlistModel are read when the
                                            // thread runs, so the id comes from whichever list is
                                            // current at that moment.
                                            deleteWishlistUseCase.deleteWishlist(PreferenceHelper.getStringPreferenceValue(context, "location_id"), loginResponseData.getUser_id(), loginResponseData.getToken(), "" + getWishlistModel.data.get(position).id);
                                        }
                                    });
                                    t.start();
                                }
                                // Closes the alert whether or not a request was sent; without
                                // network nothing is deleted.
                                dialog.dismiss();
                            }
                        });


        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_wishlist, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The create item opens the name dialog, and the home arrow closes the screen.
        if (id == R.id.action_create) {
            showCreateWishlistDialog();
            return true;
        } else if (id == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void onStartGetWishlist() {
        // Start callbacks may come from the worker thread, which is why showProgressDialog posts
        // to the UI thread.
        showProgressDialog();
    }

    @Override
    public void onFinishGetWishlist(Result result) {
        // The hide is posted before the result is handled, so the bar goes away even when the
        // model is null.
        hideProgressDialog();
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                gridView.setVisibility(View.VISIBLE);
                getWishlistModel = (GetWishlistModel) result.getExtras("ExtraParamsResult");
                // A null model leaves the grid and CartData as they were; a model with null data
                // clears the wishlist cache in CartData.
                if (getWishlistModel != null) {
                    if (getWishlistModel.data != null && getWishlistModel.data!=null) {
                        setData();
                        // Keeps CartData in step with the grid after every successful load.
                        CartData.Instance.I1.Init().addWishlist(getWishlistModel.data);
                    } else {
                        CartData.Instance.I1.Init().clearWishList();
                    }
                }
            }
        });
    }

    @Override
    public void onFinishInvalidGetWishlist(Result result) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Hiding the grid on failure keeps an earlier list from staying on screen.
                gridView.setVisibility(View.GONE);
                mProgressBar.setVisibility(View.GONE);
                String msg = result.getMessage();
                Utilities.makeToast(context, "" + msg);
            }
        });
    }

    /**
     * Changes the ProgressBar's visibility from any thread by posting to the UI thread; no dialog
     * is involved.
     */
    private void showProgressDialog() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mProgressBar.setVisibility(View.VISIBLE);
            }
        });
    }

    private void hideProgressDialog() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mProgressBar.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void onStartCreateWishlist() {
        showProgressDialog();
    }

    @Override
    public void onFinishCreateWishlist(Result result) {
        hideProgressDialog();
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // On any non-null response its msg is shown and the list is fetched again so the
                // new wishlist appears.
                addRemoveWishlistModel = (CreateWishlistModel) result.getExtras("ExtraParamsResult");
                if (addRemoveWishlistModel != null) {
                    Utilities.makeToast(context, "" + addRemoveWishlistModel.msg);
                    getWishlistFromServer();
                }
            }
        });
    }

    @Override
    public void onFinishInvalidCreateWishlist(Result result) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mProgressBar.setVisibility(View.GONE);
                String msg = result.getMessage();
                Utilities.makeToast(context, "" + msg);
            }
        });
    }

    @Override
    public void onStartDeleteWishlist() {
        showProgressDialog();
    }

    @Override
    public void onFinishDeleteWishlist(Result result) {
        hideProgressDialog();
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The delete response is parsed as a GetWishlistModel and replaces the current
                // model until the reload below returns.
                getWishlistModel = (GetWishlistModel) result.getExtras("ExtraParamsResult");
                if (getWishlistModel != null) {
                    Utilities.makeToast(context, "" + getWishlistModel.msg);
                    getWishlistFromServer();
                }
            }
        });
    }

    @Override
    public void onFinishInvalidDeleteWishlist(Result result) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mProgressBar.setVisibility(View.GONE);
                String msg = result.getMessage();
                Utilities.makeToast(context, "" + msg);
            }
        });
    }

    @Override
    public void onRemoveProduct() {
        // Product removal is reflected by reloading the full list from the server.
        getWishlistFromServer();
    }
}
