/*
 * Shows a customer's exchange and return orders five at a time, fetched by POST from the server
 * and listed in a RecyclerView. onCreate sets up the views and the logout receiver, then asks for
 * the first page. The reply arrives in onPostRequestSucess, which parses it into ModelMyOrder
 * items and swaps in a new adapter. The skip field is the shared paging offset: the view-more
 * click raises it by 5 before fetching, and a failed request lowers it again. Tapping an order
 * opens its detail screen, and a result code of 200 from there reloads the page at the current
 * offset.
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

import com.raltaza.Models.ModelMyOrder;
import com.raltaza.R;
import com.raltaza.adapter.AdapterExchangeReturnOrders;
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

public class MyExchangeReturnOrdersActivity extends AppCompatActivity implements OnCustomItemClicListener, ListenerPostData {
    Context context;
    RecyclerView rvMyExchangeReturnOrders;
    AdapterExchangeReturnOrders adapterExchangeReturnOrders;
    ArrayList<ModelMyOrder> listExchangeReturnOrder;
    LinearLayoutManager linearLayoutManager;
    private BroadcastReceiver broadcastReceiver;
    ProgressBar progressbar;
    RelativeLayout rlMain;
    /**
     * Offset of the first order asked for. It starts at 0 and moves in steps of 5 to match the
     * limit sent in getOrderData, so 0, 5 and 10 name the first, second and third pages.
     */
    int skip = 0;
    TextView viewMoreOrders, txtNoData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_exchange_return_orders);
        context = this;
        // init must come before setListner, because it assigns viewMoreOrders, which setListner
        // attaches its click handler to; reversing them throws a NullPointerException.
        init();
        setListner();
        setToolbar();
        getOrderData();
    }

    private void setToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The empty title leaves the bar showing only the back arrow, whose click finishes this
        // screen.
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
        // Any broadcast with this action finishes this screen, so a logout closes it.
        intentFilter.addAction("com.package.ACTION_LOGOUT");
        broadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                Log.d("onReceive", "Logout in progress");
                finish();
            }
        };
        // Registered here and unregistered in onDestroy; the two must stay paired, since
        // unregistering a receiver that was never registered throws IllegalArgumentException.
        registerReceiver(broadcastReceiver, intentFilter);

        progressbar = (ProgressBar) findViewById(R.id.progressbar);
        rlMain = (RelativeLayout) findViewById(R.id.rlMain);
        txtNoData = (TextView) findViewById(R.id.txtNoData);
        viewMoreOrders = (TextView) findViewById(R.id.viewMoreOrders);
        rvMyExchangeReturnOrders = (RecyclerView) findViewById(R.id.rvMyExchangeReturnOrders);
        rvMyExchangeReturnOrders.setNestedScrollingEnabled(false);
        linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvMyExchangeReturnOrders.setLayoutManager(linearLayoutManager);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(broadcastReceiver);
    }

    private void setListner() {
        viewMoreOrders.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The offset is raised before the request, so skip already names the page being
                // fetched, and onPostRequestFailed undoes the step if that fetch fails. With no
                // network, getOrderData sends nothing and no callback runs, so the raised value
                // stays.
                skip += 5;
                getOrderData();
            }
        });
    }

    private void getOrderData() {
        if (AppUtils.isNetworkAvailable(context)) {
            try {
                List<NameValuePair> nameValuePairList = new ArrayList<>();
                nameValuePairList.add(new BasicNameValuePair("customerid", AppUtils.getUserId(context)));
                nameValuePairList.add(new BasicNameValuePair("merchantid", AppUtils.getMerchantId(context)));
                // The limit of 5 must match the step used for skip and the i > 4 check that shows
                // view more.
                nameValuePairList.add(new BasicNameValuePair("limit", "5"));
                nameValuePairList.add(new BasicNameValuePair("skip", Integer.toString(skip)));
                String url = context.getString(R.string.url_base) + context.getString(R.string.url_mobile_return_exchange);
                // Request code 1 ties this call to the branch in onPostRequestSucess; a response
                // with any other code is ignored there.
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
                // Only success == 1 fills the list. Any other value shows the server's message in
                // place of the list and hides view more, and skip keeps its value.
                if (commandResult.getInt("success") == 1) {
                    txtNoData.setVisibility(View.GONE);
                    JSONArray dataArray = commandResult.getJSONArray("data");
                    // Errors inside this call are caught there and never reach the JSONException
                    // handler below, so rlMain is made visible either way.
                    setOrderListDataFromServer(dataArray);
                    rlMain.setVisibility(View.VISIBLE);
                } else {
                    progressbar.setVisibility(View.GONE);
                    txtNoData.setText(commandResult.getString("message"));
                    txtNoData.setVisibility(View.VISIBLE);
                    rlMain.setVisibility(View.GONE);
                    viewMoreOrders.setVisibility(View.GONE);
                }
            } catch (JSONException e) {
                progressbar.setVisibility(View.GONE);
                e.printStackTrace();
                // A malformed response is handled like a failed request, so the toast shows the
                // parse message and skip steps back one page.
                onPostRequestFailed(requestCode, "Invalid data: " + e.getMessage());
            }
        }
    }

    /** A later page that could not be had takes skip back, so view more asks for it again. */
    @Override
    public void onPostRequestFailed(int requestCode, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
        progressbar.setVisibility(View.GONE);
        // The check keeps the offset from going negative: after a failure, 10 becomes 5, and 0
        // stays 0.
        if (skip > 0)
            skip -= 5;
    }

    private void setOrderListDataFromServer(JSONArray dataArray) {
        try {
            // A new list is built for each page, so positions in onItemClickListener refer to the
            // latest page only. It replaces the shown one together with the adapter.
            ArrayList<ModelMyOrder> pageOrders = new ArrayList<>(dataArray.length());
            int i = 0;
            int orderStatus, payMode;
            String oscancel;
            // A missing or non-string key in any entry throws and skips the rest. The list, the
            // adapter and the "view more" state are then left as they were.
            for (; i < dataArray.length(); i++) {
                JSONObject dataObject = dataArray.getJSONObject(i);
                Boolean isAllow = true;
                // Read but unused; a missing key still aborts the whole list
                orderStatus = dataObject.getInt("order_status");
                payMode = dataObject.getInt("payment_mode");
                oscancel = dataObject.getString("oscancel");

                if (isAllow){
                    ModelMyOrder modelMyOrder = new ModelMyOrder();
                    modelMyOrder.setId(dataObject.getString("id"));
                    modelMyOrder.setOrder_code(dataObject.getString("order_code"));
                    modelMyOrder.setOrder_date(dataObject.getString("order_date"));
                    modelMyOrder.setOrder_payable_amount(dataObject.getString("order_payable_amount"));
                    modelMyOrder.setOrder_status_msg(dataObject.getString("order_status_msg"));
                    modelMyOrder.setOrderproducts(dataObject.getString("orderproducts"));
                    modelMyOrder.setDiscount(dataObject.getString("order_discount"));
                    modelMyOrder.setOrder_total_amount(dataObject.getString("order_total_amount"));
                    modelMyOrder.setLocalmafiyadiscount(dataObject.getString("localmafiya_discount"));
                    modelMyOrder.setPaidfromwallet(dataObject.getString("paidfrom_wallet"));
                    modelMyOrder.setShipping_charge(dataObject.getString("shipping_charge"));
                    modelMyOrder.setOscancel(dataObject.getString("oscancel"));
                    modelMyOrder.setOsdelivered(dataObject.getString("osdelivered"));

                    // The whole entry is kept as JSON text, which onItemClickListener passes to
                    // the detail screen as its "data" extra.
                    modelMyOrder.setData(dataObject.toString());
                    pageOrders.add(modelMyOrder);
                }
            }

            // i equals the number of entries read, because this point is reached only when every
            // entry parsed. Five entries give i = 5 and show view more; three give i = 3 and hide
            // it, treating that page as the last.
            if (i > 4) {
                viewMoreOrders.setVisibility(View.VISIBLE);
            } else {
                viewMoreOrders.setVisibility(View.GONE);
            }
            listExchangeReturnOrder = pageOrders;
            // A fresh adapter is set each time rather than updated, so the list shows only this
            // page in place of the earlier one.
            adapterExchangeReturnOrders = new AdapterExchangeReturnOrders(context, this, listExchangeReturnOrder);
            rvMyExchangeReturnOrders.setAdapter(adapterExchangeReturnOrders);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onItemClickListener(int position, int key) {
        Intent intent;
        // Only key 1 does anything; other keys are ignored. position indexes the list held by the
        // current adapter.
        switch (key) {
            case 1:
                intent = new Intent(context, OrderDetailActivity.class);
                intent.putExtra("data", listExchangeReturnOrder.get(position).getData());
                startActivityForResult(intent, 101);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result code of 200 from the detail screen started with request 101 reloads the orders
        // at the current skip, fetching the same page again.
        if (requestCode == 101 && resultCode == 200) {
            getOrderData();
        }
    }
}
