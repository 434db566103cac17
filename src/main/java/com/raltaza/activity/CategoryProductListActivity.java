/*
 * Shows one category's products in a paged grid loaded from the server, with a strip of sibling
 * categories, sort and filter sheets, and add, update and remove cart actions. onCreate reads the
 * merchant settings, then init and setListener build the views, the two broadcast receivers and
 * the pagination. getProductListData posts a page tagged request 1, and onPostRequestSucess routes
 * each reply by its request id: 1 appends products and builds the filter lists once, while 2 to 4
 * are cart calls. The static selectedPosition and the filter fragment's static fields carry state
 * between screens.
 */
package com.raltaza.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.raltaza.Models.ModelFilters;
import com.raltaza.Models.ModelProducts;
import com.raltaza.Models.ModelSubCategory;
import com.raltaza.Models.ModelSubSubCategory;
import com.raltaza.R;
import com.raltaza.adapter.AdapterCategoryInner;
import com.raltaza.adapter.AdapterCategoryProductList;
import com.raltaza.asyntask.AsyncPostDataResponseNoProgress;
import com.raltaza.fragments.CustomBottomSheetFilterFragment;
import com.raltaza.fragments.CustomBottomSheetSortByFragment;
import com.raltaza.listener.ListenerPostData;
import com.raltaza.listener.OnCustomItemClicListener;
import com.raltaza.listener.OnDataPassListener;
import com.raltaza.listener.PaginationScrollListener;
import com.raltaza.utils.AppUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements three callbacks. Clicks from adapters built with this activity as their listener
 * arrive at onItemClickListener. Network replies arrive at onPostRequestSucess or
 * onPostRequestFailed. Filter and sort choices arrive at onApplyPassListener.
 */
public class CategoryProductListActivity extends AppCompatActivity implements OnCustomItemClicListener, ListenerPostData, OnDataPassListener {

    /**
     * Set to this activity in onCreate before init runs, because every lookup, request and adapter
     * below uses it.
     */
    Context context;
    RecyclerView rvProducts;
    /**
     * Holds every product loaded so far, across all pages. setDataFromService appends to it, and
     * each reload clears it in place. It is assigned only once, in init, so the adapter built on
     * it there always sees the same list object.
     */
    ArrayList<ModelProducts> listProduct;
    AdapterCategoryProductList adapter;
    /**
     * progressBar is the spinner for the first load. progressBar1 goes with the loading footer
     * that scroll loads add.
     */
    ProgressBar progressBar, progressBar1;
    TextView txtNoData, txtTitle;
    ImageView imgSearch1, imgShare, imgCart;
    private BroadcastReceiver broadcastReceiver;

    GridLayoutManager mLayoutManager;

    /**
     * True from a scroll-triggered page request until its reply or failure is handled. The first
     * load and reloads leave it false, so their replies skip the footer removal and the skip
     * rollback.
     */
    Boolean isLoading = false;
    /**
     * Set once a product reply comes back with no products. Both reload paths set it back to
     * false.
     */
    Boolean isLastPAge = false;
    /**
     * skip is the item offset sent with each product request. It moves in steps of 32, the same
     * number sent as offset, so successive pages start at 0, 32, 64.
     */
    int currentPage = 1, skip = 0, totalPages = 30;
    /**
     * Updates the cart badge whenever the cart-count action is broadcast, including the broadcasts
     * this screen sends after add and remove.
     */
    private BroadcastReceiver brCartCount;
    TextView tvCartCount;
    Bundle bundle;
    Animation slide_up, slide_down;
    RecyclerView rvCategory;
    /**
     * Filled once, by setData, from the filters object in the first product reply. getFilteredData
     * reads each entry's selected flag to build the filter strings.
     */
    public ArrayList<ModelFilters> brandsList = new ArrayList<ModelFilters>();
    public ArrayList<ModelFilters> priceList = new ArrayList<ModelFilters>();
    public ArrayList<ModelFilters> discountList = new ArrayList<ModelFilters>();
    public ArrayList<ModelFilters> offersList = new ArrayList<ModelFilters>();
    public ArrayList<ModelFilters> availabilityList = new ArrayList<ModelFilters>();
    /**
     * Comes from the category_list extra. It holds ModelSubCategory entries and other entries that
     * item type 7 casts to ModelSubSubCategory.
     */
    public ArrayList<Object> categoryList = new ArrayList<Object>();
    /**
     * Comma-joined values sent with every product request. An empty string means that kind of
     * filter is not applied.
     */
    String brandsFilter = "", priceFilter = "", discountFilter = "", offerFilter = "", availabilityFilter = "";
    /**
     * Sent as the sort field with every product request. It starts at "1".
     */
    public String sort = "1";
    LinearLayout llSortBy;
    RelativeLayout rlSort, rlCategory;
    RelativeLayout rlFilters;
    LinearLayoutManager linearLayoutManager;
    AdapterCategoryInner adapterCategoryInner;
    /**
     * Static, so it survives from one instance of this screen to the next one that a strip tap
     * opens. Back and up set it to 0.
     */
    public static int selectedPosition = 0;
    /**
     * Stays empty unless onCreate received a non-empty subsubcatid extra. A reload only happens
     * when it is non-empty.
     */
    String subsubcatid = "";
    /**
     * The stored outlet, parsed in onCreate. Each request sends its outlet_id, or an empty
     * outletid when the key is absent.
     */
    private JSONObject selectedOutlet;

    /**
     * Holds the JSON text of the first filters object received. While it is empty, the next reply
     * that carries filters builds the filter lists.
     */
    String filters = "";
    /**
     * Holds that filters text under the key "data", and setData reads it from there.
     */
    public Bundle dataBundle = null;

