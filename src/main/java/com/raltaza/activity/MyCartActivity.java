/*
 * Takes the customer from cart shops to a delivery address to checkout on one screen. Two
 * RecyclerViews share the layout, and when the address list replaces the shop list, a row tap
 * changes meaning. Both server calls go through AsyncPostDataResponseNoProgress with request codes
 * 1 and 2, and onPostRequestSucess branches on that code. A receiver registered in init and
 * removed in onDestroy closes the screen on logout or on a completed order.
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

import com.raltaza.Models.ModelAddress;
import com.raltaza.Models.ModelMerchantsCart;
import com.raltaza.R;
import com.raltaza.adapter.AdapterAddressList;
import com.raltaza.asyntask.AsyncPostDataResponseNoProgress;
import com.raltaza.listener.ListenerPostData;
import com.raltaza.listener.OnCustomItemClicListener;
import com.raltaza.utils.AppUtils;
import com.valralix.adapter.AdapterMerchantCart;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The cart: the shops with items in the customer's cart at the selected outlet (request 1,
 * AdapterMerchantCart). Choosing one shows the customer's saved addresses (request 2,
 * AdapterAddressList; delete removes one), and choosing an address opens CheckOutActivity with
 * it. An order placed from there (com.package.ORDER_COMPLETED) closes this screen with 511 and
 * reload=true, so a product list that opened it reloads the emptied cart.
 */
