package com.raltaza.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.dalralix.ShopHarness;
import com.raltaza.Models.ModelProducts;
import com.raltaza.R;
import com.raltaza.fragments.CustomBottomSheetFilterFragment;
import com.raltaza.utils.AppUtils;

import org.json.JSONObject;
import org.junit.Before;

import java.util.ArrayList;
import java.util.List;

/** The shop as the splash and the landing leave it, and the product list's rows, for the catalog tests. */
abstract class CatalogHarness extends ShopHarness {

    @Before
    public void freshStatics() {
        // The filter sheet and the list keep choices in static fields. These outlive the activity
        // and carry between tests in the same JVM, so each test starts unfiltered on category 0.
        CustomBottomSheetFilterFragment.isVegNonVegFilter = "";
        CustomBottomSheetFilterFragment.manualPrice = "";
        CustomBottomSheetFilterFragment.typeSelectedPosition = "";
        CategoryProductListActivity.selectedPosition = 0;
    }

    /** What the splash and the landing store: the shop, its category level, outlet 1, its settings and categories. */
    void shopChosen(String singleRow) throws Exception {
        AppUtils.setMerchantId(context, "21");
        // The category level decides whether a sub-category row opens sub-sub-categories or
        // products.
        AppUtils.setMerchantCategoryLevel(context, server.store().object("shop").getString("merchantCategoryLevel"));
        AppUtils.setSelectedOutlet(context, server.store().outlet("1").toString());
        // IS_SINGLE_ROW_PRODUCT "1" gives one column and "0" gives two.
        AppUtils.setMerchantCustomSettings(context, new JSONObject().put("IS_SINGLE_ROW_PRODUCT", singleRow).put("IS_CATEGORY_GRID_LAYOUT", "1"));
        AppUtils.setShopCategory(context, server.store().list("Productcategory").toString());
        AppUtils.setShopname(context, "Dalralix Store");
    }

    /**
     * Starts a product list screen and waits for its first page (or its "no data"), and for the next
     * page that a short first page asks for at once, so that reply can't come after a later reload.
     */
    <T extends CategoryProductListActivity> T list(Class<T> type, Intent intent) throws Exception {
        final T activity = start(type, intent);
        waitFor(() -> !shown(activity.progressBar));
        idle();
        // A short first page starts its next request while the idle step above draws. isLoading is
        // therefore read only after that idle.
        waitFor(() -> !activity.isLoading);
        idle();
        return activity;
    }

    /** The product list as SubSubCategoryListActivity opens it, for a third-level category. */
    CategoryProductListActivity category(String id, String name) throws Exception {
        // The id goes under both extras, with an empty category list, as
        // SubSubCategoryListActivity sends it.
        return list(CategoryProductListActivity.class, new Intent().putExtra("subsubcatid", id).putExtra("category_id", id)
                .putExtra("category_list", new ArrayList<>()).putExtra("title", name).putExtra("merchant_category_level", "3"));
    }

    /** Waits for the list to be loaded again after a sort, filter or login emptied it. */
    static void reloaded(final CategoryProductListActivity activity) throws Exception {
        // The list is emptied before a reload, so waiting for rows alone would hang on an empty
        // result. "No data" ends the wait too.
        waitFor(() -> activity.listProduct.size() > 0 || shown(activity.txtNoData));
        idle();
    }

    static List<String> names(CategoryProductListActivity activity) {
        List<String> names = new ArrayList<>();
        for (ModelProducts product : activity.listProduct) {
            names.add(product.getName());
        }
        return names;
    }

    static List<Integer> prices(CategoryProductListActivity activity) {
        List<Integer> prices = new ArrayList<>();
        for (ModelProducts product : activity.listProduct) {
            // Prices are parsed as whole numbers, so a decimal price would throw here.
            prices.add(Integer.parseInt(product.getProductsaleprice()));
        }
        return prices;
    }

    /** Scrolls through the whole list: only the rows of products out of stock show the label. */
    static void onlyRowsOutOfStockSaySo(CategoryProductListActivity activity) {
        for (int i = 0; i < activity.listProduct.size(); i++) {
            ModelProducts product = activity.listProduct.get(i);
            // A maxorderqty below 1 means out of stock. The product name labels a failing row.
            assertEquals(product.getName(), Integer.parseInt(product.getMaxorderqty()) < 1,
                    shown(row(activity.rvProducts, i).findViewById(R.id.txtOutOfStock)));
        }
    }

    /** The drawn row at this position of a list. */
    static View row(RecyclerView list, int position) {
        // RecyclerView binds only rows on screen. Without the scroll and idle,
        // findViewHolderForAdapterPosition returns null for a far row.
        list.scrollToPosition(position);
        idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
