/*
 * Shows a delivery-tracking screen in which five status images turn grey or red according to
 * string flags in the launching intent's extras. onCreate runs init, which registers a logout
 * receiver that closes the screen and sets each image from its flag, then setToolbar adds a back
 * arrow that also finishes the activity. The receiver stays registered until onDestroy removes it.
 */
package com.raltaza.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.raltaza.R;

public class TrackProductActivity extends AppCompatActivity {

    Context context;
    Toolbar toolbar;
    private BroadcastReceiver broadcastReceiver;
    Bundle bundle;
    ImageView imgInitialBooking, imgInTransit, imgOutForDelivery, imgDeliveredToCustomer, imgUnDeliveredToCustomer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_track);

        context = this;
        init();
        setToolbar();
    }

    private void init() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.package.ACTION_LOGOUT");
        // Any broadcast with the logout action finishes this screen, whatever it is showing.
        broadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                Log.d("onReceive", "Logout in progress");
                finish();
            }
        };
        registerReceiver(broadcastReceiver, intentFilter);

        imgInitialBooking = (ImageView) findViewById(R.id.imgInitialBooking);
        imgInTransit = (ImageView) findViewById(R.id.imgInTransit);
        imgOutForDelivery = (ImageView) findViewById(R.id.imgOutForDelivery);
        imgDeliveredToCustomer = (ImageView) findViewById(R.id.imgDeliveredToCustomer);
        imgUnDeliveredToCustomer = (ImageView) findViewById(R.id.imgUnDeliveredToCustomer);

        bundle = getIntent().getExtras();
        // Without extras every image keeps its layout default. Each flag equal to "0", ignoring
        // case, draws the grey circle and any other value draws the red one; e.g. is_booked "1"
        // and is_in_transit "0" give a red first step and a grey second.
        if (bundle != null) {
            if (bundle.getString("is_booked").equalsIgnoreCase("0")) {
                imgInitialBooking.setImageResource(R.drawable.circle_grey);
            } else {
                imgInitialBooking.setImageResource(R.drawable.circle_red);
            }
            if (bundle.getString("is_in_transit").equalsIgnoreCase("0")) {
                imgInTransit.setImageResource(R.drawable.circle_grey);
            } else {
                imgInTransit.setImageResource(R.drawable.circle_red);
            }
            if (bundle.getString("is_ofd").equalsIgnoreCase("0")) {
                imgOutForDelivery.setImageResource(R.drawable.circle_grey);
            } else {
                imgOutForDelivery.setImageResource(R.drawable.circle_red);
            }
            if (bundle.getString("osdelivered").equalsIgnoreCase("0")) {
                imgDeliveredToCustomer.setImageResource(R.drawable.circle_grey);
            } else {
                imgDeliveredToCustomer.setImageResource(R.drawable.circle_red);
            }
            if (bundle.getString("is_undelivered").equalsIgnoreCase("0")) {
                imgUnDeliveredToCustomer.setImageResource(R.drawable.circle_grey);
            } else {
                imgUnDeliveredToCustomer.setImageResource(R.drawable.circle_red);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Balances the registerReceiver call in init; without it Android reports a leaked
        // receiver.
        unregisterReceiver(broadcastReceiver);
    }

    private void setToolbar() {
        // Sets an empty title so the action bar shows only the up arrow, and makes that arrow
        // finish the activity rather than rely on parent navigation.
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("");

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
