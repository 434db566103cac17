/*
 * Fetches the items of one collection, named by the collectiondetailid extra, for the outlet saved
 * in AppUtils, and shows them as a two-column grid through AdapterCollections. The request is
 * posted from onCreate with service code 1. onPostRequestSucess pulls the ads array and image
 * prefix out of commandResult.data and hands them to setDataFromService, which builds one
 * ModelCollection per ad. Tapping a type 1 row opens ProductActivity for its product group,
 * passing on this screen's title and vendorCollectionUrl. Receivers registered in init close the
 * screen on the logout broadcast and refresh the cart badge on the cart-count broadcast until
 * onDestroy removes them.
 */
package com.raltaza.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.raltaza.Models.ModelCollection;
import com.raltaza.R;
import com.raltaza.adapter.AdapterCollections;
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

public class CollectionActivity extends AppCompatActivity implements OnCustomItemClicListener, ListenerPostData {
    private BroadcastReceiver broadcastReceiver;
    private BroadcastReceiver brCartCount;
    Context context;
    RecyclerView rvCollections;
    GridLayoutManager mLayoutManager;
    Bundle bundle;
    ImageView imgCart;
    AdapterCollections adapter;
    /**
     * Filled only by setDataFromService; onItemClickListener looks up clicked positions in it.
     */
    ArrayList<ModelCollection> listCollection;
    /**
     * Stays null if the saved outlet string is not valid JSON.
     */
    private JSONObject selectedOutlet;
    TextView tvCartCount, txtTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_collection);
        context = this;

        init();
        setListener();

        // Parsed after init and setListener but still before getProductListData, its only reader.
        try {
            selectedOutlet = new JSONObject(AppUtils.getSelectedOutlet(context));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        bundle = getIntent().getExtras();
        // No extras means no request, no title and an empty grid.
        if (bundle != null) {
            Log.e("collection detail id", "***" + bundle.getString("collectiondetailid"));
            getProductListData(bundle.getString("collectiondetailid"));
            txtTitle.setText(bundle.getString("title"));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();


    }

    private void init() {

        IntentFilter mIntentFilter = new IntentFilter();
        // This receiver finishes the activity when the logout action is broadcast, until onDestroy
        // unregisters it.
        mIntentFilter.addAction("com.package.ACTION_LOGOUT");
        broadcastReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent Intent) {
                Log.d("onReceive", "Logout in progress");
                finish();
            }
        };
        registerReceiver(broadcastReceiver, mIntentFilter);


        IntentFilter cartCountIntentFilter = new IntentFilter();
        cartCountIntentFilter.addAction("com.package.ACTION_CART_COUNT");
        brCartCount = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent Intent) {
                Log.e("landing onReceive", "cart update");
                // Reads the stored count from AppUtils; nothing carried by the broadcast intent is
                // used.
                int cartCount = AppUtils.getCartCount(context);
                if (cartCount == 0) {
                    tvCartCount.setVisibility(View.GONE);
                } else {
                    tvCartCount.setVisibility(View.VISIBLE);
                }
                tvCartCount.setText(cartCount + "");


            }
        };
        registerReceiver(brCartCount, cartCountIntentFilter);

        imgCart = (ImageView) findViewById(R.id.imgCart);
        txtTitle = (TextView)findViewById(R.id.txtTitle);
        tvCartCount = (TextView) findViewById(R.id.tvCartCount);
        rvCollections = (RecyclerView) findViewById(R.id.rvCollections);
        // Two spans give a two-column grid.
        mLayoutManager = new GridLayoutManager(context, 2);

        rvCollections.setLayoutManager(mLayoutManager);

        // Sets the badge's starting state, so the count is right before the first cart broadcast.
        int cartCount = AppUtils.getCartCount(context);
        if (cartCount == 0) {
            tvCartCount.setVisibility(View.GONE);
        } else {
            tvCartCount.setVisibility(View.VISIBLE);
        }
        tvCartCount.setText(cartCount + "");


        setToolbar();

    }

    private void setToolbar() {

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The up arrow is enabled and the built-in title cleared, because the title text lives in
        // txtTitle; the arrow closes the screen.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("");
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Each receiver was registered once in init, and unregistering both here keeps them from
        // outliving the activity.
        unregisterReceiver(broadcastReceiver);
        unregisterReceiver(brCartCount);
    }


    private void setListener() {
        imgCart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logged-in users go to the cart; with an empty user id, LoginActivity opens for a
                // result under request code 100.
                if (!AppUtils.getUserId(context).equalsIgnoreCase("")) {
                    Intent intent = new Intent(context, MyCartActivity.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(context, LoginActivity.class);
                    startActivityForResult(intent, 100);
                }
            }
        });
    }


    private void getProductListData(String collectiondetailid) {
        if (AppUtils.isNetworkAvailable(context)) {
            try {
                List<NameValuePair> params = new ArrayList<NameValuePair>();
                params.add(new BasicNameValuePair("collectiondetailid", collectiondetailid));
                // outletid is always sent, and is empty when the saved outlet lacks outlet_id.
                if(selectedOutlet.has("outlet_id")){
                    params.add(new BasicNameValuePair("outletid", selectedOutlet.getString("outlet_id")));
                }else{
                    params.add(new BasicNameValuePair("outletid", ""));
                }


                String loginurl = getString(R.string.url_base) + getString(R.string.url_mobileviewallproducts);
                // The 1 passed here matches the serviceCode check in onPostRequestSucess.
                AsyncPostDataResponse connectionServlet = new AsyncPostDataResponse(context, 1, params, loginurl);


            } catch (Exception ex) {
                ex.printStackTrace();
            }


        }

    }

    @Override
    public void onPostRequestSucess(int serviceCode, String jsonResult) {
        if (serviceCode == 1) {
            try {
                JSONObject obj = new JSONObject(jsonResult);
                JSONObject commandresult = obj.getJSONObject("commandResult");
                // Compared as a string: org.json's getString renders a numeric 1 as "1", so both
                // forms are accepted.
                if (commandresult.getString("success").equalsIgnoreCase("1")) {
                    JSONObject jsonOBjData = commandresult.getJSONObject("data");
                    // Items sit under commandResult.data.ads, with their shared image prefix
                    // beside them in imagepath.
                    JSONArray jsonArrayData = jsonOBjData.getJSONArray("ads");
                    String imagepath = jsonOBjData.getString("imagepath");
                    setDataFromService(jsonArrayData, imagepath);


                } else {
                    Toast.makeText(context, obj.getString("message"), Toast.LENGTH_SHORT).show();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }


    }

    @Override
    public void onPostRequestFailed(int serviceCode, String jsonResult) {
        // Shows the failure text as given and leaves the grid unchanged.
        Toast.makeText(context, jsonResult, Toast.LENGTH_SHORT).show();
    }


    @Override
    public void onItemClickListener(int position, int type) {

        // Only type 1 taps lead anywhere; the row's productgroupid is sent together with a blank
        // collectiondetailid.
        if (type == 1) {
            Intent intent = new Intent(context, ProductActivity.class);
            intent.putExtra("productgroupid", listCollection.get(position).getProductgroupid());
            intent.putExtra("collectiondetailid", "");
            intent.putExtra("title", bundle.getString("title"));
            intent.putExtra("vendorCollectionUrl", bundle.getString("vendorCollectionUrl"));
            startActivity(intent);
        }
    }

    /**
     * Builds a fresh list sized to the reply and a new adapter each time. Each image is imagepath
     * plus the item's image, so "img/" and "b.jpg" give "img/b.jpg". Unlike Collection2ndActivity,
     * no type is set on the rows. A missing key stops the loop and is only logged, and no new
     * adapter is set.
     */
    private void setDataFromService(JSONArray array, String imagepath) {
        try {
            listCollection = new ArrayList<>(array.length());
            for (int i = 0; i < array.length(); i++) {
                JSONObject jsonObjData = array.getJSONObject(i);
                ModelCollection model = new ModelCollection();
                model.setId(jsonObjData.getString("id"));
                model.setImage(imagepath + jsonObjData.getString("image"));
                model.setAdname(jsonObjData.getString("adname"));
                model.setAdoffer(jsonObjData.getString("adoffer"));
                model.setColid(jsonObjData.getString("colid"));
                model.setCollectiondetailid(jsonObjData.getString("collectiondetailid"));
                model.setCollectionmasterid(jsonObjData.getString("collectionmasterid"));
                model.setColproductid(jsonObjData.getString("colproductid"));
                model.setProductgroupid(jsonObjData.getString("productgroupid"));
                listCollection.add(model);
            }



            adapter = new AdapterCollections(context, this, listCollection);

            rvCollections.setAdapter(adapter);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
