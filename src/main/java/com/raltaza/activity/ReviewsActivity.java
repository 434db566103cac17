/*
 * Shows a list of reviews passed in as a JSON array string under the "strReviews" extra. init sets
 * up the list view and a logout receiver that finishes the screen; the receiver is unregistered in
 * onDestroy. setData then parses each element into a ModelReview and attaches the adapter.
 */
package com.raltaza.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;

import com.raltaza.Models.ModelReview;
import com.raltaza.R;
import com.raltaza.adapter.AdapterReviews;
import com.raltaza.listener.OnCustomItemClicListener;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ReviewsActivity extends AppCompatActivity implements OnCustomItemClicListener {

    Context context;
    RecyclerView rvReview;
    AdapterReviews adapterReviews;
    LinearLayoutManager llManager;
    ArrayList<ModelReview> listReview;

    Bundle bundle;
    private BroadcastReceiver broadcastReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reviews);
        context = this;

        init();
        setToolbar();

        // Extras are read after init because setData needs rvReview to be looked up and given its
        // layout manager first.
        bundle = getIntent().getExtras();
        if (bundle != null) {
            setData(bundle.getString("strReviews"));
        }
    }

    private void init() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.package.ACTION_LOGOUT");

        broadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context arg0, Intent intent) {
                Log.d("onReceive", "Logout in progress");
                finish();
            }
        };

        registerReceiver(broadcastReceiver, intentFilter);

        rvReview = (RecyclerView) findViewById(R.id.rvReview);
        rvReview.setNestedScrollingEnabled(false);
        llManager = new LinearLayoutManager(context);
        llManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvReview.setLayoutManager(llManager);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(broadcastReceiver);
    }

    private void setToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("");
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    /**
     * Each element needs "Rating" as a numeric string plus "Description" and "Name", and Name
     * becomes the review's title; a Rating of "4.5" becomes 4.5. Any missing key, non-numeric
     * rating or invalid JSON aborts the whole parse, so no adapter is set and no reviews show.
     */
    private void setData(String strReviewsFromServer) {
        try {
            JSONArray jsonArrayReview = new JSONArray(strReviewsFromServer);

            listReview = new ArrayList<ModelReview>(jsonArrayReview.length());
            for (int i = 0; i < jsonArrayReview.length(); i++) {
                JSONObject temp = jsonArrayReview.getJSONObject(i);
                ModelReview modelReview = new ModelReview();
                modelReview.setRatingValue(Double.valueOf(temp.getString("Rating")));
                modelReview.setReviewMsg(temp.getString("Description"));
                modelReview.setTitle(temp.getString("Name"));
                listReview.add(modelReview);
            }

            // The adapter gets this activity as its click listener, and this activity's
            // onItemClickListener has an empty body, so row taps have no effect here.
            adapterReviews = new AdapterReviews(context, this, listReview);
            rvReview.setAdapter(adapterReviews);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onItemClickListener(int pos, int actionClick) {
    }
}
