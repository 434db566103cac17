/*
 * Fetches the favourite shops once in onCreate with request code 1 and draws them with
 * AdapterFavouriteList. The reply either fills the list and hides the no-data text, or shows the
 * server's message there. Unlike the cart and order screens, it registers no logout receiver and
 * uses AsyncPostDataResponse rather than the no-progress variant.
 */
package com.raltaza.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.raltaza.Models.ModelShopList;
import com.raltaza.R;
import com.raltaza.adapter.AdapterFavouriteList;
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

/**
 * The customer's favourite shops (the ones added with url_vendorlike), from url_vendorlikelist.
 */
public class MyWishlistActivity extends AppCompatActivity implements ListenerPostData, OnCustomItemClicListener {

    Context context;
    RecyclerView rvWishlist;
    TextView txtNoData;
    /**
     * Null until the first successful reply; each reply replaces it with a new list sized to the
     * data array.
     */
    ArrayList<ModelShopList> listShops;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_wishlist);
        context = this;
        setToolbar();
        txtNoData = (TextView) findViewById(R.id.txtNoData);
        rvWishlist = (RecyclerView) findViewById(R.id.rvWishlist);
        rvWishlist.setLayoutManager(new LinearLayoutManager(context));
        // Runs after the views are found, since the reply writes to txtNoData and rvWishlist.
        getWishlistData();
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

    private void getWishlistData() {
        // Offline, nothing is sent and no message appears.
        if (AppUtils.isNetworkAvailable(context)) {
            List<NameValuePair> nameValuePairList = new ArrayList<>();
            nameValuePairList.add(new BasicNameValuePair("customerid", AppUtils.getUserId(context)));
            String url = getString(R.string.url_base) + getString(R.string.url_vendorlikelist);
            new AsyncPostDataResponse(context, 1, nameValuePairList, url);
        }
    }

    @Override
    public void onPostRequestSucess(int requestCode, String response) {
        // Only code 1 is ever sent, so other codes are ignored.
        if (requestCode == 1) {
            try {
                JSONObject commandResult = new JSONObject(response).getJSONObject("commandResult");
                // A success value other than 1 shows the server's message in place of the list.
                if (commandResult.getInt("success") == 1) {
                    JSONArray dataArray = commandResult.getJSONArray("data");
                    listShops = new ArrayList<>(dataArray.length());
                    for (int i = 0; i < dataArray.length(); i++) {
                        JSONObject shop = dataArray.getJSONObject(i);
                        ModelShopList modelShopList = new ModelShopList();
                        // All three keys are required; a missing one throws a JSONException,
                        // caught below, so no adapter is set.
                        modelShopList.setId(shop.getString("id"));
                        modelShopList.setShopname(shop.getString("shopname"));
                        modelShopList.setBackgroundimage(shop.getString("backgroundimage"));
                        listShops.add(modelShopList);
                    }
                    // Hidden on success so an earlier message does not stay over the list.
                    txtNoData.setVisibility(View.GONE);
                    rvWishlist.setAdapter(new AdapterFavouriteList(context, this, listShops));
                } else {
                    txtNoData.setText(commandResult.getString("message"));
                    txtNoData.setVisibility(View.VISIBLE);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onPostRequestFailed(int requestCode, String message) {
        // Only a toast; txtNoData keeps whatever it showed.
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Tapping a shop does nothing: this app is that one shop, whose landing lies under this screen.
     */
    @Override
    public void onItemClickListener(int position, int type) {
    }
}
