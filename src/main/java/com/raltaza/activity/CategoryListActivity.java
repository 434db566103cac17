/*
 * Parses the categoryData extra into a three-column grid and shows the title extra and the cart
 * badge. The cart icon leads to the cart or to login. The parsed JSON array is kept, so a click
 * can pass that category's raw Productsubcategory text to SubCategoryListActivity along with its
 * shown name.
 */
package com.raltaza.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.raltaza.Models.ModelCategoryFilter;
import com.raltaza.R;
import com.raltaza.listener.OnCustomItemClicListener;
import com.raltaza.utils.AppUtils;
import com.valralix.adapter.AdapterCategoryHome;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * The shop's categories (extras title, categoryData: the Productcategory JSON that the landing
 * stored). A category opens its sub-categories, as the landing's drawer does.
 */
public class CategoryListActivity extends AppCompatActivity implements OnCustomItemClicListener {

    Context context;
    RecyclerView rvCategory;
    TextView txtTitle, tvCartCount;
    ImageView imgCart;
    /**
     * Kept after parsing because clicks read Productsubcategory from it by position; it and
     * listCategory must stay in the same order.
     */
    JSONArray categories;
    ArrayList<ModelCategoryFilter> listCategory = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_category_list);
        context = this;
        rvCategory = findViewById(R.id.rvCategory);
        rvCategory.setLayoutManager(new GridLayoutManager(context, 3));
        txtTitle = findViewById(R.id.txtTitle);
        tvCartCount = findViewById(R.id.tvCartCount);
        imgCart = findViewById(R.id.imgCart);
        txtTitle.setText(getIntent().getStringExtra("title"));
        // The badge hides at zero; for a count of 3 it is shown and reads "3".
        tvCartCount.setVisibility(AppUtils.getCartCount(context) == 0 ? View.GONE : View.VISIBLE);
        tvCartCount.setText("" + AppUtils.getCartCount(context));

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
        imgCart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only a non-empty user id opens MyCartActivity; an empty one starts LoginActivity
                // for result under request code 100.
                if (!AppUtils.getUserId(context).equalsIgnoreCase("")) {
                    startActivity(new Intent(context, MyCartActivity.class));
                } else {
                    startActivityForResult(new Intent(context, LoginActivity.class), 100);
                }
            }
        });

        try {
            // A bad extra, or an entry missing id, icon or name, throws JSONException, which skips
            // setAdapter, so the grid stays blank even if earlier entries parsed.
            categories = new JSONArray(getIntent().getStringExtra("categoryData"));
            for (int i = 0; i < categories.length(); i++) {
                JSONObject jsonObject = categories.getJSONObject(i);
                ModelCategoryFilter model = new ModelCategoryFilter();
                model.setId(jsonObject.getString("id"));
                model.setIcon(jsonObject.getString("icon"));
                // The name is shown with its first letter capitalized, and that altered name is
                // also what a click passes on as the sub-category screen's title.
                model.setName(AppUtils.capitalizeFirstLetter(jsonObject.getString("name")));
                listCategory.add(model);
            }
            rvCategory.setAdapter(new AdapterCategoryHome(context, this, listCategory));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onItemClickListener(int position, int type) {
        // One position serves both listCategory and categories because entries were added in array
        // order with none skipped. A category without Productsubcategory throws here, and the
        // click then does nothing.
        try {
            Intent intent = new Intent(context, SubCategoryListActivity.class);
            intent.putExtra("title", listCategory.get(position).getName());
            intent.putExtra("Productsubcategory", categories.getJSONObject(position).getString("Productsubcategory"));
            startActivity(intent);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
