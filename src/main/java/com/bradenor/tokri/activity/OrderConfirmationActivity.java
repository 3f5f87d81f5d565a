/*
 * Shows the id of a just-placed order and resets cart state. On creation it empties the static
 * quantity collections on UniqueOrderAct, clears CartData's cart list and resets two preference
 * flags. The continue button also wipes the "qty1" and "qty1value" preference files and returns to
 * NewDashboardActivity. Back presses are ignored, so that button is the way off this screen.
 */
package com.bradenor.tokri.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.text.Html;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.bradenor.tokri.R;
import com.bradenor.tokri.preferences.PreferenceHelper;
import com.bradenor.tokri.sidemenu.NewDashboardActivity;
import com.bradenor.tokri.utils.CartData;
import com.bradenor.tokri.utils.SetFontView;

public class OrderConfirmationActivity extends ActionBarActivity implements View.OnClickListener {

    private TextView txtOrderdId;
    private TextView lblThanku;
    private TextView lblMessge;
    private TextView lbl_Orderid;
    private String orderId;
    private SetFontView setFontView;
    private Button btnContinueShopping;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_confirmation);
        setFontView = new SetFontView(OrderConfirmationActivity.this);
        // Given as a string extra; if it is missing, the label reads "Order Id : null" because
        // Java string concatenation turns null into "null".
        orderId = getIntent().getStringExtra("ExtraParamsResult");
        setUPActionBar();
        initUI();

        UniqueOrderAct.qtys.clear();
        UniqueOrderAct.qtys1.clear();
    }

    /**
     * Besides styling the bar, this resets "is_from_search" to "0" and "showflagoffer" to false.
     */
    private void setUPActionBar() {
        getSupportActionBar().setTitle(
                Html.fromHtml("<font color='#ffffff'>Order Confirmation</font>"));
        getSupportActionBar().setBackgroundDrawable(
                new ColorDrawable(getResources().getColor(R.color.orange_navigation)));

        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_arrow_back_white);
        getSupportActionBar().setIcon(R.drawable.title_bar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        PreferenceHelper.setPreferenceValue(this, "is_from_search", "0");
        PreferenceHelper.setPreferenceValue(this, "showflagoffer", false);

    }

    private void initUI() {
        lblThanku = (TextView) findViewById(R.id.lblThanku);
        lblMessge = (TextView) findViewById(R.id.lblMessge);
        setFontView.setHeveticaLight(lblMessge);
        setFontView.setHeveticaLight(lblThanku);
        setFontView.setHeveticaLight((TextView) findViewById(R.id.lbl_confirm_msg));
        txtOrderdId = (TextView) findViewById(R.id.txtOrderdId);
        txtOrderdId.setText("Order Id : " + orderId);

        // The cart singleton's list is emptied as soon as the confirmation is shown.
        CartData.Instance.I1.Init().clearCartList();

        btnContinueShopping = (Button) findViewById(R.id.btnContinueShop);

        btnContinueShopping.setOnClickListener(this);

    }

    /**
     * Returns true without inflating anything, so the bar shows no menu items.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // noinspection SimplifiableIfStatement
        if (id == android.R.id.home) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.btnContinueShop:

                SharedPreferences pref2 = getApplicationContext().getSharedPreferences("qty1", 0); // 0 - for private mode
                SharedPreferences.Editor editor2 = pref2.edit();

                editor2.clear();

                editor2.commit(); // commit changes

                SharedPreferences pref3 = getApplicationContext().getSharedPreferences("qty1value", 0); // 0 - for private mode
                SharedPreferences.Editor editor3 = pref3.edit();

                editor3.clear();

                editor3.commit(); // commit changes

                Intent intent1 = new Intent(this, NewDashboardActivity.class);
                // With CLEAR_TOP, if the dashboard is already in the task, every activity above
                // it, this one included, is removed; this activity never calls finish itself.
                intent1.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent1);

                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Back navigation is disabled on this screen.
    }

}
