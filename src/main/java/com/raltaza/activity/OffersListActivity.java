/*
 * Shows a vertical list of offers for the selected outlet. On creation it reads the stored outlet,
 * binds the views, and posts the merchant id, user id and outlet id as request id 1. The reply
 * comes back through onPostRequestSucess, and setOfferData turns its "offers" array into
 * ModelOffer rows for AdapterOffer. Tapping a row opens OfferProductsActivity with that offer's
 * JSON, and the discount bar replaces this screen with DiscountProductActivity.
 */
package com.raltaza.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.raltaza.Models.ModelOffer;
import com.raltaza.R;
import com.raltaza.adapter.AdapterOffer;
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

public class OffersListActivity extends AppCompatActivity implements ListenerPostData, OnCustomItemClicListener {
    RecyclerView rvOffer;
    Context context;
    LinearLayoutManager layoutManager;
    /**
     * Rows are appended here by setOfferData. Positions reported to onItemClickListener index into
     * this list, so it must stay the same list the adapter was built with.
     */
    ArrayList<ModelOffer> listOffer = new ArrayList<>();
    AdapterOffer adapterOffer;
    int count = 0;
    private boolean loading = true;
    int total_products = 0;

    NestedScrollView ScrollBar;
    ProgressBar progressbar;
    private JSONObject selectedOutlet;
    TextView txtNoData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_offers_list);
        context = this;
        try {

            // The selected outlet is stored as a JSON string. If parsing throws, the offers are
            // asked for without an outlet.
            selectedOutlet = new JSONObject(AppUtils.getSelectedOutlet(context));
        } catch (Exception e) {
            e.printStackTrace();
            selectedOutlet = new JSONObject();
        }
        // init runs before the request so that progressbar, rvOffer and txtNoData are bound before
        // the response callback uses them.
        init();
        getOfferDiscountData();
    }

    private void init() {
        rvOffer = (RecyclerView) findViewById(R.id.rvOffer);
        layoutManager = new LinearLayoutManager(context);
        rvOffer.setLayoutManager(layoutManager);
        ScrollBar = (NestedScrollView) findViewById(R.id.ScrollBar);
        progressbar = (ProgressBar) findViewById(R.id.progressbar);
        txtNoData = (TextView) findViewById(R.id.txtNoData);

        setToolbar();

    }
    private void setToolbar() {
        RelativeLayout rlDiscount = (RelativeLayout)findViewById(R.id.rlDiscount);
        rlDiscount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, DiscountProductActivity.class);
                startActivity(intent);
                // finish removes this screen from the back stack, so Back from the discount screen
                // does not return here.
                finish();
            }
        });
    }

    private void getOfferDiscountData() {
        if (AppUtils.isNetworkAvailable(context)) {
            try {
                List<NameValuePair> valuePairs = new ArrayList<>();
                valuePairs.add(new BasicNameValuePair("merchantid", AppUtils.getMerchantId(context)));
                valuePairs.add(new BasicNameValuePair("customerid", AppUtils.getUserId(context)));
                // outletid is always sent. It is an empty string when the stored outlet has no
                // outlet_id key, which includes the case where parsing failed and an empty object
                // was used.
                if (selectedOutlet.has("outlet_id"))
                    valuePairs.add(new BasicNameValuePair("outletid",selectedOutlet.getString("outlet_id")));
                else
                    valuePairs.add(new BasicNameValuePair("outletid",""));

                String URL = getString(R.string.url_base) + getString(R.string.url_mobile_view_offers_and_discounts);
                // The 1 passed here is the request id that onPostRequestSucess checks before
                // handling the reply.
                AsyncPostDataResponse asyncPostDataResponse = new AsyncPostDataResponse(context, 1, valuePairs, URL);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    @Override
    public void onItemClickListener(int position, int type) {
        // Only row action type 1 is handled; any other type is ignored.
        if (type == 1) {
            Intent intent = new Intent(context, OfferProductsActivity.class);
            intent.putExtra("DATA", listOffer.get(position).getData());
            startActivity(intent);
        }
    }


    @Override
    public void onPostRequestSucess(int requestid, String json) {
        if (requestid == 1) {
            try {
                // The progress bar is hidden before parsing, so it goes away even when the JSON is
                // malformed or success is not 1.
                progressbar.setVisibility(View.GONE);
                JSONObject reader = new JSONObject(json);
                // The reply is expected to look like
                // {"commandResult":{"success":1,"data":{"offers":[...]}}}. Any success value other
                // than 1 only hides the spinner and shows no message.
                JSONObject companyDataObj = reader.getJSONObject("commandResult");
                int isSuccess = companyDataObj.getInt("success");
                if (isSuccess == 1) {
                    JSONObject dataObject = companyDataObj.getJSONObject("data");
                    JSONArray offersArray = dataObject.getJSONArray("offers");
                    setOfferData(offersArray);
                } else {
                    progressbar.setVisibility(View.GONE);
                }
            } catch (JSONException e) {
                progressbar.setVisibility(View.GONE);
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onPostRequestFailed(int requestid, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
        progressbar.setVisibility(View.GONE);

    }

    private void setOfferData(JSONArray offersArray) {
        try {
            // An empty offers array shows txtNoData and leaves rvOffer without an adapter.
            if (offersArray.length() > 0) {
                for (int i = 0; i < offersArray.length(); i++) {
                    JSONObject childObject = offersArray.getJSONObject(i);

                    // A missing key throws, and the catch below handles it. For example, with 3
                    // offers where index 1 lacks promo_code, offer 0 is already in listOffer, but
                    // the adapter is never attached, so the list shows nothing.
                    ModelOffer modelOffer = new ModelOffer(childObject.getString("promo_desc"),
                            childObject.getString("promo_code"),childObject.getString("item_id"),
                            childObject.toString());
                    listOffer.add(modelOffer);
                }
                // listOffer is not cleared before the loop, so a second successful reply appends
                // its offers after the earlier ones.
                adapterOffer = new AdapterOffer(context, listOffer, this);
                rvOffer.setAdapter(adapterOffer);
            } else {
                txtNoData.setVisibility(View.VISIBLE);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
