/*
 * Builds the whole screen from the order JSON handed over in the intent, with no request of its
 * own. setOrderData parses it into the header views and listProducts, and the button listeners
 * later read the same parsed order field. setListener can run before setOrderData because the
 * listeners only read order when tapped. Results from the forms come back through
 * onActivityResult, keyed by request codes 1 to 3.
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
import android.widget.Button;
import android.widget.TextView;

import com.raltaza.Models.ModelOrderDetail;
import com.raltaza.R;
import com.raltaza.adapter.AdapterOrderDetail;
import com.raltaza.listener.OnCustomItemClicListener;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One order (extra data, the order JSON of the order list): its lines with AdapterOrderDetail, and
 * Return (ReturnRequestActivity), Exchange (ProductExchangeActivity) and Track
 * (TrackProductActivity). A tap on a line rates its product (RatingnNReviewActivity). Once a
 * return or exchange form closes, the result is 200, so the order list reloads.
 */
public class OrderDetailActivity extends AppCompatActivity implements OnCustomItemClicListener {
    Context context;
    /**
     * Set only by setOrderData; if parsing fails it stays null, and every button tap ends in the
     * caught exception.
     */
    JSONObject order;
    /**
     * Filled once from orderproducts and shared by the adapter, the rating tap and both request
     * forms.
     */
    ArrayList<ModelOrderDetail> listProducts = new ArrayList<>();
    RecyclerView rvOrderDetail;
    TextView txtOrderCode, txtOrderDate, txtStatus, txtTotal;
    Button btnReturn, btnExchange, btnTrack;
    private BroadcastReceiver broadcastReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_detail);
        context = this;
        init();
        setToolbar();
        setListener();
        setOrderData();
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
        txtOrderCode = (TextView) findViewById(R.id.txtOrderCode);
        txtOrderDate = (TextView) findViewById(R.id.txtOrderDate);
        txtStatus = (TextView) findViewById(R.id.txtStatus);
        txtTotal = (TextView) findViewById(R.id.txtTotal);
        btnReturn = (Button) findViewById(R.id.btnReturn);
        btnExchange = (Button) findViewById(R.id.btnExchange);
        btnTrack = (Button) findViewById(R.id.btnTrack);
        rvOrderDetail = (RecyclerView) findViewById(R.id.rvOrderDetail);
        rvOrderDetail.setLayoutManager(new LinearLayoutManager(context));

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.package.ACTION_LOGOUT");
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

    private void setOrderData() {
        try {
            // A missing extra or a missing required key throws into the catch below; header views
            // set before that point keep their values, and the adapter is not set, so no lines
            // show.
            order = new JSONObject(getIntent().getStringExtra("data"));
            txtOrderCode.setText(order.getString("order_code"));
            txtOrderDate.setText(order.getString("order_date"));
            txtStatus.setText(order.getString("order_status_msg"));
            txtTotal.setText("₹ " + order.getString("order_payable_amount"));
            JSONArray lines = order.getJSONArray("orderproducts");
            for (int i = 0; i < lines.length(); i++) {
                JSONObject line = lines.getJSONObject(i);
                ModelOrderDetail model = new ModelOrderDetail();
                model.setId(line.getString("id"));
                model.setModelid(line.getString("modelid"));
                model.setModel_name(line.getString("model_name"));
                model.setItem_quantity(line.getString("item_quantity"));
                model.setItem_price(line.getString("item_price"));
                model.setImage(line.getString("image"));
                // These six fields are optional: optString gives "" for a missing key, unlike the
                // required getString keys above.
                model.setVariants(line.optString("variants"));
                model.setIngredients(line.optString("ingredients"));
                model.setIngredientTitle(line.optString("ingredientTitle"));
                model.setAddons(line.optString("addons"));
                model.setAddonTitle(line.optString("addonTitle"));
                model.setTotalAddonsPrice(line.optString("totalAddonsPrice"));
                listProducts.add(model);
            }
            rvOrderDetail.setAdapter(new AdapterOrderDetail(context, this, listProducts));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setListener() {
        btnReturn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Intent intent = new Intent(context, ReturnRequestActivity.class);
                    // payment_mode is read as an int and passed on as its decimal text, so 2
                    // becomes "2"; only the return form gets it.
                    intent.putExtra("payment_mode", String.valueOf(order.getInt("payment_mode")));
                    putOrderExtras(intent);
                    // Request code 1 marks a return for onActivityResult.
                    startActivityForResult(intent, 1);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        btnExchange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Intent intent = new Intent(context, ProductExchangeActivity.class);
                    putOrderExtras(intent);
                    // Request code 2 marks an exchange for onActivityResult.
                    startActivityForResult(intent, 2);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        btnTrack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Intent intent = new Intent(context, TrackProductActivity.class);
                    // If any of the five status keys is missing, getString throws, the catch
                    // swallows it, and tracking does not open.
                    intent.putExtra("is_booked", order.getString("is_booked"));
                    intent.putExtra("is_in_transit", order.getString("is_in_transit"));
                    intent.putExtra("is_ofd", order.getString("is_ofd"));
                    intent.putExtra("osdelivered", order.getString("osdelivered"));
                    intent.putExtra("is_undelivered", order.getString("is_undelivered"));
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /** The lines, the delivery address and the order code that both request forms read. */
    private void putOrderExtras(Intent intent) throws Exception {
        // The line list goes as a Serializable extra, so both forms get the same lines shown here.
        intent.putExtra("listProducts", listProducts);
        // delivery_address must be an object; it is passed on as JSON text.
        intent.putExtra("deliveryAddress", order.getJSONObject("delivery_address").toString());
        intent.putExtra("order_code", order.getString("order_code"));
    }

    @Override
    public void onItemClickListener(int position, int type) {
        if (type == 1) {
            Intent intent = new Intent(context, RatingnNReviewActivity.class);
            intent.putExtra("productId", listProducts.get(position).getId());
            intent.putExtra("prdct_name", listProducts.get(position).getModel_name());
            // onActivityResult does not match code 3, so rating a product leaves this screen's
            // result unchanged.
            startActivityForResult(intent, 3);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode is not checked, so even backing out of the form counts; the 200 reaches the
        // caller only when this screen finishes.
        if (requestCode == 1 || requestCode == 2) {
            setResult(200);
        }
    }
}
