/*
 * Drives a product page from one detail reply (code 1) and an add-to-cart call (code 2), both
 * handled in onPostRequestSucess. setProductData turns the reply into lists, keeping models and
 * listVariants index for index. showModel then applies the selected variant to modelId, salePrice
 * and the cart count. Variant and add-on taps update these in place and recompute the price with
 * setPrice, so the next add-to-cart sends the current modelId and chosenAddons. Login and a posted
 * review both return through onActivityResult to a fresh getProductData.
 */
package com.raltaza.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.raltaza.Models.ModelAddons;
import com.raltaza.Models.ModelFeatures;
import com.raltaza.Models.ModelGallery;
import com.raltaza.Models.ModelVariant1;
import com.raltaza.R;
import com.raltaza.adapter.AdapaterVariant1;
import com.raltaza.adapter.AdapterAddons;
import com.raltaza.adapter.AdapterFeatures;
import com.raltaza.adapter.AdapterProductImages;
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
 * One product: extras productid, quantity and model_id. Shows its images, price, variants, add-ons,
 * features and reviews from url_mobileproductdetail, and adds the chosen variant and add-ons to the cart. It
 * returns 511 with reload=true once the cart has changed.
 */
public class ProductDetailActivityNew extends AppCompatActivity implements OnCustomItemClicListener, ListenerPostData {

    Context context;
    Bundle bundle;
    /**
     * modelId starts from the extra and is overwritten by the reply and by each variant choice;
     * strReviews starts as an empty JSON array, so the reviews screen gets valid text before data
     * loads.
     */
    String productId = "", modelId = "", productName = "", strReviews = "[]";
    JSONObject selectedOutlet;
    /**
     * The raw variant objects from the reply, index-aligned with listVariants; add-to-cart writes
     * updated cartqty values back into them.
     */
    JSONArray models = new JSONArray();
    /**
     * Base price of the current variant; setPrice adds the chosen add-ons on top.
     */
    double salePrice;

    TextView txtTitle, txtName, txtPrice, txtDescription, txtCartQty, txtReviews, txtRate;
    RecyclerView rvImages, rvVariants, rvAddons, rvFeatures;
    LinearLayout llAddons, llFeatures;
    Button btnAddToCart;

