/*
 * Loads the shops the customer has ordered from with one request (code 1). It passes a chosen shop
 * to the order screen through the merchant id stored in AppUtils, not an intent extra. The reply
 * callback fills listMerchantOrder and sets a fresh adapter, and a logout broadcast, registered in
 * init and removed in onDestroy, closes the screen.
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
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.raltaza.Models.ModelMerchantsOrder;
import com.raltaza.R;
import com.raltaza.adapter.AdapterMerchantOrder;
import com.raltaza.asyntask.AsyncPostDataResponseNoProgress;
import com.raltaza.listener.ListenerPostData;
import com.raltaza.listener.OnCustomItemClicListener;
import com.raltaza.utils.AppUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The customer's orders per shop (AdapterMerchantOrder). Choosing a shop makes it the stored
 * merchant and lists its orders in MyExchangeReturnOrdersActivity.
 */
public class MyOrdersActivity extends AppCompatActivity implements OnCustomItemClicListener, ListenerPostData {
    Context context;
    RecyclerView rvMerchantOrder;
    ProgressBar progressbar;
    TextView txtNoData;
    /**
     * Rows are appended in reply order; an adapter position indexes directly into this list.
     */
    ArrayList<ModelMerchantsOrder> listMerchantOrder = new ArrayList<>();
    private BroadcastReceiver broadcastReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_orders);
        context = this;
        init();
        setToolbar();
        // Runs after init, so progressbar and txtNoData exist when the reply arrives.
        getOrderShops();
    }

    private void setToolbar() {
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

    private void init() {
        txtNoData = (TextView) findViewById(R.id.txtNoData);
        progressbar = (ProgressBar) findViewById(R.id.progressbar);
        rvMerchantOrder = (RecyclerView) findViewById(R.id.rvMerchantOrder);
        rvMerchantOrder.setLayoutManager(new LinearLayoutManager(context));

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.package.ACTION_LOGOUT");
        // Any action in the filter, here only logout, closes the screen.
        broadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                finish();
            }
        };
        registerReceiver(broadcastReceiver, intentFilter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(broadcastReceiver);
    }

    private void getOrderShops() {
        // Offline, no request is sent and the screen stays blank.
        if (AppUtils.isNetworkAvailable(context)) {
            List<NameValuePair> nameValuePairs = new ArrayList<>();
            nameValuePairs.add(new BasicNameValuePair("customerid", AppUtils.getUserId(context)));
            String url = getString(R.string.url_base) + getString(R.string.url_mobileordershops);
            // Only the customer id is sent; each row of the reply carries a shop with its order
            // count.
            new AsyncPostDataResponseNoProgress(context, 1, nameValuePairs, url);
        }
    }

    @Override
    public void onPostRequestSucess(int requestCode, String response) {
        // Hidden whether the reply succeeds or not.
        progressbar.setVisibility(View.GONE);
        try {
            JSONObject commandResult = new JSONObject(response).getJSONObject("commandResult");
            // Any success value other than 1 shows the server's message in place of a list.
            if (commandResult.getInt("success") == 1) {
                JSONArray data = commandResult.getJSONArray("data");
                for (int i = 0; i < data.length(); i++) {
                    JSONObject obj = data.getJSONObject(i);
                    ModelMerchantsOrder model = new ModelMerchantsOrder();
                    // Every key is required; a missing one throws, the catch below skips the
                    // adapter, and no list is shown.
                    model.setShop_id(obj.getString("shop_id"));
                    model.setShop_name(obj.getString("shop_name"));
                    model.setOrder_count(obj.getString("order_count"));
                    model.setShop_logo(obj.getString("shop_logo"));
                    listMerchantOrder.add(model);
                }
                // A new adapter is set per reply, with this activity as its click listener.
                rvMerchantOrder.setAdapter(new AdapterMerchantOrder(context, this, listMerchantOrder));
            } else {
                txtNoData.setText(commandResult.getString("message"));
                txtNoData.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPostRequestFailed(int requestCode, String message) {
        // A failed request only toasts and hides the progress bar, leaving txtNoData as it was.
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
        progressbar.setVisibility(View.GONE);
    }

    @Override
    public void onItemClickListener(int position, int type) {
        // Only type 1 is handled; other tap types from the adapter are ignored.
        if (type == 1) {
            // Stored before the next screen starts, so the merchant id is already set when it
            // opens.
            AppUtils.setMerchantId(context, listMerchantOrder.get(position).getShop_id());
            startActivity(new Intent(context, MyExchangeReturnOrdersActivity.class));
        }
    }
}
