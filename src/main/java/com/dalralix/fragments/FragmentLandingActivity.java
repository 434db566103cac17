/*
 * Builds the landing's home screen from the vendor JSON held under "data" in the host
 * LandingActivity's dataBundle, so the fragment must be attached to a LandingActivity because it
 * casts its host. onCreateView saves the category array and the title through AppUtils. It then
 * fills two lists: setCategories turns Productcategory into tiles and adds an offers tile at the
 * end, and setHomeSections maps each homesections entry to a model by its viewtype. The fragment
 * itself is passed to the adapters as their listeners and turns each tap into an activity launch.
 */
package com.dalralix.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dalralix.Models.ModelCategory;
import com.dalralix.R;
import com.dalralix.activity.LandingActivity;
import com.dalralix.adapter.AdapterCategoryShop;
import com.dalralix.listener.OnCustomItemClicListener;
import com.dalralix.utils.AppUtils;
import com.raltaza.Models.ItemDealOfTheDay;
import com.raltaza.Models.ModelBestOffer;
import com.raltaza.Models.ModelHomeSection;
import com.raltaza.Models.ModelJustLaunched;
import com.raltaza.Models.ModelSpecialOffer;
import com.raltaza.Models.ModelSpecialOfferNew;
import com.raltaza.Models.ModelSpecialOfferUpdated;
import com.raltaza.Models.ModelUnderTripleNine;
import com.raltaza.activity.Collection2ndActivity;
import com.raltaza.activity.CollectionActivity;
import com.raltaza.activity.OffersListActivity;
import com.raltaza.activity.ProductActivity;
import com.raltaza.activity.ProductDetailActivityNew;
import com.raltaza.activity.SubCategoryListActivity;
import com.raltaza.adapter.AdapterVendorHomeNew;
import com.raltaza.listener.OnCollectionClickListener;
import com.raltaza.listener.OnProductClickListener;
import com.raltaza.listener.OnProductClickListenerWithVariant;
import com.raltaza.listener.OnViewAllButtonClickListener;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * The landing's home: the shop's category tiles, ending with "Offer & Discount", and the home
 * sections. It reads the vendor data the landing loaded from the activity's dataBundle.
 */