    ArrayList<ModelGallery> listImages = new ArrayList<>();
    ArrayList<ModelVariant1> listVariants = new ArrayList<>();
    ArrayList<ModelAddons> listAddons = new ArrayList<>();
    ArrayList<ModelFeatures> listFeatures = new ArrayList<>();
    AdapaterVariant1 adapterVariant;
    AdapterAddons adapterAddons;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_detail);
        context = this;
        init();
        setToolbar();
        setListener();

        try {
            // The stored outlet, whose outlet_id goes with both requests.
            selectedOutlet = new JSONObject(AppUtils.getSelectedOutlet(context));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        bundle = getIntent().getExtras();
        // Without extras no request is made and the page stays empty.
        if (bundle != null) {
            productId = bundle.getString("productid");
            // The list and the checkout pass the quantity in the cart; the reply then gives it per variant.
            txtCartQty.setText("In cart: " + bundle.getString("quantity", "0"));
            // An empty model_id is still sent; the reply's model_id then decides which variant is
            // selected.
            modelId = bundle.getString("model_id", "");
            getProductData();
        }
    }

    private void init() {
        txtTitle = (TextView) findViewById(R.id.txtTitle);
        txtName = (TextView) findViewById(R.id.txtName);
        txtPrice = (TextView) findViewById(R.id.txtPrice);
        txtDescription = (TextView) findViewById(R.id.txtDescription);
        txtCartQty = (TextView) findViewById(R.id.txtCartQty);
        txtReviews = (TextView) findViewById(R.id.txtReviews);
        txtRate = (TextView) findViewById(R.id.txtRate);
        llAddons = (LinearLayout) findViewById(R.id.llAddons);
        llFeatures = (LinearLayout) findViewById(R.id.llFeatures);
        btnAddToCart = (Button) findViewById(R.id.btnAddToCart);
        rvImages = (RecyclerView) findViewById(R.id.rvImages);
        // Images and variants scroll sideways; add-ons and features sit inside the page with
        // nested scrolling off.
        rvImages.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        rvVariants = (RecyclerView) findViewById(R.id.rvVariants);
        rvVariants.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        rvAddons = (RecyclerView) findViewById(R.id.rvAddons);
        rvAddons.setLayoutManager(new LinearLayoutManager(context));
        rvAddons.setNestedScrollingEnabled(false);
        rvFeatures = (RecyclerView) findViewById(R.id.rvFeatures);
        rvFeatures.setLayoutManager(new LinearLayoutManager(context));
        rvFeatures.setNestedScrollingEnabled(false);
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

    private void setListener() {
        btnAddToCart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A guest logs in first; the product is then reloaded with that customer's cart.
                if (AppUtils.getUserId(context).equalsIgnoreCase("")) {
                    startActivityForResult(new Intent(context, LoginActivity.class), 100);
                } else {
                    addProductToCart();
                }
            }
        });
        txtReviews.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ReviewsActivity.class);
                // Passes the reviews text from the last detail reply, or "[]" before any.
                intent.putExtra("strReviews", strReviews);
                startActivity(intent);
            }
        });
        txtRate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, RatingnNReviewActivity.class);
                intent.putExtra("productId", productId);
                intent.putExtra("prdct_name", productName);
                // Code 101 lets onActivityResult reload the page after a posted review.
                startActivityForResult(intent, 101);
            }
        });
    }

    private void getProductData() {
        if (AppUtils.isNetworkAvailable(context)) {
            try {
                List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
                nameValuePairs.add(new BasicNameValuePair("productid", productId));
                nameValuePairs.add(new BasicNameValuePair("model_id", modelId));
                nameValuePairs.add(new BasicNameValuePair("customerid", AppUtils.getUserId(context)));
                nameValuePairs.add(new BasicNameValuePair("merchantid", AppUtils.getMerchantId(context)));
                // has() guards the key, so an outlet without outlet_id sends "" instead of
                // throwing.
                nameValuePairs.add(new BasicNameValuePair("outletid", selectedOutlet.has("outlet_id") ? selectedOutlet.getString("outlet_id") : ""));
                String url = getString(R.string.url_base) + getString(R.string.url_mobileproductdetail);
                // Code 1 sends the reply to setProductData.
                new AsyncPostDataResponse(context, 1, nameValuePairs, url);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void addProductToCart() {
        if (AppUtils.isNetworkAvailable(context)) {
            try {
                List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
                // The variant shown at the moment of the tap, as last set by showModel.
                nameValuePairs.add(new BasicNameValuePair("productmodelid", modelId));
                nameValuePairs.add(new BasicNameValuePair("merchantid", AppUtils.getMerchantId(context)));
                nameValuePairs.add(new BasicNameValuePair("customerid", AppUtils.getUserId(context)));
                // Each tap adds one unit; the new total comes back in the reply's cart lines.
                nameValuePairs.add(new BasicNameValuePair("quantity", "1"));
                nameValuePairs.add(new BasicNameValuePair("outletid", selectedOutlet.has("outlet_id") ? selectedOutlet.getString("outlet_id") : ""));
                // Ids of the add-ons toggled on, or "" if none.
                nameValuePairs.add(new BasicNameValuePair("addons", chosenAddons()));
                String url = getString(R.string.url_base) + getString(R.string.url_mobileaddtocart);
                new AsyncPostDataResponse(context, 2, nameValuePairs, url);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onPostRequestSucess(int requestCode, String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            JSONObject commandResult = jsonObject.getJSONObject("commandResult");
            // success is compared as text, so both a number 1 and "1" pass; any other value shows
            // the server's message for either request.
            if (!commandResult.getString("success").equalsIgnoreCase("1")) {
                Toast.makeText(context, commandResult.getString("message"), Toast.LENGTH_SHORT).show();
            } else if (requestCode == 1) {
                setProductData(commandResult.getJSONObject("data"));
            } else if (requestCode == 2) {
                // The cart count is the number of cart lines the server returns, as on the product list.
                JSONArray lines = commandResult.getJSONArray("data");
                AppUtils.setCartCount(context, lines.length());
                Intent intentcartcount = new Intent();
                // Sent after the count is stored, so a receiver that reads it gets the new value.
                intentcartcount.setAction("com.package.ACTION_CART_COUNT");
                sendBroadcast(intentcartcount);
                for (int i = 0; i < lines.length(); i++) {
                    // Only the line for the variant just added updates the page: with lines for
                    // models 11 and 12 and modelId 12, only the second line matches.
                    if (lines.getJSONObject(i).getString("product_model_id").equals(modelId)) {
                        // Writing back into models means showModel shows the new count when the
                        // user switches away and back to this variant.
                        models.getJSONObject(selectedVariant()).put("cartqty", lines.getJSONObject(i).getString("quantity"));
                        txtCartQty.setText("In cart: " + lines.getJSONObject(i).getString("quantity"));
                    }
                }
                Toast.makeText(context, commandResult.getString("message"), Toast.LENGTH_SHORT).show();
                // Set after each successful add, so once the cart has changed the caller gets 511
                // with reload=true when this page closes.
                setResult(511, new Intent().putExtra("reload", true));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPostRequestFailed(int requestCode, String response) {
        // Failures only toast; the page keeps its last data.
        Toast.makeText(context, response, Toast.LENGTH_SHORT).show();
    }

    private void setProductData(JSONObject data) throws JSONException {
        productName = data.getString("name");
        txtTitle.setText(productName);
        txtName.setText(productName);
        txtDescription.setText(data.getString("description"));
        // Kept as JSON text to hand to ReviewsActivity unchanged.
        strReviews = data.getJSONArray("reviews").toString();
        txtReviews.setText("Reviews (" + data.getJSONArray("reviews").length() + ")");

        listImages.clear();
        JSONArray images = data.getJSONArray("images");
        for (int i = 0; i < images.length(); i++) {
            ModelGallery modelGallery = new ModelGallery();
            modelGallery.setImage(images.getJSONObject(i).getString("image"));
            listImages.add(modelGallery);
        }
        rvImages.setAdapter(new AdapterProductImages(context, this, listImages));

        models = data.getJSONArray("models");
        // The reply's model_id picks the selected variant: with models 11 and 12 and model_id 12,
        // the loop marks them false, true.
        modelId = data.getString("model_id");
        listVariants.clear();
        for (int i = 0; i < models.length(); i++) {
            ModelVariant1 modelVariant = new ModelVariant1();
            modelVariant.setModel_id(models.getJSONObject(i).getString("model_id"));
            modelVariant.setImage(models.getJSONObject(i).getString("image"));
            modelVariant.setVariant_value(models.getJSONObject(i).getString("variant_value"));
            modelVariant.setIsSelected(modelVariant.getModel_id().equals(modelId) ? "true" : "false");
            listVariants.add(modelVariant);
        }
        adapterVariant = new AdapaterVariant1(context, this, listVariants);
        rvVariants.setAdapter(adapterVariant);

        listAddons.clear();
        JSONArray addons = data.getJSONArray("addons");
        for (int i = 0; i < addons.length(); i++) {
            ModelAddons modelAddons = new ModelAddons();
            modelAddons.setId(addons.getJSONObject(i).getString("id"));
            modelAddons.setName(addons.getJSONObject(i).getString("name"));
            modelAddons.setPrice(addons.getJSONObject(i).getString("price"));
            modelAddons.setImage(addons.getJSONObject(i).getString("image"));
            // Each load starts with no add-on chosen, so a reload after login or a review clears
            // earlier choices.
            modelAddons.setIsDefault("0");
            listAddons.add(modelAddons);
        }
        adapterAddons = new AdapterAddons(context, this, listAddons);
        rvAddons.setAdapter(adapterAddons);
        // Sections with no entries are hidden.
        llAddons.setVisibility(listAddons.size() > 0 ? View.VISIBLE : View.GONE);

        listFeatures.clear();
        JSONArray features = data.getJSONArray("features");
        for (int i = 0; i < features.length(); i++) {
            ModelFeatures modelFeatures = new ModelFeatures();
            modelFeatures.setFeature_title(features.getJSONObject(i).getString("feature_title"));
            listFeatures.add(modelFeatures);
        }
        rvFeatures.setAdapter(new AdapterFeatures(context, this, listFeatures));
        llFeatures.setVisibility(listFeatures.size() > 0 ? View.VISIBLE : View.GONE);

        // Runs last, after the variant list exists. If no variant is marked, index 0 is used and
        // its model_id replaces modelId. An empty models array makes getJSONObject(0) throw after
        // everything else is already drawn.
        showModel(selectedVariant());
    }

    /**
     * Gives the first index marked "true", or 0 when none is or the list is empty; the index also
     * fits models, because both are filled in the same loop.
     */
    private int selectedVariant() {
        for (int i = 0; i < listVariants.size(); i++) {
            if (listVariants.get(i).getIsSelected().equalsIgnoreCase("true")) {
                return i;
            }
        }
        return 0;
    }

    /** The chosen variant becomes the model shown and added to the cart. */
    private void showModel(int position) throws JSONException {
        JSONObject model = models.getJSONObject(position);
        modelId = model.getString("model_id");
        // productsaleprice arrives as text and is parsed, so "120" gives 120.0.
        salePrice = Double.parseDouble(model.getString("productsaleprice"));
        txtCartQty.setText("In cart: " + model.getString("cartqty"));
        // The price is redrawn with the add-ons already chosen, so switching variant keeps them in
        // the total.
        setPrice();
    }

    /** The variant's price plus the add-ons chosen. */
    private void setPrice() {
        double price = salePrice;
        for (ModelAddons modelAddons : listAddons) {
            // An add-on counts when isDefault is anything but "0"; the toggle only ever sets "0"
            // or "1".
            if (!modelAddons.getIsDefault().equalsIgnoreCase("0")) {
                price += Double.parseDouble(modelAddons.getPrice());
            }
        }
        // Whole totals drop the decimal: 120 plus a 15 add-on gives 135.0, shown as 135; adding a
        // 10.5 add-on as well gives 145.5, shown as is.
        txtPrice.setText("\u20B9 " + (price == Math.floor(price) ? String.valueOf((long) price) : String.valueOf(price)));
    }

    /** The ids of the add-ons chosen, e.g. "3,5"; "" when none. */
    private String chosenAddons() {
        String ids = "";
        for (ModelAddons modelAddons : listAddons) {
            if (!modelAddons.getIsDefault().equalsIgnoreCase("0")) {
                // The comma goes only before the second and later ids, so one chosen add-on gives
                // just its id.
                ids += (ids.isEmpty() ? "" : ",") + modelAddons.getId();
            }
        }
        return ids;
    }

    /**
     * Code 1: an image (opens the gallery), 3: a variant, 14: an add-on's ADD or REMOVE.
     */
    @Override
    public void onItemClickListener(int position, int type) {
        try {
            if (type == 1) {
                Intent intent = new Intent(context, FullScreenImageActivity.class);
                // The whole image list goes to the gallery; the tapped position is not passed.
                intent.putExtra("listImages", listImages);
                startActivity(intent);
            } else if (type == 3) {
                for (int i = 0; i < listVariants.size(); i++) {
                    // Exactly one variant ends up marked; showModel then switches modelId, price
                    // and cart count.
                    listVariants.get(i).setIsSelected(i == position ? "true" : "false");
                }
                adapterVariant.notifyDataSetChanged();
                showModel(position);
            } else if (type == 14) {
                // Toggles between "0" and "1"; setPrice then adds or drops that add-on's price.
                listAddons.get(position).setIsDefault(listAddons.get(position).getIsDefault().equalsIgnoreCase("0") ? "1" : "0");
                adapterAddons.notifyDataSetChanged();
                setPrice();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 200: logged in; 201: a review was posted. Either way the product is read again.
        if ((requestCode == 100 && resultCode == 200) || (requestCode == 101 && resultCode == 201)) {
            getProductData();
        }
    }
}
