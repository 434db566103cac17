/*
 * Shows a vertical list of subcategories parsed from a JSON string in the "Productsubcategory"
 * extra, with a title from "title" and a cart icon with a count badge. init registers two
 * broadcast receivers and onDestroy unregisters them: one closes the screen on logout, the other
 * refreshes the badge. A tapped row reaches onItemClickListener, which opens either a product list
 * or a deeper subcategory list depending on the row's position and the merchant category level
 * stored through AppUtils.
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
import android.widget.Toast;

import com.raltaza.Models.ModelSubCategory;
import com.raltaza.R;
import com.raltaza.adapter.AdapterSubCategoryList;
import com.raltaza.listener.OnCustomItemClicListener;
import com.raltaza.utils.AppUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class SubCategoryListActivity extends AppCompatActivity implements OnCustomItemClicListener {
    LinearLayoutManager linearLayoutManager;
    ArrayList<ModelSubCategory> listCategory;
    AdapterSubCategoryList adapter;

    RecyclerView rvCategory;
    Context context;
    ImageView  imgCart;

    TextView txtTitle, tvCartCount;
    private BroadcastReceiver broadcastReceiver, brCartCount;

    Bundle bundle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The order init, setListener, setData must hold, because setListener and setData use
        // imgCart, rvCategory and txtTitle, which init binds.
        setContentView(R.layout.activity_category_list);
        context = this;
        init();
        setListener();
        bundle = getIntent().getExtras();
        // With no extras, neither setData nor the title runs. listCategory stays null and the list
        // has no adapter.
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
        // receiver for logout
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

        IntentFilter intentfilter1 = new IntentFilter();
        intentfilter1.addAction("com.package.ACTION_CART_COUNT");
        brCartCount = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                Log.e("landing onReceive", "cart update");

                // The badge is hidden at zero and shown otherwise, and its text is set in both
                // cases. The same rule runs once at creation below, so the badge is correct both
                // at start and after each cart broadcast.
                if (AppUtils.getCartCount(context) == 0) {
                    tvCartCount.setVisibility(View.GONE);
                } else {
                    tvCartCount.setVisibility(View.VISIBLE);
                }
                tvCartCount.setText("" + AppUtils.getCartCount(context));
            }
        };
        registerReceiver(brCartCount, intentfilter1);

        rvCategory = (RecyclerView) findViewById(R.id.rvCategory);
        linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvCategory.setLayoutManager(linearLayoutManager);

        imgCart = (ImageView) findViewById(R.id.imgCart);
        txtTitle = (TextView) findViewById(R.id.txtTitle);
        tvCartCount = (TextView) findViewById(R.id.tvCartCount);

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
            // The extra must be a JSON array of objects, each with string fields id, icon, name
            // and Productsubsubcategory. The last is kept as raw text to hand on to
            // SubSubCategoryListActivity. Any parse error is only printed and leaves the list
            // without an adapter.
            JSONArray jsonArray = new JSONArray(bundle.getString("Productsubcategory"));
            listCategory = new ArrayList<>();
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                ModelSubCategory model = new ModelSubCategory();
                model.setId(jsonObject.getString("id"));
                model.setIcon(jsonObject.getString("icon"));
                model.setName(AppUtils.capitalizeFirstLetter(jsonObject.getString("name")));
                model.setProductsubsubcategory(jsonObject.getString("Productsubsubcategory"));
                listCategory.add(model);
            }

            adapter = new AdapterSubCategoryList(context, this, listCategory);
            rvCategory.setAdapter(adapter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // The action bar title is set empty, and txtTitle shows the title instead. Tapping the
        // navigation arrow simply finishes the screen.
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
        // Both receivers are registered in init, so each must be unregistered here to avoid
        // leaking them after the activity is gone.
        unregisterReceiver(broadcastReceiver);
        unregisterReceiver(brCartCount);
    }

    private void setListener() {
        imgCart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An empty stored user id is treated as logged out. The cart opens only when an id
                // exists; otherwise LoginActivity starts with request code 100.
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
    public void onItemClickListener(int pos, int flag) {

        // The first row always opens CategoryProductListActivity at level "2", whatever the stored
        // merchant level; every other row checks that level. An empty id only toasts "No Product
        // Found". The same id goes out as both subsubcatid and category_id, and the whole list is
        // sent as the serializable extra category_list.
        if (pos == 0){
            if (!listCategory.get(pos).getId().equalsIgnoreCase("")) {
                Intent intent = new Intent(context, CategoryProductListActivity.class);
                intent.putExtra("subsubcatid", listCategory.get(pos).getId());
                intent.putExtra("category_id", listCategory.get(pos).getId());
                intent.putExtra("category_list", listCategory);
                intent.putExtra("title", listCategory.get(pos).getName());
                intent.putExtra("merchant_category_level", "2");
                startActivity(intent);
            } else {
                Toast.makeText(context, "No Product Found", Toast.LENGTH_SHORT).show();
            }
        }else {

            try {
                // At stored level "2" the row opens products directly. Any other level opens
                // SubSubCategoryListActivity with the row's raw Productsubsubcategory JSON and the
                // title.
                if (AppUtils.getMerchantCategoryLevel(context).equalsIgnoreCase("2")) {
                    if (!listCategory.get(pos).getId().equalsIgnoreCase("")) {
                        Intent intent = new Intent(context, CategoryProductListActivity.class);
                        intent.putExtra("subsubcatid", listCategory.get(pos).getId());
                        intent.putExtra("category_id", listCategory.get(pos).getId());
                        intent.putExtra("category_list", listCategory);
                        intent.putExtra("title", listCategory.get(pos).getName());
                        intent.putExtra("merchant_category_level", "2");
                        startActivity(intent);
                    } else {
                        Toast.makeText(context, "No Product Found", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    if (!listCategory.get(pos).getId().equalsIgnoreCase("")) {
                        Intent intent = new Intent(context, SubSubCategoryListActivity.class);
                        intent.putExtra("Productsubsubcategory", listCategory.get(pos).getProductsubsubcategory());
                        intent.putExtra("category_list", listCategory);
                        intent.putExtra("title", listCategory.get(pos).getName());
                        startActivity(intent);
                    } else {
                        Toast.makeText(context, "No Product Found", Toast.LENGTH_SHORT).show();
                    }
                }
            } catch (Exception e) {
                // An exception from AppUtils or list access is printed, and the tap then does
                // nothing.
                e.printStackTrace();
            }
        }


    }
}