public class FragmentLandingActivity extends Fragment implements OnCustomItemClicListener, OnViewAllButtonClickListener,
        OnProductClickListener, OnCollectionClickListener, OnProductClickListenerWithVariant {

    /**
     * This is only the offers tile's display name. onItemClickListener recognises that tile by its
     * position, not by this text.
     */
    static final String OFFER_TILE = "Offer & Discount";

    Context context;
    /**
     * Once setCategories completes, the last element is the offers tile, and the category tap
     * handler relies on that.
     */
    ArrayList<ModelCategory> listCategory = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_landing, container, false);
        context = getActivity();
        RecyclerView rvShopCategory = view.findViewById(R.id.rvShopCategory);
        RecyclerView rvHome = view.findViewById(R.id.rvHome);
        // With nested scrolling turned off, both lists pass scrolling to their parent instead of
        // scrolling on their own.
        rvShopCategory.setNestedScrollingEnabled(false);
        rvHome.setNestedScrollingEnabled(false);
        // All four steps share one try block, so a JSONException stops every later step. For
        // example, a missing homesections key leaves the categories shown but the home list with
        // no adapter.
        try {
            JSONObject data = new JSONObject(((LandingActivity) getActivity()).dataBundle.getString("data"));
            // The product list's category button reads these back.
            AppUtils.setShopCategory(context, data.getJSONArray("Productcategory").toString());
            AppUtils.setShopname(context, ((LandingActivity) getActivity()).dataBundle.getString("title"));
            setCategories(rvShopCategory, data.getJSONArray("Productcategory"));
            setHomeSections(rvHome, data.getJSONArray("homesections"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return view;
    }

    /**
     * Each category's Productsubcategory is kept as raw JSON text and passed to
     * SubCategoryListActivity unparsed. The name is capitalised through AppUtils before display.
     */
    private void setCategories(RecyclerView recyclerView, JSONArray categories) throws JSONException {
        for (int i = 0; i < categories.length(); i++) {
            JSONObject jsonObject = categories.getJSONObject(i);
            ModelCategory modelCategory = new ModelCategory();
            modelCategory.setId(jsonObject.getString("id"));
            modelCategory.setIcon(jsonObject.getString("icon"));
            modelCategory.setName(AppUtils.capitalizeFirstLetter(jsonObject.getString("name")));
            modelCategory.setProductsubcategory(jsonObject.getString("Productsubcategory"));
            listCategory.add(modelCategory);
        }
        // The offers tile has only a name, and its id, icon and subcategory text keep their
        // defaults.
        ModelCategory offers = new ModelCategory();
        offers.setName(OFFER_TILE);
        listCategory.add(offers);

        // The key for the grid flag comes from a string resource. If the merchant settings lack
        // that key, getString throws after listCategory is filled but before any adapter is set.
        String grid = new JSONObject(AppUtils.getMerchantCustomSettings(context))
                .getString(getString(R.string.is_category_grid_layout));
        // A value of "1", in any case, gives a grid of four columns, and any other value gives a
        // single column. The same flag is also passed to the adapter.
        recyclerView.setLayoutManager(grid.equalsIgnoreCase("1")
                ? new GridLayoutManager(context, 4) : new LinearLayoutManager(context));
        recyclerView.setAdapter(new AdapterCategoryShop(context, this, listCategory, grid));
    }

    /**
     * Each section's viewtype picks its model class, which the home adapter draws by.
     */
    private void setHomeSections(RecyclerView recyclerView, JSONArray sections) throws JSONException {
        // detail and itemType run in parallel, so index i of both lists describes the same shown
        // section.
        ArrayList<Object> detail = new ArrayList<>();
        ArrayList<Integer> itemType = new ArrayList<>();
        for (int i = 0; i < sections.length(); i++) {
            JSONObject section = sections.getJSONObject(i);
            int viewType = section.getInt("viewtype");
            ModelHomeSection model;
            switch (viewType) {
                case 1:
                    model = new ItemDealOfTheDay();
                    break;
                case 2:
                    model = new ModelSpecialOffer();
                    break;
                case 3:
                    model = new ModelBestOffer();
                    break;
                case 4:
                    model = new ModelJustLaunched();
                    break;
                case 5:
                    model = new ModelUnderTripleNine();
                    break;
                case 6:
                    model = new ModelSpecialOfferUpdated();
                    break;
                case 7:
                    model = new ModelSpecialOfferNew();
                    break;
                // Viewtypes outside 1 to 7 are skipped before anything is added, which keeps the
                // two lists aligned. For example, viewtypes 1, 9, 4 give itemType 1, 4.
                default:
                    continue;
            }
            model.setType(section.getString("type"));
            model.setCategoryName(section.getString("categoryName"));
            model.setCollectiondetailid(section.getString("collectiondetailid"));
            model.setImagepath(section.getString("imagepath"));
            // The section's items are stored as JSON text, not as parsed objects.
            model.setColitems(section.getJSONArray("colitems").toString());
            detail.add(model);
            itemType.add(viewType);
        }
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        // The fragment fills several listener roles here: item clicks, view-all clicks, collection
        // clicks and product clicks.
        recyclerView.setAdapter(new AdapterVendorHomeNew(context, this, detail, itemType, this, this, this));
    }

    /** A category tile: as the drawer does; the last tile opens the offers. */
    @Override
    public void onItemClickListener(int position, int type) {
        // The last position is the offers tile that setCategories added. Any other position passes
        // that category's name and raw Productsubcategory text on.
        if (position == listCategory.size() - 1) {
            startActivity(new Intent(context, OffersListActivity.class));
            return;
        }
        Intent intent = new Intent(context, SubCategoryListActivity.class);
        intent.putExtra("title", listCategory.get(position).getName());
        intent.putExtra("Productsubcategory", listCategory.get(position).getProductsubcategory());
        startActivity(intent);
    }

    /** Product sections list their collection as tiles; ad sections as banners of their type. */
    @Override
    public void onViewAllButtonClickListener(int position, String collectiondetailid, String type, String categoryName) {
        // Only the type "normal", compared ignoring case, opens CollectionActivity, and every
        // other type opens Collection2ndActivity. The type itself is also passed on.
        Intent intent = new Intent(context, type.equalsIgnoreCase("normal") ? CollectionActivity.class : Collection2ndActivity.class);
        intent.putExtra("collectiondetailid", collectiondetailid);
        intent.putExtra("title", categoryName);
        intent.putExtra("type", type);
        startActivity(intent);
    }

    @Override
    public void onCollectionClickListener(int position, String productgroupid, String adname) {
        Intent intent = new Intent(context, ProductActivity.class);
        intent.putExtra("productgroupid", productgroupid);
        intent.putExtra("collectiondetailid", "");
        intent.putExtra("title", adname);
        startActivity(intent);
    }

    @Override
    public void onProductClickListenerWithVariant(int position, String productid, String modelid) {
        Intent intent = new Intent(context, ProductDetailActivityNew.class);
        intent.putExtra("productid", productid);
        intent.putExtra("model_id", modelid);
        startActivity(intent);
    }

    @Override
    public void onProductClickListener(int position, String productid, String modelid) {
        // Both product listeners open the same detail screen with the same extras.
        onProductClickListenerWithVariant(position, productid, modelid);
    }
}