    /**
     * Chosen from the merchant settings before init runs. It sets the grid columns (one or two),
     * the grey list background, and is passed to the product adapter.
     */
    boolean isSingleRowMerchant = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.productlistactivity);

        context = CategoryProductListActivity.this;
        // Settings are read before init because init picks the column count from
        // isSingleRowMerchant. If a settings string can't be parsed, or the single-row key is
        // missing, isSingleRowMerchant stays false and the grid has two columns.
        try {
            selectedOutlet = new JSONObject(AppUtils.getSelectedOutlet(context));
            String merchantCustomSettings = AppUtils.getMerchantCustomSettings(context);
            JSONObject merchantSettingsObj = new JSONObject(merchantCustomSettings);
            String isSingleRowFlag = merchantSettingsObj.getString(getResources().getString(R.string.is_single_row));
            if (isSingleRowFlag.equalsIgnoreCase("1")) {
                isSingleRowMerchant = true;
                RecyclerView rvproduct = findViewById(R.id.rvProducts);
                // Looks the list up directly, because the rvProducts field is only assigned later,
                // in init.
                rvproduct.setBackgroundColor(context.getResources().getColor(R.color.colorLightGray));
            } else {
                isSingleRowMerchant = false;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // init must come before setListener, which attaches listeners to views and to the layout
        // manager that init creates.
        init();
        setListener();

        // Kept in a field because every product request, the type-7 click and the login reload
        // read extras from it.
        bundle = getIntent().getExtras();
        if (bundle != null) {

            Log.e("subsubcatid ", "***" + bundle.getString("subsubcatid") + "");
            // Only a non-empty subsubcatid starts the first load and sets up the category strip.
            // With an empty one the screen shows no products, and onApplyPassListener will not
            // load any either.
            if (!bundle.getString("subsubcatid").equalsIgnoreCase("")) {
                subsubcatid = bundle.getString("subsubcatid");
                getProductListData(subsubcatid);
                txtTitle.setText(bundle.getString("title"));

                // The strip shows the same list that the previous screen passed on, so every
                // screen reached from the strip shows identical siblings.
                categoryList = (ArrayList<Object>) getIntent().getSerializableExtra("category_list");

                rvCategory = findViewById(R.id.rvCategory);
                linearLayoutManager = new LinearLayoutManager(context);
                linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                rvCategory.setLayoutManager(linearLayoutManager);

                setCategoryList();
                // Because selectedPosition is static, a screen opened by a strip tap scrolls its
                // strip to the category that was tapped. Starting from 0, it opens at the first
                // entry.
                linearLayoutManager.scrollToPosition(selectedPosition);

            }
        }

    }


    @Override
    protected void onResume() {
        super.onResume();
    }


    private int productTypePosition = 1;

    private void init() {
        try {


            // Any logout broadcast finishes this screen.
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

            // Each cart-count broadcast re-reads the stored count. A count of zero hides the badge
            // instead of showing 0; any other count shows it with the number.
            IntentFilter intentcartcountFilter = new IntentFilter();
            intentcartcountFilter.addAction("com.package.ACTION_CART_COUNT");
            brCartCount = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    Log.e("landing onReceive", "cart update");
                    int cartCount = AppUtils.getCartCount(context);
                    if (cartCount == 0) {
                        tvCartCount.setVisibility(View.GONE);
                    } else {
                        tvCartCount.setVisibility(View.VISIBLE);
                    }
                    tvCartCount.setText(cartCount + "");
                }
            };
            registerReceiver(brCartCount, intentcartcountFilter);

            LinearLayout llCategory = findViewById(R.id.llCategory);
            llCategory.setVisibility(View.VISIBLE);
            rlSort = findViewById(R.id.rlSort);
            rlFilters = findViewById(R.id.rlFilters);
            rlCategory = findViewById(R.id.rlCategory);
            txtTitle = findViewById(R.id.txtTitle);
            progressBar = findViewById(R.id.progressBar);

            progressBar1 = findViewById(R.id.progressBar1);
            imgCart = findViewById(R.id.imgCart);
            tvCartCount = findViewById(R.id.tvCartCount);

            txtNoData = findViewById(R.id.txtNoData);
            imgSearch1 = findViewById(R.id.imgSearch1);
            imgShare = findViewById(R.id.imgShare);
            rvProducts = findViewById(R.id.rvProducts);
            // One column for single-row merchants, two otherwise. The pagination listener in
            // setListener uses this same manager.
            if (isSingleRowMerchant) {
                mLayoutManager = new GridLayoutManager(context, 1);
                rvProducts.setLayoutManager(mLayoutManager);
            } else {
                mLayoutManager = new GridLayoutManager(context, 2);
                rvProducts.setLayoutManager(mLayoutManager);
            }
            rvProducts.setItemAnimator(new DefaultItemAnimator());
            // Sets the badge once at start with the same zero rule the receiver uses. After that,
            // the receiver keeps it current.
            int cartCount = AppUtils.getCartCount(context);
            if (cartCount == 0) {
                tvCartCount.setVisibility(View.GONE);
            } else {
                tvCartCount.setVisibility(View.VISIBLE);
            }
            imgShare.setVisibility(View.GONE);
            tvCartCount.setText("" + AppUtils.getCartCount(context));
            listProduct = new ArrayList<>();
            // The adapter gets this activity as its click listener, so product taps come back
            // through onItemClickListener with an item type.
            adapter = new AdapterCategoryProductList(context, this, listProduct, isSingleRowMerchant);
            rvProducts.setAdapter(adapter);

            setToolbar();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void setCategoryList() {
        try {
            // Item type 7 in onItemClickListener reads its clickPosition as an index into this
            // same categoryList.
            adapterCategoryInner = new AdapterCategoryInner(context, this, categoryList);
            rvCategory.setAdapter(adapterCategoryInner);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void setToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        //set custom title
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The toolbar title is blanked because txtTitle shows the category name instead.
        getSupportActionBar().setTitle("");
        // The up arrow does the same as onBackPressed. It clears the static manual price and strip
        // position, so the next screen starts with no manual price and with the strip at its first
        // entry.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CustomBottomSheetFilterFragment.manualPrice = "";
                selectedPosition = 0;
                finish();
            }
        });

    }

    @Override
    public void onBackPressed() {
        // Finishes directly, without calling super, after the same static resets as the toolbar's
        // up arrow.
        CustomBottomSheetFilterFragment.manualPrice = "";
        selectedPosition = 0;
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both receivers are registered once in init, so each is unregistered exactly once here.
        unregisterReceiver(broadcastReceiver);
        unregisterReceiver(brCartCount);
    }

    private void setListener() {
        imgSearch1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, SearchActivity.class);
                startActivity(intent);
            }
        });


        // Watches the grid with the same layout manager that init set on it. It calls
        // loadMoreItems when the isLoading and isLastPage answers below permit.
        rvProducts.addOnScrollListener(new PaginationScrollListener(mLayoutManager) {
            @Override
            protected void loadMoreItems() {
                // isLoading stays true until onPostRequestSucess handles request 1, or the page
                // fails and onPostRequestFailed takes skip back. Either clears it and removes the
                // loading footer, which blocks a second page fetch while one is still in flight.
                isLoading = true;
                // currentPage is counted, but the request itself pages by skip.
                currentPage = currentPage + 1;
                // skip is moved before the request so that getProductListData sends the next
                // offset. For example, a third page goes from skip 32 to 64, and a failure brings
                // it back to 32.
                skip = skip + 32;
                if (!isLastPAge) {
                    // The footer and progressBar1 stay until the reply or the failure handler
                    // removes them.
                    adapter.addLoadingFooter();
                    progressBar1.setVisibility(View.VISIBLE);
                    getProductListData(subsubcatid);
                } else {
                    isLastPAge = true;
                }
            }

            @Override
            public int getTotalPageCount() {
                return 0;
            }

            @Override
            public boolean isLastPage() {
                // Both flags are fields that the reply and failure handlers also change, so the
                // listener always reads their current values.
                return isLastPAge;
            }

            @Override
            public boolean isLoading() {
                return isLoading;
            }


        });

        imgCart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A non-empty stored user id counts as logged in. Without one, the cart tap opens
                // the login screen instead.
                if (!AppUtils.getUserId(context).equalsIgnoreCase("")) {
                    Intent intent = new Intent(context, MyCartActivity.class);
                    // Uses request code 512, the same code as product details, so a 511 result
                    // with reload set from either screen reloads the list in onActivityResult.
                    startActivityForResult(intent, 512);
                } else {
                    Intent intent1 = new Intent(context, LoginActivity.class);
                    startActivityForResult(intent1, 100);
                }
            }
        });

        rlSort.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                CustomBottomSheetSortByFragment customBottomSheetSortByFragment = new CustomBottomSheetSortByFragment();
                Bundle bundle = new Bundle();
                // Passes the runtime class name, so a subclass reusing this screen passes its own
                // name rather than this class's.
                bundle.putString("activity", context.getClass().getSimpleName());
                customBottomSheetSortByFragment.setArguments(bundle);
                customBottomSheetSortByFragment.show(getSupportFragmentManager(), "Dialog");
            }
        });

        // filter button listener
        rlFilters.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                CustomBottomSheetFilterFragment customBottomSheetFragment = new CustomBottomSheetFilterFragment();
                Bundle bundle = new Bundle();
                // The filter sheet gets the same activity-name argument as the sort sheet. It is
                // added into rl_container, and the back stack entry is then popped with
                // popBackStackImmediate.
                bundle.putString("activity", context.getClass().getSimpleName());
                customBottomSheetFragment.setArguments(bundle);
                fragmentTransaction.add(R.id.rl_container, customBottomSheetFragment, "filter");
                fragmentTransaction.addToBackStack(null);
                fragmentTransaction.commit();
                getSupportFragmentManager().popBackStackImmediate();

            }
        });

        rlCategory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the full category list with the shop name and category data that AppUtils
                // has stored.
                String categoryData = AppUtils.getShopCategory(context);
                String shopname = AppUtils.getShopname(context);
                Intent intent = new Intent(context, CategoryListActivity.class);
                intent.putExtra("title", shopname);
                intent.putExtra("categoryData", categoryData);
                startActivity(intent);
            }
        });


    }


    private void getProductListData(String subSubCatId) {
        // Without a network, the call goes straight to onPostRequestFailed with request id 1. That
        // shows the message and, for a scroll load, takes skip back.
        if (AppUtils.isNetworkAvailable(context)) {
            try {
                List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
                // The category is named by category_id from the launch extras, not by the
                // subSubCatId argument. The subsubcatid field is sent as an empty string.
                nameValuePairs.add(new BasicNameValuePair("subsubcatid", ""));
                nameValuePairs.add(new BasicNameValuePair("merchantid", AppUtils.getMerchantId(context)));
                nameValuePairs.add(new BasicNameValuePair("category_id", bundle.getString("category_id")));
                nameValuePairs.add(new BasicNameValuePair("customerid", AppUtils.getUserId(context)));
                // skip is sent as text next to a fixed offset of 32, the same step that
                // loadMoreItems adds to skip.
                nameValuePairs.add(new BasicNameValuePair("skip", skip + ""));
                nameValuePairs.add(new BasicNameValuePair("offset", "32"));
                // The filter strings are whatever getFilteredData or resetFilteredData last left.
                // They are all empty on the first load.
                nameValuePairs.add(new BasicNameValuePair("brandsFilter", brandsFilter));
                nameValuePairs.add(new BasicNameValuePair("discountFilter", discountFilter));
                nameValuePairs.add(new BasicNameValuePair("priceFilter", priceFilter));
                nameValuePairs.add(new BasicNameValuePair("offerFilter", offerFilter));
                nameValuePairs.add(new BasicNameValuePair("availabilityFilter", availabilityFilter));
                // The veg or non-veg choice is read from the filter fragment's static field, not
                // from a field of this activity.
                nameValuePairs.add(new BasicNameValuePair("isVegNonVegFilter", CustomBottomSheetFilterFragment.isVegNonVegFilter));
                nameValuePairs.add(new BasicNameValuePair("merchant_category_level", bundle.getString("merchant_category_level")));

                nameValuePairs.add(new BasicNameValuePair("sort", sort));
                // Hook for a subclass to add its own naming field before outletid. In this class
                // it adds nothing.
                addProductsField(nameValuePairs);
                if (selectedOutlet.has("outlet_id")) {
                    nameValuePairs.add(new BasicNameValuePair("outletid", selectedOutlet.getString("outlet_id")));
                } else {
                    nameValuePairs.add(new BasicNameValuePair("outletid", ""));
                }

                String url = getString(R.string.url_base) + getString(R.string.url_mobilecategoryproducts);
                // Request id 1 is how onPostRequestSucess and onPostRequestFailed tell a product
                // page apart from the cart calls, which use 2, 3 and 4.
                new AsyncPostDataResponseNoProgress(context, 1, nameValuePairs, url);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            onPostRequestFailed(1, getString(R.string.message_network_problem));
        }
    }

    @Override
    public void onPostRequestSucess(int requestId, String response) {
        try {
            if (requestId == 1) {
                // Parsing happens before isLoading is cleared. A reply that isn't JSON, or has no
                // commandResult, therefore reaches onPostRequestFailed with isLoading still true,
                // and skip is taken back.
                JSONObject jsonObject = new JSONObject(response);
                JSONObject commandResult = jsonObject.getJSONObject("commandResult");
                // The first-load spinner is hidden on every product reply, whether it succeeded or
                // failed on the server.
                progressBar.setVisibility(View.GONE);
                // Only a scroll load set isLoading, so only that case has a footer to remove. This
                // runs before the success check, so a server-side failure clears it as well.
                if (isLoading) {
                    isLoading = false;
                    progressBar1.setVisibility(View.GONE);
                    adapter.removeLoadingFooter();
                }
                if (commandResult.getString("success").equalsIgnoreCase("1")) {
                    JSONObject data = commandResult.getJSONObject("data");
                    JSONArray product = data.getJSONArray("product");

                    // filters is empty only until the first reply that carries it, so the filter
                    // lists are built once per screen. The set methods append without clearing, so
                    // a second build would duplicate every entry.
                    if (data.has("filters")) {
                        if (filters.equalsIgnoreCase("")) {
                            filters = data.getJSONObject("filters").toString();
                            dataBundle = new Bundle();
                            dataBundle.putString("data", filters);
                            setData(dataBundle);
                        }
                    }

                    // A non-empty page is appended. An empty one marks the end, so later scrolls
                    // make no request. The no-data text appears only when nothing was loaded at
                    // all, for example a first page with 0 products.
                    if (product.length() > 0) {
                        setDataFromService(product);
                        txtNoData.setVisibility(View.GONE);
                    } else {
                        isLastPAge = true;
                        progressBar1.setVisibility(View.GONE);
                        if (listProduct.size() == 0) {
                            txtNoData.setVisibility(View.VISIBLE);
                        }
                    }
                } else {
                    // On a server-side failure the list is left as it was, and only the server's
                    // message is shown.
                    Toast.makeText(context, commandResult.getString("message"), Toast.LENGTH_SHORT).show();
                }
            } else if (requestId == 2) {
                // Add-to-cart reply. The new cart count is the length of the returned data array,
                // so 3 entries give a badge of 3.
                JSONObject jsonResult = new JSONObject(response);
                JSONObject commandResult = jsonResult.getJSONObject("commandResult");
                String success = commandResult.getString("success");

                if (success.equalsIgnoreCase("1")) {
                    JSONArray jsonArray = commandResult.getJSONArray("data");
                    int cartCount = jsonArray.length();
                    // The count is stored before the broadcast, so every cart-count receiver
                    // re-reads the new value from AppUtils.
                    AppUtils.setCartCount(context, cartCount);
                    tvCartCount.setText(cartCount + "");
                    Intent intentcartcount = new Intent();
                    intentcartcount.setAction("com.package.ACTION_CART_COUNT");
                    // This screen's own brCartCount also receives the broadcast, and it sets the
                    // badge visibility, which the line above does not change.
                    sendBroadcast(intentcartcount);
                } else {
                    String msg = commandResult.getString("message");
                    Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();

                }
            } else if (requestId == 3) {
                // Remove reply. The count is handled exactly as for an add.
                JSONObject jsonResult = new JSONObject(response);
                JSONObject commandResult = jsonResult.getJSONObject("commandResult");
                String success = commandResult.getString("success");

                if (success.equalsIgnoreCase("1")) {
                    JSONArray jsonArray = commandResult.getJSONArray("data");
                    int cartCount = jsonArray.length();
                    AppUtils.setCartCount(context, cartCount);
                    tvCartCount.setText(cartCount + "");
                    Intent intentcartcount = new Intent();
                    intentcartcount.setAction("com.package.ACTION_CART_COUNT");
                    sendBroadcast(intentcartcount);
                    // Unlike the add reply, the remove reply also redraws the whole grid.
                    adapter.notifyDataSetChanged();
                } else {
                    String msg = commandResult.getString("message");
                    Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                }
            } else if (requestId == 4) {
                JSONObject responseObj = new JSONObject(response);
                JSONObject commandResult = responseObj.getJSONObject("commandResult");
                String success = commandResult.getString("success");
                // Update reply. Only a failure is shown; on success the badge and grid are left as
                // they are.
                if (!success.equalsIgnoreCase("1")) {
                    String msg = commandResult.getString("message");
                    Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // Only product requests pass parse failures on to onPostRequestFailed. A cart reply
            // that can't be read is only logged.
            if (requestId == 1)
                onPostRequestFailed(requestId, "Invalid data: " + e.getMessage());
        }
    }


    /**
     * A page that could not be had (no network, a failed request, a reply it can't read) takes its
     * loading footer away and skip back, so the next scroll asks for the same page again.
     */
    @Override
    public void onPostRequestFailed(int requestId, String Message) {
        // Every request id gets the message as a toast, including the cart calls.
        Toast.makeText(context, Message, Toast.LENGTH_SHORT).show();
        // Only a scroll load rolls back. The first load and reloads run with isLoading false, so
        // their skip stays at 0. As an example, skip 64 goes back to 32.
        if (requestId == 1 && isLoading) {
            isLoading = false;
            skip = skip - 32;
            progressBar1.setVisibility(View.GONE);
            adapter.removeLoadingFooter();
        }
    }


    /**
     * @param clickPosition defines position at which user has clicked on it.
     * @param itemType      indicates which item has been clicked on by user like item details page,category,add/remove from cart
     */
    @Override
    public void onItemClickListener(int clickPosition, int itemType) {

        // Type 1 opens the product's details with its id, cart quantity and model id.
        if (itemType == 1) {
            Intent intent = new Intent(context, ProductDetailActivityNew.class);
            intent.putExtra("productid", listProduct.get(clickPosition).getId());
            intent.putExtra("quantity", listProduct.get(clickPosition).getCartqty());
            intent.putExtra("model_id", listProduct.get(clickPosition).getModeilid());
            // Request code 512 lets the details screen ask for a reload by returning 511 with
            // reload set.
            startActivityForResult(intent, 512);
        }

        if (itemType == 2) {
            // Type 2 adds one unit of the product's model, as request 2.
            addProductToCart(listProduct.get(clickPosition).getModeilid());
        }
        if (itemType == 3) {
            // Type 3 sends the quantity currently stored on the product in listProduct, as request
            // 4.
            updateCartData(listProduct.get(clickPosition).getModeilid(), listProduct.get(clickPosition).getCartqty());
        }
        if (itemType == 4) {

            // Type 4 removes the product's model from the cart, as request 3.
            removeCartData(listProduct.get(clickPosition).getModeilid());
        }

        if (itemType == 5) {
            Intent intent = new Intent(context, LoginActivity.class);
            // After a login that returns 200 on code 101, onActivityResult fetches the list again,
            // now with the newly stored customer id.
            startActivityForResult(intent, 101);
        }

        if (itemType == 6) {
            Intent intent = new Intent(context, AvailableOffersActivity.class);
            // coupondata is the coupon_info array as JSON text, taken from setDataFromService. It
            // is empty when the product has no coupons.
            intent.putExtra("coupondata", listProduct.get(clickPosition).getCoupondata());
            startActivity(intent);
        }


        if (itemType == 7) {
            // Type 7 opens a new instance of this same screen for a strip entry and carries over
            // the category level.
            Intent mangareIntent = new Intent(context, CategoryProductListActivity.class);
            mangareIntent.putExtra("merchant_category_level", bundle.getString("merchant_category_level"));
            // Stored in the static field before the new screen starts, so its onCreate scrolls the
            // strip to this entry.
            selectedPosition = clickPosition;
            if (categoryList.size() > 0) {
                // Both branches put the same id into subsubcatid and category_id and pass the
                // whole strip list on. With an empty strip, no category extras are added at all.
                if (categoryList.get(clickPosition) instanceof ModelSubCategory) {
                    ModelSubCategory subCatModel = (ModelSubCategory) categoryList.get(clickPosition);
                    mangareIntent.putExtra("subsubcatid", subCatModel.getId());
                    mangareIntent.putExtra("category_id", subCatModel.getId());
                    mangareIntent.putExtra("category_list", categoryList);
                    mangareIntent.putExtra("title", subCatModel.getName());
                } else {
                    ModelSubSubCategory modelSubSubCategory = (ModelSubSubCategory)
                            categoryList.get(clickPosition);
                    mangareIntent.putExtra("subsubcatid", modelSubSubCategory.getId());
                    mangareIntent.putExtra("category_id", modelSubSubCategory.getId());
                    mangareIntent.putExtra("category_list", categoryList);
                    mangareIntent.putExtra("title", modelSubSubCategory.getName());
                }
            }
            startActivity(mangareIntent);
            // Finishes this screen so that back from the new one skips over it.
            finish();

        }


    }


    private void removeCartData(String modelid) {
        // Without a network this does nothing and shows no message, unlike updateCartData.
        if (AppUtils.isNetworkAvailable(context)) {
            try {
                List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
                nameValuePairs.add(new BasicNameValuePair("customerid", AppUtils.getUserId(context)));
                nameValuePairs.add(new BasicNameValuePair("merchantid", AppUtils.getMerchantId(context)));
                nameValuePairs.add(new BasicNameValuePair("productidmodelid", modelid));
                if (selectedOutlet.has("outlet_id")) {
                    nameValuePairs.add(new BasicNameValuePair("outletid", selectedOutlet.getString("outlet_id")));
                } else {
                    nameValuePairs.add(new BasicNameValuePair("outletid", ""));
                }

                String url = getString(R.string.url_base) + getString(R.string.url_mobileremovecart);
                // Request id 3. Its reply recounts the cart, rebroadcasts the count and redraws
                // the grid.
                new AsyncPostDataResponseNoProgress(context, 3, nameValuePairs, url);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    private void updateCartData(String modelid, String qty) {
        if (AppUtils.isNetworkAvailable(context)) {
            try {
                List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
                nameValuePairs.add(new BasicNameValuePair("customerid", AppUtils.getUserId(context)));
                nameValuePairs.add(new BasicNameValuePair("merchantid", AppUtils.getMerchantId(context)));
                nameValuePairs.add(new BasicNameValuePair("productmodelid", modelid));
                nameValuePairs.add(new BasicNameValuePair("quantity", qty));
                if (selectedOutlet.has("outlet_id")) {
                    nameValuePairs.add(new BasicNameValuePair("outletid", selectedOutlet.getString("outlet_id")));
                } else {
                    nameValuePairs.add(new BasicNameValuePair("outletid", ""));
                }

                String url = getString(R.string.url_base) + getString(R.string.url_mobileupdatecart);
                // Request id 4. Its reply only reports a failure.
                new AsyncPostDataResponseNoProgress(context, 4, nameValuePairs, url);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // The offline case shows the network message here, and no request is made.
            Toast.makeText(context, R.string.message_network_problem, Toast.LENGTH_SHORT).show();
        }

    }

    private void addProductToCart(String productidmodelid) {
        if (AppUtils.isNetworkAvailable(context)) {
            try {
                List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
                nameValuePairs.add(new BasicNameValuePair("productmodelid", productidmodelid));
                nameValuePairs.add(new BasicNameValuePair("merchantid", AppUtils.getMerchantId(context)));
                nameValuePairs.add(new BasicNameValuePair("customerid", AppUtils.getUserId(context)));
                // Always adds a quantity of one. The reply, as request 2, recounts the cart from
                // its returned data.
                nameValuePairs.add(new BasicNameValuePair("quantity", "1"));
                if (selectedOutlet.has("outlet_id")) {
                    nameValuePairs.add(new BasicNameValuePair("outletid", selectedOutlet.getString("outlet_id")));
                } else {
                    nameValuePairs.add(new BasicNameValuePair("outletid", ""));
                }

                String url = getString(R.string.url_base) + getString(R.string.url_mobileaddtocart);
                new AsyncPostDataResponseNoProgress(context, 2, nameValuePairs, url);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void setDataFromService(JSONArray product) {
        try {
            // Maps each product object into a ModelProducts and appends it after the products
            // already loaded.
            for (int i = 0; i < product.length(); i++) {
                JSONObject jsonObject = product.getJSONObject(i);
                ModelProducts modelProducts = new ModelProducts();
                modelProducts.setId(jsonObject.getString("id"));
                modelProducts.setName(jsonObject.getString("name"));
                modelProducts.setImage(jsonObject.getString("image"));
                modelProducts.setModelmrp(jsonObject.getString("modelmrp"));
                modelProducts.setProductsaleprice(jsonObject.getString("productsaleprice"));

                // The model id stored here is the one that the cart calls and the details screen
                // use, not the product id.
                modelProducts.setModeilid(jsonObject.getString("model_id"));

                // A JSON null read with getString comes back as the text "null", so these checks
                // turn null fields into empty strings.
                if (!jsonObject.getString("iscartadded").equalsIgnoreCase("null")) {
                    modelProducts.setIscartadded(jsonObject.getString("iscartadded"));
                } else {
                    modelProducts.setIscartadded("");
                }
                // Description also catches an empty string, and either case stores an empty
                // string.
                if (!jsonObject.getString("description").equalsIgnoreCase("") && !jsonObject.isNull("description")) {
                    modelProducts.setDescription(jsonObject.getString("description"));
                } else {
                    modelProducts.setDescription("");
                }
                if (!jsonObject.getString("cartqty").equalsIgnoreCase("null")) {
                    modelProducts.setCartqty(jsonObject.getString("cartqty"));
                } else {
                    modelProducts.setCartqty("");
                }
                if (!jsonObject.getString("max_order_qty").equalsIgnoreCase("null")) {
                    modelProducts.setMaxorderqty(jsonObject.getString("max_order_qty"));
                } else {
                    modelProducts.setMaxorderqty("");
                }
                if (!jsonObject.getString("stock").equalsIgnoreCase("null")) {
                    modelProducts.setStock(jsonObject.getString("stock"));
                } else {
                    modelProducts.setStock("");
                }
                // A non-empty coupon_info is kept as JSON text for the offers screen that type 6
                // opens.
                if (jsonObject.getJSONArray("coupon_info").length() > 0) {
                    modelProducts.setCoupondata(jsonObject.getJSONArray("coupon_info").toString());
                } else {
                    modelProducts.setCoupondata("");
                }

                // Any non-empty variant string counts as having variants. The variant text itself
                // is not kept.
                if (!jsonObject.getString("variant").equalsIgnoreCase("")) {
                    modelProducts.setHasVariant(true);
                } else {
                    modelProducts.setHasVariant(false);
                }
                // These two are stored as they come, so a JSON null here becomes the text "null".
                modelProducts.setVariantValue(jsonObject.getString("variant_value"));
                modelProducts.setIsVegNonveg(jsonObject.getString("is_veg_nonveg"));

                progressBar1.setVisibility(View.GONE);
                listProduct.add(modelProducts);

            }
            // One notify after the whole page, rather than one per product.
            adapter.notifyDataSetChanged();
        } catch (Exception e) {
            // A missing key, or a coupon_info that isn't an array, throws here and ends the page
            // at that product.
            e.printStackTrace();
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 512 comes from both product details and the cart. A 511 result with reload true
        // starts over from the first page.
        if (requestCode == 512 && resultCode == 511) {
            boolean reload = data.getBooleanExtra("reload", false);
            if (reload) {
                // Paging is reset before the fetch, so the request goes out with skip 0 and
                // scrolling can load pages again after an earlier empty page.
                skip = 0;
                isLastPAge = false;
                listProduct.clear();
                adapter.notifyDataSetChanged();
                getProductListData(subsubcatid);
            }
        } else if (requestCode == 101 && resultCode == 200) {
            Log.e("onActivityResult: ", "Loading123");
            skip = 0;
            isLastPAge = false;
            listProduct.clear();
            adapter.notifyDataSetChanged();
            getProductListData(subsubcatid);
            txtTitle.setText(bundle.getString("title"));
        }

    }

    /**
     * ProductActivity, OfferProductsActivity, DiscountProductActivity and SearchedProductActivity are
     * this list, each naming its products by one more field of the product request. Called before
     * onCreate, this gives them the extras onCreate reads: name as subsubcatid, no category strip.
     */
    protected void joinedList(String name, String title) {
        // Empty category_id and merchant_category_level are what getProductListData then sends.
        // The name must be non-empty for onCreate to start the first load.
        getIntent().putExtra("subsubcatid", name).putExtra("category_id", "").putExtra("merchant_category_level", "")
                .putExtra("category_list", new ArrayList<Object>()).putExtra("title", title);
    }

    /** The field that names a joined screen's products; this screen's category goes in already. */
    protected void addProductsField(List<NameValuePair> nameValuePairs) {
    }

    private void setData(Bundle mArgumentsData) {
        try {
            // The bundle carries the filters object as text under "data". Each filter kind is read
            // only when its key is present.
            JSONObject commandResult = new JSONObject(mArgumentsData.getString("data"));

            if (commandResult.has("brandFilters")) {
                setBrands(commandResult.getJSONArray("brandFilters"));
            }
            if (commandResult.has("discountFilters")) {
                setDiscount(commandResult.getJSONArray("discountFilters"));
            }
            if (commandResult.has("priceFilters")) {
                setPrice(commandResult.getJSONArray("priceFilters"));
            }
            if (commandResult.has("offerFilters")) {
                setOffers(commandResult.getJSONArray("offerFilters"));
            }
            // Always added. Because setData runs at most once per screen, availabilityList ends up
            // holding a single entry.
            setAvailability();

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Every entry starts unselected. getFilteredData joins the ids of the selected ones into
     * brandsFilter.
     */
    private void setBrands(JSONArray brand) {
        try {
            for (int i = 0; i < brand.length(); i++) {
                ModelFilters modelFilters = new ModelFilters();
                JSONObject jsonObject = brand.getJSONObject(i);
                modelFilters.setId(jsonObject.getString("id"));
                modelFilters.setName(jsonObject.getString("name"));
                modelFilters.setSelected(false);
                brandsList.add(modelFilters);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Price entries keep start and end values, which getFilteredData joins as start-end pairs.
     */
    private void setPrice(JSONArray price) {
        try {
            for (int i = 0; i < price.length(); i++) {
                ModelFilters modelFilters = new ModelFilters();
                JSONObject jsonObject = price.getJSONObject(i);
                modelFilters.setId(jsonObject.getString("id"));
                modelFilters.setName(jsonObject.getString("name"));
                modelFilters.setStart(jsonObject.getString("start"));
                modelFilters.setEnd(jsonObject.getString("end"));
                modelFilters.setSelected(false);
                priceList.add(modelFilters);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Discount entries are built like price entries and end up in discountFilter as start-end
     * pairs.
     */
    private void setDiscount(JSONArray discount) {
        try {

            for (int i = 0; i < discount.length(); i++) {
                ModelFilters modelFilters = new ModelFilters();
                JSONObject jsonObject = discount.getJSONObject(i);
                modelFilters.setId(jsonObject.getString("id"));
                modelFilters.setName(jsonObject.getString("name"));
                modelFilters.setStart(jsonObject.getString("start"));
                modelFilters.setEnd(jsonObject.getString("end"));
                modelFilters.setSelected(false);
                discountList.add(modelFilters);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Offer entries keep only an id and a name, and their ids are joined into offerFilter.
     */
    private void setOffers(JSONArray offersArray) {
        try {
            for (int i = 0; i < offersArray.length(); i++) {
                ModelFilters modelFilters = new ModelFilters();
                JSONObject jsonObject = offersArray.getJSONObject(i);
                modelFilters.setId(jsonObject.getString("id"));
                modelFilters.setName(jsonObject.getString("name"));
                modelFilters.setSelected(false);
                offersList.add(modelFilters);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A fixed entry with id 1, not taken from the server. When it is selected, availabilityFilter
     * becomes "1".
     */
    private void setAvailability() {
        try {
            ModelFilters modelFilters = new ModelFilters();
            modelFilters.setId("1");
            modelFilters.setName("Include only in stock");
            modelFilters.setSelected(false);
            availabilityList.add(modelFilters);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Rebuilds every filter string from scratch out of the selected flags. Selected brands 3 and 7
     * give "3,7"; selected price ranges 0 to 100 and 100 to 500 give "0-100,100-500".
     */
    private void getFilteredData() {
        brandsFilter = "";
        for (int i = 0; i < brandsList.size(); i++) {
            ModelFilters modelFilters = brandsList.get(i);
            if (modelFilters.isSelected()) {
                // The first selected value is added without a comma, so no string starts or ends
                // with one.
                if (brandsFilter.equalsIgnoreCase("")) {
                    brandsFilter = brandsFilter + modelFilters.getId();
                } else {
                    brandsFilter = brandsFilter + "," + modelFilters.getId();
                }
            }
        }
        priceFilter = "";
        // A manual price from the filter fragment wins over the list. Every price entry is
        // deselected, and priceFilter takes the manual text as it stands.
        if (!CustomBottomSheetFilterFragment.manualPrice.equalsIgnoreCase("")) {
            for (int i = 0; i < priceList.size(); i++) {
                ModelFilters modelFilters = priceList.get(i);
                modelFilters.setSelected(false);
            }
            Log.e("manualPrice", CustomBottomSheetFilterFragment.manualPrice);
            priceFilter = CustomBottomSheetFilterFragment.manualPrice;
        } else {
            for (int i = 0; i < priceList.size(); i++) {
                ModelFilters modelFilters = priceList.get(i);
                if (modelFilters.isSelected()) {
                    if (priceFilter.equalsIgnoreCase("")) {
                        priceFilter = priceFilter + modelFilters.getStart() + "-" + modelFilters.getEnd();
                    } else {
                        priceFilter = priceFilter + "," + modelFilters.getStart() + "-" + modelFilters.getEnd();
                    }
                }
            }
            Log.e("listPrice", priceFilter);
        }
        discountFilter = "";
        for (int i = 0; i < discountList.size(); i++) {
            ModelFilters modelFilters = discountList.get(i);
            if (modelFilters.isSelected()) {
                if (discountFilter.equalsIgnoreCase("")) {
                    discountFilter = discountFilter + modelFilters.getStart() + "-" + modelFilters.getEnd();
                } else {
                    discountFilter = discountFilter + "," + modelFilters.getStart() + "-" + modelFilters.getEnd();
                }
            }
        }

        offerFilter = "";
        for (int i = 0; i < offersList.size(); i++) {
            ModelFilters modelFilters = offersList.get(i);
            if (modelFilters.isSelected()) {
                if (offerFilter.equalsIgnoreCase("")) {
                    offerFilter = offerFilter + modelFilters.getId();
                } else {
                    offerFilter = offerFilter + "," + modelFilters.getId();
                }
            }
        }

        availabilityFilter = "";
        for (int i = 0; i < availabilityList.size(); i++) {
            ModelFilters modelFilters = availabilityList.get(i);
            if (modelFilters.isSelected()) {
                if (availabilityFilter.equalsIgnoreCase("")) {
                    availabilityFilter = availabilityFilter + modelFilters.getId();
                } else {
                    availabilityFilter = availabilityFilter + "," + modelFilters.getId();
                }
            }
        }
    }

    /**
     * Clears every filter string and selected flag, plus the filter fragment's static veg, type
     * and manual price, so the next request carries no filters. sort is left unchanged.
     */
    private void resetFilteredData() {
        brandsFilter = "";
        for (int i = 0; i < brandsList.size(); i++) {
            ModelFilters modelFilters = brandsList.get(i);
            modelFilters.setSelected(false);
        }
        priceFilter = "";
        for (int i = 0; i < priceList.size(); i++) {
            ModelFilters modelFilters = priceList.get(i);
            modelFilters.setSelected(false);
        }
        discountFilter = "";
        for (int i = 0; i < discountList.size(); i++) {
            ModelFilters modelFilters = discountList.get(i);
            modelFilters.setSelected(false);
        }
        offerFilter = "";
        for (int i = 0; i < offersList.size(); i++) {
            ModelFilters modelFilters = offersList.get(i);
            modelFilters.setSelected(false);
        }
        availabilityFilter = "";
        for (int i = 0; i < availabilityList.size(); i++) {
            ModelFilters modelFilters = availabilityList.get(i);
            modelFilters.setSelected(false);
        }
        CustomBottomSheetFilterFragment.isVegNonVegFilter = "";
        CustomBottomSheetFilterFragment.typeSelectedPosition = "";
        CustomBottomSheetFilterFragment.manualPrice = "";
    }

    @Override
    public void onApplyPassListener(String setData) {
        // The list is emptied at once, so old products never sit next to results for the new
        // filters. The check skips this only while the adapter is not yet built.
        if (adapter != null) {
            listProduct.clear();
            adapter.notifyDataSetChanged();
        }

        // "1" applies the current selections and "0" clears them. Any other value keeps the filter
        // strings as they were, and the list still reloads.
        if (setData.equalsIgnoreCase("1")) {
            getFilteredData();
        } else if (setData.equalsIgnoreCase("0")) {
            resetFilteredData();
        }
        // subsubcatid is only set when onCreate received a non-empty value. Otherwise it stays
        // empty and there is no list to load again.
        if (!subsubcatid.equalsIgnoreCase("")) {
            // Paging is reset before the fetch, so filtered results start at offset 0 and
            // scrolling works again after an earlier empty page.
            skip = 0;
            isLastPAge = false;
            listProduct.clear();
            getProductListData(subsubcatid);
        }
    }
}
