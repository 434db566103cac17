/*
 * Exercises browsing from category to products and the product list screen. It covers navigation
 * by category level, paging, one or two columns, the category strip, the sort and filter sheets,
 * and the cart buttons on rows. Each test stores shop state with shopChosen, then opens a list
 * through list, category or fruitsAndVegetables, which wait for the first page and any follow-up
 * page. After a sort, filter or login, a test waits with reloaded before reading listProduct.
 * Filter choices live in static fields of CustomBottomSheetFilterFragment, reset before each test,
 * so a later sheet in the same test opens with earlier choices. Cart quantities are read from the
 * server's store while holding its lock.
 */
package com.raltaza.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;

import com.dalralix.activity.LandingActivity;
import com.raltaza.R;
import com.raltaza.Models.ModelProducts;
import com.raltaza.fragments.CustomBottomSheetFilterFragment;
import com.raltaza.fragments.CustomBottomSheetSortByFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class CategoryProductListActivityTest extends CatalogHarness {

    @Test
    public void drawerCategoryLeadsToProductsByTheCategoryLevel() throws Exception {
        final LandingActivity landing = landing("1");
        final RecyclerView drawer = landing.findViewById(com.dalralix.R.id.rvCategory);
        // The drawer fills asynchronously. Waiting for all three category rows means row 0 is
        // clicked only after the categories have arrived.
        waitFor(() -> drawer.getAdapter() != null && drawer.getAdapter().getItemCount() == 3);
        row(drawer, 0).performClick();
        Intent next = shadowOf(landing).getNextStartedActivity();
        assertEquals(SubCategoryListActivity.class.getName(), next.getComponent().getClassName());

        SubCategoryListActivity subCategories = start(SubCategoryListActivity.class, next);
        RecyclerView rows = subCategories.findViewById(R.id.rvCategory);
        assertEquals("Staples", text(row(rows, 1), R.id.txtCategory));
        // Level 3: a later row opens its sub-sub-categories; the first row opens its products at once.
        row(rows, 1).performClick();
        next = shadowOf(subCategories).getNextStartedActivity();
        assertEquals(SubSubCategoryListActivity.class.getName(), next.getComponent().getClassName());
        // In a level-3 shop, row 0 opens products directly, and its intent hands the product list
        // level "2".
        row(rows, 0).performClick();
        Intent fruitsAndVegetables = shadowOf(subCategories).getNextStartedActivity();
        assertEquals("2", fruitsAndVegetables.getStringExtra("merchant_category_level"));

        // next still holds row 1's intent; row 0's intent went into its own variable so it could
        // not be taken for it.
        SubSubCategoryListActivity subSubCategories = start(SubSubCategoryListActivity.class, next);
        rows = subSubCategories.findViewById(R.id.rvCategory);
        assertEquals("Pulses", text(row(rows, 1), R.id.txtCategory));
        row(rows, 1).performClick();
        CategoryProductListActivity pulses = list(CategoryProductListActivity.class, shadowOf(subSubCategories).getNextStartedActivity());
        assertEquals("Pulses", pulses.txtTitle.getText().toString());
        assertEquals("[Yellow Lentils, Chickpeas]", names(pulses).toString());
        assertEquals("Chickpeas", text(row(pulses.rvProducts, 1), R.id.tvproductName));

        // Level 2: every row opens its products.
        com.raltaza.utils.AppUtils.setMerchantCategoryLevel(context, "2");
        row(subCategories.rvCategory, 1).performClick();
        next = shadowOf(subCategories).getNextStartedActivity();
        assertEquals(CategoryProductListActivity.class.getName(), next.getComponent().getClassName());
        // At level 2, "Staples" (id "12") lists the products of all its sub-sub-categories:
        // Pulses' two plus two more.
        assertEquals("12", next.getStringExtra("category_id"));
        assertEquals("[Basmati Rice, Rolled Oats, Yellow Lentils, Chickpeas]", names(list(CategoryProductListActivity.class, next)).toString());
    }

    /** The product list as SubCategoryListActivity's first row opens it: fruits and vegetables, 34 products. */
    private CategoryProductListActivity fruitsAndVegetables() throws Exception {
        return list(CategoryProductListActivity.class, new Intent().putExtra("subsubcatid", "11").putExtra("category_id", "11")
                .putExtra("category_list", new java.util.ArrayList<>()).putExtra("title", "Fruits and vegetables")
                .putExtra("merchant_category_level", "2"));
    }

    @Test
    public void listPagesBy32InTwoColumnsWhileScrolling() throws Exception {
        // "0" turns IS_SINGLE_ROW_PRODUCT off, which gives the two-column grid.
        shopChosen("0");
        final CategoryProductListActivity list = fruitsAndVegetables();
        assertEquals(2, ((GridLayoutManager) list.rvProducts.getLayoutManager()).getSpanCount());
        // The first page holds 32 of the category's 34 products, so one more page must be fetched.
        assertEquals(32, list.listProduct.size());
        assertEquals("Bananas", text(row(list.rvProducts, 0), R.id.tvproductName));

        // A page that fails is asked for again on the next scroll.
        server.stop();
        row(list.rvProducts, 31);
        waitForToast("Failed to connect server");
        restart(seed());
        // Scrolling back up and down again must re-request the failed page, which shows a failure
        // does not mark the page as fetched.
        row(list.rvProducts, 0);
        row(list.rvProducts, 31);
        waitFor(() -> list.listProduct.size() == 34);
        row(list.rvProducts, 33);
        waitFor(() -> list.isLastPAge);
        // 34 distinct ids, matching the adapter's count, prove no page was appended twice after
        // the retry.
        Set<String> ids = new HashSet<>();
        for (ModelProducts product : list.listProduct) {
            ids.add(product.getId());
        }
        assertEquals(34, ids.size());
        assertEquals(34, list.rvProducts.getAdapter().getItemCount());
        assertFalse(shown(list.txtNoData));
    }

    @Test
    public void oneColumnByTheMerchantSetting() throws Exception {
        // "1" gives one column, whose rows also show the description and the customizable label.
        shopChosen("1");
        CategoryProductListActivity list = category("111", "Fresh fruits");
        assertEquals(1, ((GridLayoutManager) list.rvProducts.getLayoutManager()).getSpanCount());
        assertEquals("Ripe yellow bananas.", text(row(list.rvProducts, 0), R.id.txtDescription));
        assertTrue(shown(row(list.rvProducts, 0).findViewById(R.id.txtCustomoizable)));
        // DiscountProductActivity fits list's bound, so it is a CategoryProductListActivity; its
        // rows get the same out-of-stock check.
        onlyRowsOutOfStockSaySo(list(DiscountProductActivity.class, new Intent()));
    }

    @Test
    public void categoryStripSwitchesCategory() throws Exception {
        shopChosen("0");
        // The screen gets the sub-sub-category JSON of the first category's first subcategory,
        // read straight from the store.
        SubSubCategoryListActivity subSubCategories = start(SubSubCategoryListActivity.class, new Intent().putExtra("title", "Fruits and vegetables")
                .putExtra("Productsubsubcategory", server.store().list("Productcategory").getJSONObject(0)
                        .getJSONArray("Productsubcategory").getJSONObject(0).getString("Productsubsubcategory")));
        row(subSubCategories.rvCategory, 0).performClick();
        CategoryProductListActivity fruits = list(CategoryProductListActivity.class, shadowOf(subSubCategories).getNextStartedActivity());
        assertEquals("Fresh vegetables", text(row(fruits.rvCategory, 1), R.id.txtCategory));

        // Picking another strip entry finishes this list and starts a new one for that category,
        // rather than reloading in place.
        row(fruits.rvCategory, 1).performClick();
        assertTrue(fruits.isFinishing());
        CategoryProductListActivity vegetables = list(CategoryProductListActivity.class, shadowOf(fruits).getNextStartedActivity());
        assertEquals("Fresh vegetables", vegetables.txtTitle.getText().toString());
        assertEquals("Tomatoes", names(vegetables).get(0));
        assertTrue(names(vegetables).contains("Carrots"));
        assertFalse(names(vegetables).contains("Bananas"));
        // The chosen strip position stays in a static field, which is why CatalogHarness resets it
        // before each test.
        assertEquals(1, CategoryProductListActivity.selectedPosition);
    }

    private void sortBy(CategoryProductListActivity list, int radio) throws Exception {
        click(list, R.id.rlSort);
        // The sort sheet is found by its fragment tag "Dialog". Clicking a radio applies the sort
        // with no separate confirm step.
        CustomBottomSheetSortByFragment sheet = (CustomBottomSheetSortByFragment) list.getSupportFragmentManager().findFragmentByTag("Dialog");
        sheet.getDialog().findViewById(radio).performClick();
        reloaded(list);
    }

    /** A seed number of each row's product, in list order. */
    private List<Integer> seed(CategoryProductListActivity list, String key) throws Exception {
        List<Integer> values = new ArrayList<>();
        for (ModelProducts product : list.listProduct) {
            // Dashes are stripped so a dash-separated seed value parses as one integer to compare.
            values.add(Integer.parseInt(server.store().product(product.getId()).getString(key).replace("-", "")));
        }
        return values;
    }

    private static List<Integer> discounts(CategoryProductListActivity list) {
        List<Integer> values = new ArrayList<>();
        for (ModelProducts product : list.listProduct) {
            int mrp = Integer.parseInt(product.getModelmrp());
            // The discount is in tenths of a percent, truncated: MRP 100 and sale price 80 give 20
            // * 1000 / 100 = 200, that is 20.0 %.
            values.add((mrp - Integer.parseInt(product.getProductsaleprice())) * 1000 / mrp);
        }
        return values;
    }

    private static List<Integer> sorted(List<Integer> values, boolean descending) {
        // Sorting a copy and comparing it with the original proves the original is already in that
        // order; ties pass either way.
        List<Integer> sorted = new ArrayList<>(values);
        Collections.sort(sorted);
        if (descending) {
            Collections.reverse(sorted);
        }
        return sorted;
    }

    @Test
    public void eachSortReordersTheList() throws Exception {
        shopChosen("0");
        CategoryProductListActivity list = fruitsAndVegetables();
        List<String> relevance = names(list);

        sortBy(list, R.id.rbPriceLowestFirst);
        assertEquals(sorted(prices(list), false), prices(list));
        // Lowest price first must put Garlic at the top.
        assertEquals("Garlic", text(row(list.rvProducts, 0), R.id.tvproductName));
        sortBy(list, R.id.rbPriceHighest);
        assertEquals(sorted(prices(list), true), prices(list));
        // A sort reloads from the first page, so the list holds 32 rows again, not the whole
        // category.
        assertEquals(32, list.listProduct.size());
        click(list, R.id.rlSort);
        // The reopened sheet shows the last chosen sort checked, so the choice outlives the sheet.
        assertTrue(((RadioButton) ((CustomBottomSheetSortByFragment) list.getSupportFragmentManager().findFragmentByTag("Dialog"))
                .getDialog().findViewById(R.id.rbPriceHighest)).isChecked());
        ((CustomBottomSheetSortByFragment) list.getSupportFragmentManager().findFragmentByTag("Dialog")).getDialog()
                .findViewById(R.id.rbDiscount).performClick();
        reloaded(list);
        assertEquals(sorted(discounts(list), true), discounts(list));
        sortBy(list, R.id.rbNewArrivals);
        assertEquals(sorted(seed(list, "added"), true), seed(list, "added"));
        sortBy(list, R.id.rbSale);
        assertEquals(sorted(seed(list, "sold"), true), seed(list, "sold"));
        sortBy(list, R.id.rbRelevance);
        // Relevance must restore exactly the order of the first load.
        assertEquals(relevance, names(list));
    }

    private Dialog filters(CategoryProductListActivity list) {
        click(list, R.id.rlFilters);
        // The latest dialog is the filter sheet the click just opened.
        return ShadowDialog.getLatestDialog();
    }

    private static void tick(Dialog sheet, int pane, int rows, int position) {
        // Tapping a tab switches the sheet to that pane; then the row at the given position is
        // selected.
        sheet.findViewById(pane).performClick();
        row((RecyclerView) sheet.findViewById(rows), position).performClick();
    }

    @Test
    public void filterSheetFiltersTheListAndResetClearsIt() throws Exception {
        shopChosen("0");
        final CategoryProductListActivity list = fruitsAndVegetables();
        Dialog sheet = filters(list);
        assertTrue(shown(sheet.findViewById(R.id.rlBrand)));
        RecyclerView brands = sheet.findViewById(R.id.rvBrands);
        assertEquals(2, brands.getAdapter().getItemCount());
        ((EditText) sheet.findViewById(R.id.edtSearch)).setText("sun");
        idle();
        // Typing in the search box filters the brand rows as you type: two brands narrow to the
        // one matching "sun".
        assertEquals(1, brands.getAdapter().getItemCount());
        assertEquals("Sunmori", text(row(brands, 0), R.id.txtMarket));
        row(brands, 0).performClick();
        tick(sheet, R.id.tvPrice, R.id.rvPrice, 0);
        assertTrue(shown(sheet.findViewById(R.id.rlPrice)));
        assertFalse(shown(sheet.findViewById(R.id.rlBrand)));
        // Apply closes the sheet and reloads with both choices combined: brand "2" and the first
        // price preset, which caps prices at 50.
        sheet.findViewById(R.id.tvApply).performClick();
        reloaded(list);
        assertFalse(sheet.isShowing());
        assertTrue(names(list).contains("Tomatoes"));
        for (ModelProducts product : list.listProduct) {
            assertEquals("2", server.store().product(product.getId()).getString("brand_id"));
            assertTrue(Integer.parseInt(product.getProductsaleprice()) <= 50);
        }

        // A typed range: min >= max is refused; else it stands for the price presets.
        sheet = filters(list);
        sheet.findViewById(R.id.tvPrice).performClick();
        ((EditText) sheet.findViewById(R.id.edtMin)).setText("120");
        ((EditText) sheet.findViewById(R.id.edtMax)).setText("120");
        sheet.findViewById(R.id.tvApply).performClick();
        // An equal minimum and maximum is refused too, and the sheet stays open.
        waitForToast("Minimum price should not be greater than maximum price");
        assertTrue(sheet.isShowing());
        ((EditText) sheet.findViewById(R.id.edtMin)).setText("60");
        sheet.findViewById(R.id.tvApply).performClick();
        reloaded(list);
        // The typed range is kept as "min-max" in a static field, from which the next sheet
        // refills its fields.
        assertEquals("60-120", CustomBottomSheetFilterFragment.manualPrice);
        for (int price : prices(list)) {
            assertTrue(price >= 60 && price <= 120);
        }
        // The next sheet opens with the typed range.
        assertEquals("60", ((EditText) filters(list).findViewById(R.id.edtMin)).getText().toString());

        // Reset is clicked on the sheet just opened and must bring back the unfiltered first page.
        ShadowDialog.getLatestDialog().findViewById(R.id.tvReset).performClick();
        reloaded(list);
        assertEquals(32, list.listProduct.size());
        assertEquals("Bananas", names(list).get(0));

        sheet = filters(list);
        // On the tenths scale of discounts, discount preset 2 must keep only products with at
        // least 20.0 % off.
        tick(sheet, R.id.tvDiscount, R.id.rvDiscount, 2);
        sheet.findViewById(R.id.tvApply).performClick();
        reloaded(list);
        for (int discount : discounts(list)) {
            assertTrue(discount >= 200);
        }

        filters(list).findViewById(R.id.tvReset).performClick();
        reloaded(list);
        sheet = filters(list);
        sheet.findViewById(R.id.tvType).performClick();
        // No product of this category is non-veg, so the list shows "no data" and the type filter
        // holds "2".
        sheet.findViewById(R.id.rlTypeNonVeg).performClick();
        sheet.findViewById(R.id.tvApply).performClick();
        reloaded(list);
        assertTrue(shown(list.txtNoData));
        assertEquals("2", CustomBottomSheetFilterFragment.isVegNonVegFilter);
        filters(list).findViewById(R.id.tvReset).performClick();
        // The list was empty with "no data" shown, so reloaded would return at once; this waits
        // for the full page instead.
        waitFor(() -> list.listProduct.size() == 32);
        assertFalse(shown(list.txtNoData));

        // Reset cleared the typed range and the type too.
        sheet = filters(list);
        // The first offer must narrow the list to its two products.
        tick(sheet, R.id.tvOffers, R.id.rvOffers, 0);
        assertEquals("10% off on fruits", text(row((RecyclerView) sheet.findViewById(R.id.rvOffers), 0), R.id.txtMarket));
        sheet.findViewById(R.id.tvApply).performClick();
        reloaded(list);
        assertEquals("[Bananas, Red Apples]", names(list).toString());

        // A type chosen on a sheet closed without Apply is not applied by a later Apply.
        sheet = filters(list);
        sheet.findViewById(R.id.tvType).performClick();
        sheet.findViewById(R.id.rlTypeNonVeg).performClick();
        // Cancelling must discard the type picked on that sheet, so the next Apply keeps only the
        // offer filter.
        sheet.cancel();
        idle();
        filters(list).findViewById(R.id.tvApply).performClick();
        reloaded(list);
        assertEquals("", CustomBottomSheetFilterFragment.isVegNonVegFilter);
        assertEquals("[Bananas, Red Apples]", names(list).toString());

        // A list opened without its category takes a reset too.
        CategoryProductListActivity none = start(CategoryProductListActivity.class, new Intent().putExtra("subsubcatid", "")
                .putExtra("category_list", new ArrayList<>()).putExtra("title", "Fruits and vegetables"));
        // Reset on a list with no category id must not load anything; the list stays empty.
        filters(none).findViewById(R.id.tvReset).performClick();
        idle();
        assertEquals(0, none.listProduct.size());
    }

    @Test
    public void availabilityFilterKeepsWhatIsInStock() throws Exception {
        shopChosen("0");
        CategoryProductListActivity chips = category("211", "Chips");
        // Row 1 of Chips is out of stock. The first availability option must then drop it and
        // leave only the product in stock.
        assertTrue(shown(row(chips.rvProducts, 1).findViewById(R.id.txtOutOfStock)));
        Dialog sheet = filters(chips);
        tick(sheet, R.id.tvAvailability, R.id.rvAvailability, 0);
        sheet.findViewById(R.id.tvApply).performClick();
        reloaded(chips);
        assertEquals("[Salted Potato Chips]", names(chips).toString());
    }

    /** The quantity of the model in the seed customer's cart at outlet 1, on the stand-in; 0 when not there. */
    private int inCart(String modelId) {
        // The lock on the store object is held while reading the cart map.
        synchronized (server.store()) {
            Integer quantity = server.store().cart("7", "1").get(modelId);
            return quantity == null ? 0 : quantity;
        }
    }

    @Test
    public void cartAddPlusMinusAndRemoveFollowTheServerAndTheBadge() throws Exception {
        shopChosen("0");
        assertEquals(200, shadowOf(logIn(new Intent())).getResultCode());
        // A second screen is kept open behind the list to check that its badge follows cart
        // changes too.
        SubCategoryListActivity behind = start(SubCategoryListActivity.class, new Intent().putExtra("title", "Grocery")
                .putExtra("Productsubcategory", server.store().list("Productcategory").getJSONObject(0).getString("Productsubcategory")));
        final CategoryProductListActivity list = category("111", "Fresh fruits");
        final View apples = row(list.rvProducts, 1);
        assertEquals("Red Apples", text(apples, R.id.tvproductName));

        // Adding sets the server quantity to 1, shows badge "1" on both screens, and swaps the Add
        // button for the plus/minus control.
        apples.findViewById(R.id.rlAddToCart).performClick();
        waitFor(() -> inCart("1021") == 1 && shown(list.tvCartCount));
        assertEquals("1", list.tvCartCount.getText().toString());
        assertTrue(shown(behind.tvCartCount));
        assertEquals("1", behind.tvCartCount.getText().toString());
        assertTrue(shown(apples.findViewById(R.id.llAddToCart)));

        for (int quantity = 2; quantity <= 4; quantity++) {
            apples.findViewById(R.id.rlAdd).performClick();
            // Each plus is awaited before the next, so every click starts from the quantity the
            // server confirmed.
            final int expected = quantity;
            waitFor(() -> inCart("1021") == expected);
            assertEquals("" + quantity, text(apples, R.id.txtCartCount));
        }
        // Red Apples: at most 4 an order.
        apples.findViewById(R.id.rlAdd).performClick();
        waitForToast("Stock is over");
        assertEquals("4", text(apples, R.id.txtCartCount));
        assertEquals(4, inCart("1021"));

        // After one awaited minus, three more are clicked with only idle() between them. Just the
        // end state is waited for: quantity 0, badges hidden, the Add button back.
        apples.findViewById(R.id.rlRemove).performClick();
        waitFor(() -> inCart("1021") == 3);
        for (int i = 0; i < 3; i++) {
            apples.findViewById(R.id.rlRemove).performClick();
            idle();
        }
        waitFor(() -> inCart("1021") == 0 && !shown(list.tvCartCount));
        assertFalse(shown(behind.tvCartCount));
        assertTrue(shown(row(list.rvProducts, 1).findViewById(R.id.rlAddToCart)));
    }

    @Test
    public void aRefusedCartChangeShowsTheServersMessage() throws Exception {
        shopChosen("0");
        logIn(new Intent());
        CategoryProductListActivity list = category("111", "Fresh fruits");
        View bananas = row(list.rvProducts, 0);
        bananas.findViewById(R.id.rlAddToCart).performClick();
        waitFor(() -> inCart("1011") == 1);
        // The cart is emptied elsewhere (another device) before the next +.
        synchronized (server.store()) {
            server.store().cart("7", "1").clear();
        }
        // The server refuses a plus for a line no longer in the cart; its message is shown and
        // nothing is re-added.
        bananas.findViewById(R.id.rlAdd).performClick();
        waitForToast("This product is not in your cart");
        assertEquals(0, inCart("1011"));
    }

    @Test
    public void guestAddOpensLoginAndTheListReloadsOnceWithoutDuplicates() throws Exception {
        shopChosen("0");
        synchronized (server.store()) {
            // The customer's cart gets 2 of model 1031 before login, so the reloaded rows must
            // show it.
            server.store().cart("7", "1").put("1031", 2);
        }
        CategoryProductListActivity list = fruitsAndVegetables();
        // A guest's add opens login for a result with request code 101 and puts nothing in the
        // cart.
        row(list.rvProducts, 0).findViewById(R.id.rlAddToCart).performClick();
        ShadowActivity.IntentForResult login = shadowOf(list).getNextStartedActivityForResult();
        assertEquals(LoginActivity.class.getName(), login.intent.getComponent().getClassName());
        assertEquals(101, login.requestCode);
        assertEquals(0, inCart("1011"));

        // The code that logIn's finished LoginActivity set is handed back to the list as its
        // result for request 101.
        shadowOf(list).receiveResult(login.intent, shadowOf(logIn(login.intent)).getResultCode(), null);
        assertTrue(list.rvProducts.hasPendingAdapterUpdates()); // the emptied list is not drawn from
        reloaded(list);
        // 32 rows with 32 distinct ids prove the login reloaded the first page once, rather than
        // appending it again.
        Set<String> ids = new HashSet<>();
        for (ModelProducts product : list.listProduct) {
            ids.add(product.getId());
        }
        assertEquals(32, list.listProduct.size());
        assertEquals(32, ids.size());
        // The customer's own cart now shows on the reloaded rows.
        View tomatoes = row(list.rvProducts, names(list).indexOf("Tomatoes"));
        // Tomatoes' row shows the 2 seeded for model 1031 before login.
        assertEquals("2", text(tomatoes, R.id.txtCartCount));
    }
}