public class MyCartActivity extends AppCompatActivity implements OnCustomItemClicListener, ListenerPostData {
    Context context;
    RecyclerView rvMerchantCart, rvAddress;
    ProgressBar progressbar;
    TextView txtTitle, txtNoData;
    /**
     * Shop rows in reply order; a position from the adapter indexes straight into this list.
     */
    ArrayList<ModelMerchantsCart> listMerchantCart = new ArrayList<>();
    /**
     * Rebuilt on each address reply, so positions stay aligned with adapterAddressList after a
     * delete.
     */
    ArrayList<ModelAddress> listAddress = new ArrayList<>();
    /**
     * Kept so an address tap can redraw the check marks without a new request.
     */
    AdapterAddressList adapterAddressList;
    private BroadcastReceiver broadcastReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_cart);
        context = this;
        init();
        setToolbar();
        // The shop request needs the views that init finds, so init must run first; the progress
        // bar shown here is hidden again in either callback.
        getCartShops();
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
        txtTitle = (TextView) findViewById(R.id.txtTitle);
        txtNoData = (TextView) findViewById(R.id.txtNoData);
        progressbar = (ProgressBar) findViewById(R.id.progressbar);
        rvMerchantCart = (RecyclerView) findViewById(R.id.rvMerchantCart);
        rvMerchantCart.setLayoutManager(new LinearLayoutManager(context));
        rvAddress = (RecyclerView) findViewById(R.id.rvAddress);
        rvAddress.setLayoutManager(new LinearLayoutManager(context));

        // Registered in onCreate and unregistered in onDestroy, so each instance pairs one
        // register with one unregister.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.package.ACTION_LOGOUT");
        intentFilter.addAction("com.package.ORDER_COMPLETED");
        broadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Only a completed order sets the result; a logout closes the screen with whatever
                // result was set before, by default RESULT_CANCELED.
                if ("com.package.ORDER_COMPLETED".equals(intent.getAction())) {
                    MyCartActivity.this.setResult(511, new Intent().putExtra("reload", true));
                }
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

    private void getCartShops() {
        // Offline, nothing is sent and the shop list stays empty with no message.
        if (AppUtils.isNetworkAvailable(context)) {
            try {
                progressbar.setVisibility(View.VISIBLE);
                List<NameValuePair> nameValuePairs = new ArrayList<>();
                nameValuePairs.add(new BasicNameValuePair("customerid", AppUtils.getUserId(context)));
                nameValuePairs.add(new BasicNameValuePair("merchantid", AppUtils.getMerchantId(context)));
                // optString gives "" when the stored outlet has no outlet_id; stored text that is
                // not JSON throws into the catch below, and no request is sent.
                nameValuePairs.add(new BasicNameValuePair("outletid", new JSONObject(AppUtils.getSelectedOutlet(context)).optString("outlet_id")));
                String url = getString(R.string.url_base) + getString(R.string.url_mobilecartshops);
                // Code 1 is the value onPostRequestSucess tests to parse shop rows.
                new AsyncPostDataResponseNoProgress(context, 1, nameValuePairs, url);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /** The saved addresses; a non-empty deleteId removes that address first. */
    private void getAddresses(String deleteId) {
        if (AppUtils.isNetworkAvailable(context)) {
            progressbar.setVisibility(View.VISIBLE);
            List<NameValuePair> nameValuePairs = new ArrayList<>();
            nameValuePairs.add(new BasicNameValuePair("customerid", AppUtils.getUserId(context)));
            // Sent even when empty; a plain load and a delete both come back under code 2 and
            // redraw the whole list.
            nameValuePairs.add(new BasicNameValuePair("deleteid", deleteId));
            String url = getString(R.string.url_base) + getString(R.string.url_mobileaddresses);
            new AsyncPostDataResponseNoProgress(context, 2, nameValuePairs, url);
        }
    }

    @Override
    public void onPostRequestSucess(int requestCode, String response) {
        // Hidden before parsing, so a malformed reply caught below still clears it.
        progressbar.setVisibility(View.GONE);
        try {
            JSONObject commandResult = new JSONObject(response).getJSONObject("commandResult");
            // A failure reply shows its message and leaves whichever list is on screen untouched.
            if (commandResult.getInt("success") != 1) {
                txtNoData.setText(commandResult.getString("message"));
                txtNoData.setVisibility(View.VISIBLE);
                return;
            }
            JSONArray data = commandResult.getJSONArray("data");
            if (requestCode == 1) {
                // Cleared first so a repeated load replaces rows instead of appending them.
                listMerchantCart.clear();
                for (int i = 0; i < data.length(); i++) {
                    JSONObject obj = data.getJSONObject(i);
                    ModelMerchantsCart model = new ModelMerchantsCart();
                    model.setShop_id(obj.getString("shop_id"));
                    model.setShop_name(obj.getString("shop_name"));
                    model.setCartcount(obj.getString("cartcount"));
                    model.setShop_logo(obj.getString("shop_logo"));
                    listMerchantCart.add(model);
                }
                rvMerchantCart.setAdapter(new AdapterMerchantCart(context, this, listMerchantCart));
            } else if (requestCode == 2) {
                listAddress.clear();
                for (int i = 0; i < data.length(); i++) {
                    JSONObject obj = data.getJSONObject(i);
                    ModelAddress model = new ModelAddress();
                    model.setId(obj.getString("Id"));
                    model.setAddress1(obj.getString("address1"));
                    model.setAddress2(obj.getString("address2"));
                    model.setCity(obj.getString("city"));
                    model.setState(obj.getString("state"));
                    model.setZipcode(obj.getString("zipcode"));
                    model.setLatitude(obj.getString("latitude"));
                    model.setLongitude(obj.getString("longitude"));
                    // The whole address object is kept as text, so CheckOutActivity gets every
                    // field, not just the ones copied above.
                    model.setData(obj.toString());
                    listAddress.add(model);
                }
                adapterAddressList = new AdapterAddressList(context, this, listAddress);
                rvAddress.setAdapter(adapterAddressList);
                // onItemClickListener reads this visibility swap to tell a shop tap from an
                // address tap.
                rvMerchantCart.setVisibility(View.GONE);
                rvAddress.setVisibility(View.VISIBLE);
                txtTitle.setText("Deliver to");
                txtNoData.setText("No saved addresses");
                // The label is set before visibility is decided; after deleting the last address
                // the list is empty and "No saved addresses" appears.
                txtNoData.setVisibility(listAddress.size() == 0 ? View.VISIBLE : View.GONE);
                // A non-empty server message, for example after a delete, is toasted; an empty one
                // is skipped.
                if (!commandResult.getString("message").equalsIgnoreCase("")) {
                    Toast.makeText(context, commandResult.getString("message"), Toast.LENGTH_SHORT).show();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPostRequestFailed(int requestCode, String message) {
        // The progress bar is hidden here too, so a failed request does not leave it spinning.
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
        progressbar.setVisibility(View.GONE);
    }

    /**
     * Both lists report a row tap as 1: while the shops show it chooses a shop, while the addresses
     * show it chooses an address (3 deletes one; 2, edit, has no screen here).
     */
    @Override
    public void onItemClickListener(int position, int type) {
        // Any tap while the shop list shows picks a shop, whatever its type.
        if (rvAddress.getVisibility() != View.VISIBLE) {
            // The chosen shop becomes the merchant id stored in AppUtils before its addresses
            // load.
            AppUtils.setMerchantId(context, listMerchantCart.get(position).getShop_id());
            getAddresses("");
        } else if (type == 1) {
            for (int i = 0; i < listAddress.size(); i++) {
                // Only the tapped row is marked: tapping position 2 of three addresses sets "0",
                // "0", "1".
                listAddress.get(i).setIsChecked(i == position ? "1" : "0");
            }
            adapterAddressList.notifyDataSetChanged();
            ModelAddress address = listAddress.get(position);
            Intent intent = new Intent(context, CheckOutActivity.class);
            intent.putExtra("add_data", address.getData());
            intent.putExtra("pincode", address.getZipcode());
            intent.putExtra("latitude", address.getLatitude());
            intent.putExtra("longitude", address.getLongitude());
            // This screen stays open under checkout; the completed-order broadcast later closes
            // it.
            startActivity(intent);
        } else if (type == 3) {
            // The address id is passed as deleteid; the code 2 reply rebuilds the list and may
            // toast the server's message.
            getAddresses(listAddress.get(position).getId());
        }
    }
}
