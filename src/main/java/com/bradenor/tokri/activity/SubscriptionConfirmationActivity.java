/*
 * Shows the code of a newly placed subscription, read from the Sub_code string extra, under a
 * styled action bar, and sends the user back to the dashboard when Continue is tapped.
 */
package com.bradenor.tokri.activity;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.bradenor.tokri.R;
import com.bradenor.tokri.sidemenu.NewDashboardActivity;

public class SubscriptionConfirmationActivity extends AppCompatActivity implements View.OnClickListener{

    private TextView txt_Orderid;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subscription_confirmation);
        getSupportActionBar().setTitle(Html.fromHtml("<font color='#ffffff'>Subscription Confirmation</font>"));
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.orange_navigation)));
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_arrow_back_white);
        getSupportActionBar().setIcon(R.drawable.title_bar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        txt_Orderid =(TextView)findViewById(R.id.txt_Orderid);
        // A missing extra gives null, which TextView shows as empty text.
        txt_Orderid.setText(getIntent().getStringExtra("Sub_code"));
        findViewById(R.id.btnContinueShop).setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btnContinueShop:
            {
                Intent dashBoardIntent = new Intent(SubscriptionConfirmationActivity.this,NewDashboardActivity.class);
                // CLEAR_TOP finishes every activity above an existing dashboard in this task and
                // brings that dashboard forward, so Back does not lead into the order flow; if
                // none is in the task, a new one is started.
                dashBoardIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(dashBoardIntent);
            }
            break;
        }
    }
}
