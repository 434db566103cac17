/*
 * Builds one expandable entry per coupon from the coupondata extra and marks every entry as
 * checkout-capable when ischeckout is "1". The list goes to AdapterExpendableList with this
 * activity as click listener. The list field is shared with AvailableStoreOffersActivity, which
 * reads a clicked entry's code from it.
 */
package com.raltaza.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.raltaza.Models.ModelExpandable;
import com.raltaza.R;
import com.raltaza.adapter.AdapterExpendableList;
import com.raltaza.listener.OnCustomItemClicListener;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * The offers of a product (extra coupondata: a JSON array of {promo_code, promo_desc}), each code
 * opening to its description. With extra ischeckout "1" each has an Apply button.
 */
public class AvailableOffersActivity extends AppCompatActivity implements OnCustomItemClicListener {

    Context context;
    RecyclerView rvOffers;
    /**
     * Entries keep the JSON array's order, so an adapter position indexes straight into this list.
     */
    ArrayList<ModelExpandable> list = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_available_offers);
        context = this;
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("");
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        rvOffers = findViewById(R.id.rvOffers);
        rvOffers.setLayoutManager(new LinearLayoutManager(context));
        try {
            // If the extra is not a JSON array, or an entry lacks promo_code or promo_desc, a
            // JSONException skips setAdapter, so no offers show even if earlier entries parsed.
            JSONArray coupons = new JSONArray(getIntent().getStringExtra("coupondata"));
            for (int i = 0; i < coupons.length(); i++) {
                JSONObject coupon = coupons.getJSONObject(i);
                ModelExpandable model = new ModelExpandable();
                model.setName(coupon.getString("promo_code"));
                model.setText(coupon.getString("promo_desc"));
                // Any ischeckout value other than "1", absent included, leaves the entry without
                // Apply. The extra is read for each entry but gives the same result for all of
                // them.
                model.setCheckout("1".equals(getIntent().getStringExtra("ischeckout")));
                list.add(model);
            }
            rvOffers.setAdapter(new AdapterExpendableList(context, this, list));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /** Only the checkout's list has Apply buttons (AvailableStoreOffersActivity). */
    @Override
    public void onItemClickListener(int position, int type) {
    }
}
