/*
 * Shows a vertical list of sub-sub-categories, parsed from a JSON array passed in the launching
 * intent, with a toolbar title and a cart badge, and opens a product list for the tapped row.
 * onCreate runs init to register two broadcast receivers and look up the views, then setListener
 * to wire the cart icon. Only when the intent has extras does setData build the list and attach
 * the adapter. Logout broadcasts close the screen and cart-count broadcasts refresh the badge;
 * both receivers stay registered until onDestroy.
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
import android.widget.ImageView;
import android.widget.TextView;

import com.raltaza.Models.ModelSubSubCategory;
import com.raltaza.R;
import com.raltaza.adapter.AdapterSubSubCategory;
import com.raltaza.listener.OnCustomItemClicListener;
import com.raltaza.utils.AppUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class SubSubCategoryListActivity extends AppCompatActivity implements OnCustomItemClicListener {

    Context context;
    RecyclerView rvCategory;
    /**
     * Filled only by setData; onItemClickListener indexes it by the adapter position, so it must
     * be the same list instance the adapter holds.
     */
    ArrayList<ModelSubSubCategory> listCategory;
    AdapterSubSubCategory adapterCategory;
    LinearLayoutManager linearLayoutManager;
    TextView tvCartCount, txtTitle;
    private BroadcastReceiver broadcastReceiver;
    private BroadcastReceiver brCartCount;
    Bundle bundle;
    ImageView imgCart;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_category_list);

        context = this;
        // init must run before setListener and setData, since it assigns imgCart, rvCategory and
        // txtTitle, which they use.
        init();
        setListener();

        bundle = getIntent().getExtras();
        if (bundle != null) {
            setData();
            txtTitle.setText(bundle.getString("title"));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void init() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.package.ACTION_LOGOUT");
        broadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                Log.d("onReceive", "Logout in progress");
                finish();
            }
        };
        registerReceiver(broadcastReceiver, intentFilter);

        IntentFilter intentFilterCart = new IntentFilter();
        intentFilterCart.addAction("com.package.ACTION_CART_COUNT");

        // The receiver reads tvCartCount when a broadcast arrives, after init has assigned it
        // below; receivers registered this way run on the main thread, so no delivery can be
        // handled before onCreate returns.
        brCartCount = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                Log.e("landing onReceive", "cart update");
                // A count of 0 hides the badge and any other count shows it, e.g. a count of 3
                // shows "3".
                if (AppUtils.getCartCount(context) == 0) {
                    tvCartCount.setVisibility(View.GONE);
                } else {
                    tvCartCount.setVisibility(View.VISIBLE);
                }
                tvCartCount.setText("" + AppUtils.getCartCount(context));
            }
        };
        registerReceiver(brCartCount, intentFilterCart);

        rvCategory = (RecyclerView) findViewById(R.id.rvCategory);
        linearLayoutManager = new LinearLayoutManager(context);
        rvCategory.setLayoutManager(linearLayoutManager);
        tvCartCount = (TextView) findViewById(R.id.tvCartCount);
        txtTitle = (TextView) findViewById(R.id.txtTitle);
        imgCart = (ImageView) findViewById(R.id.imgCart);
        // Sets the badge once at startup the same way the cart receiver does, so it is right
        // before any broadcast arrives.
        if (AppUtils.getCartCount(context) == 0) {
            tvCartCount.setVisibility(View.GONE);
        } else {
            tvCartCount.setVisibility(View.VISIBLE);
        }
        tvCartCount.setText("" + AppUtils.getCartCount(context));

        setToolbar();
    }

    private void setData() {
        try {
            // Parses the JSON array text under the "Productsubsubcategory" extra; each element
            // needs string "id", "icon" and "name" keys, and the name is passed through
            // AppUtils.capitalizeFirstLetter. Any failure jumps to the catch before the adapter is
            // attached, so a two-element array whose second element lacks "name" shows no rows at
            // all.
            JSONArray jArray = new JSONArray(bundle.getString("Productsubsubcategory"));
            listCategory = new ArrayList<ModelSubSubCategory>(jArray.length());
            for (int i = 0; i < jArray.length(); i++) {
                JSONObject jsonObject = jArray.getJSONObject(i);
                ModelSubSubCategory modelCategory = new ModelSubSubCategory();
                modelCategory.setId(jsonObject.getString("id"));
                modelCategory.setIcon(jsonObject.getString("icon"));
                modelCategory.setName(AppUtils.capitalizeFirstLetter(jsonObject.getString("name")));
                listCategory.add(modelCategory);
            }

            // The activity passes itself as the click listener, so row taps arrive in
            // onItemClickListener.
            adapterCategory = new AdapterSubSubCategory(context, this, listCategory);
            rvCategory.setAdapter(adapterCategory);
        } catch (Exception e) {
            e.printStackTrace();
        }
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

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the two registerReceiver calls in init; a receiver left registered after
        // destruction makes Android report it as leaked.
        unregisterReceiver(broadcastReceiver);
        unregisterReceiver(brCartCount);
    }

    private void setListener() {
        imgCart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A non-empty user id opens the cart directly; an empty one opens login instead,
                // with request code 100.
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

    @Override
    public void onItemClickListener(int position, int viewType) {
        // The tapped row's id goes under both "subsubcatid" and "category_id", the whole list
        // travels as a Serializable extra, and "merchant_category_level" is the fixed string "3".
        Intent intent = new Intent(context, CategoryProductListActivity.class);
        intent.putExtra("subsubcatid", listCategory.get(position).getId());
        intent.putExtra("category_id", listCategory.get(position).getId());
        intent.putExtra("category_list", listCategory);
        intent.putExtra("title", listCategory.get(position).getName());
        intent.putExtra("merchant_category_level", "3");
        startActivity(intent);
    }


}
