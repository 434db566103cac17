/*
 * Shows notifications fifty at a time, fetched by POST for the current customer and a vendor id
 * taken from the starting intent, and listed in a RecyclerView. onCreate sets up the views and a
 * logout receiver, then requests the first page. onPostRequestSucess parses the reply into
 * ModelNotification items and replaces the adapter. The skip field is the paging offset shared by
 * the view-more click, which raises it by 50 before fetching, and onPostRequestFailed, which
 * lowers it again. Item clicks have no effect.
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
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.raltaza.Models.ModelNotification;
import com.raltaza.R;
import com.raltaza.adapter.AdapterNotifications;
import com.raltaza.asyntask.AsyncPostDataResponse;
import com.raltaza.listener.ListenerPostData;
import com.raltaza.listener.OnCustomItemClicListener;
import com.raltaza.utils.AppUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyNotifications extends AppCompatActivity implements OnCustomItemClicListener, ListenerPostData {

    Context context;
    RecyclerView rvMyNotifications;
    AdapterNotifications adapterNotifications;
    ArrayList<ModelNotification> listMyNotification;
    LinearLayoutManager linearLayoutManager;
    private BroadcastReceiver broadcastReceiver;
    ProgressBar progressbar;
    RelativeLayout rlMain;
    /**
     * Offset of the first notification asked for. It moves in steps of 50 to match the limit in
     * getNotificationData, so 0, 50 and 100 name the first three pages.
     */
    int skip = 0;
    TextView viewMoreNotifications, txtNoData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_notifications);
        context = this;
        // init assigns viewMoreNotifications, so it has to run before setListner.
        init();
        setListner();
        setToolbar();
        getNotificationData();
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

 private void init() {
        IntentFilter intentFilter = new IntentFilter();
        // A broadcast with this action finishes the screen. The receiver is unregistered in
        // onDestroy, and the two calls must stay paired.
        intentFilter.addAction("com.package.ACTION_LOGOUT");
        broadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                Log.d("onReceive","Logout in progress");
                finish();
            }
        };
        registerReceiver(broadcastReceiver, intentFilter);

        progressbar = (ProgressBar) findViewById(R.id.progressbar);
        rlMain = (RelativeLayout) findViewById(R.id.rlMain);
        txtNoData = (TextView) findViewById(R.id.txtNoData);
        viewMoreNotifications = (TextView) findViewById(R.id.viewMoreNotifications);
        rvMyNotifications = (RecyclerView) findViewById(R.id.rvMyNotifications);
        rvMyNotifications.setNestedScrollingEnabled(false);
        linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvMyNotifications.setLayoutManager(linearLayoutManager);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(broadcastReceiver);
    }

    private void setListner() {
        viewMoreNotifications.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The offset is raised before the request, so skip names the page being fetched; a
                // failure steps it back.
                skip += 50;
                getNotificationData();

            }
        });
    }

    private void getNotificationData() {
        if (AppUtils.isNetworkAvailable(context)) {
            try {
                List<NameValuePair> nameValuePairList = new ArrayList<>();
                nameValuePairList.add(new BasicNameValuePair("customer_id", AppUtils.getUserId(context)));
                // The vendor id comes from the starting intent's extras. If there are none,
                // getExtras returns null and this call throws; the catch below logs it, and no
                // request is sent.
                nameValuePairList.add(new BasicNameValuePair("vendordid", getIntent().getExtras().getString("vendordid")));
                // The limit of 50 must match the skip step and the i > 49 check.
                nameValuePairList.add(new BasicNameValuePair("limit", "50"));
                nameValuePairList.add(new BasicNameValuePair("skip", Integer.toString(skip)));
                String url = context.getString(R.string.url_base) + context.getString(R.string.url_appnotification);
                // Request code 1 is the only one onPostRequestSucess handles.
                new AsyncPostDataResponse(context, 1, nameValuePairList, url);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onPostRequestSucess(int requestCode, String postResponse) {
        if (requestCode == 1) {
            JSONObject responseObject;
            try {
                progressbar.setVisibility(View.GONE);
                responseObject = new JSONObject(postResponse);
                JSONObject commandResult = responseObject.getJSONObject("commandResult");
                // Any success value other than 1 replaces the list with the server's message and
                // hides view more, leaving skip unchanged.
                if (commandResult.getInt("success") == 1) {
                    txtNoData.setVisibility(View.GONE);
                    JSONArray dataArray = commandResult.getJSONArray("data");
                    setNotificationListDataFromServer(dataArray);
                    rlMain.setVisibility(View.VISIBLE);
                } else {
                    progressbar.setVisibility(View.GONE);
                    txtNoData.setText(commandResult.getString("message"));
                    txtNoData.setVisibility(View.VISIBLE);
                    rlMain.setVisibility(View.GONE);
                    viewMoreNotifications.setVisibility(View.GONE);
                }
            } catch (JSONException e) {
                progressbar.setVisibility(View.GONE);
                e.printStackTrace();
                // Malformed JSON is handled as a failed request, so skip steps back by 50.
                onPostRequestFailed(requestCode, "Invalid data: " + e.getMessage());
            }
        }
    }

    /** A later page that could not be had takes skip back, so view more asks for it again. */
    @Override
    public void onPostRequestFailed(int requestCode, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
        progressbar.setVisibility(View.GONE);
        // After a failure, 100 becomes 50, and 0 stays 0, so the first page is never asked for
        // with a negative offset.
        if (skip > 0)
            skip -= 50;
    }

    private void setNotificationListDataFromServer(JSONArray dataArray) {
        try {
            // The field gets the new list before parsing. If an entry lacks a key, the catch below
            // leaves the field holding a partly filled list, while the adapter still shows the
            // earlier one and view more keeps its state.
            listMyNotification = new ArrayList<>(dataArray.length());
            int i = 0;
            for (; i < dataArray.length(); i++) {
                JSONObject dataObject = dataArray.getJSONObject(i);
                ModelNotification modelNotification = new ModelNotification();
                modelNotification.setImage(dataObject.getString("image"));
                modelNotification.setNotification_id(dataObject.getString("notification_id"));
                modelNotification.setText(dataObject.getString("text"));
                modelNotification.setOrder_code(dataObject.getString("order_code"));
                modelNotification.setShop_name(dataObject.getString("shop_name"));
                modelNotification.setTime(dataObject.getString("time"));
                modelNotification.setOrder_payable_amount(dataObject.getString("order_payable_amount"));
                listMyNotification.add(modelNotification);
            }
            // i is the count of entries parsed: 50 shows view more, while 12 hides it, treating
            // that page as the last.
            if (i > 49) {
                viewMoreNotifications.setVisibility(View.VISIBLE);
            } else {
                viewMoreNotifications.setVisibility(View.GONE);
            }
            // A new adapter replaces the old one, so each page is shown alone rather than added to
            // the earlier one.
            adapterNotifications = new AdapterNotifications(context, this, listMyNotification);
            rvMyNotifications.setAdapter(adapterNotifications);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The adapter's click callback lands here and is ignored for every position and key.
     */
    @Override
    public void onItemClickListener(int position, int key) {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 100 with result 200 reloads the notifications at the current skip.
        if (requestCode == 100 && resultCode == 200) {
            getNotificationData();
        }
    }
}
