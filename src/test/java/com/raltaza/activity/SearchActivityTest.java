/*
 * Checks searching and category browsing from a product list, with each next screen started from
 * the intent the previous one fired. Each test first calls shopChosen("0"). One test covers the
 * search screen's empty-input toast and the title of its results. Another covers a search that
 * matches nothing, along with its filter sheet. The last covers the category and subcategory lists
 * opened by the category button.
 */
package com.raltaza.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.raltaza.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class SearchActivityTest extends CatalogHarness {

    @Test
    public void searchFromTheProductListShowsTheSearchedProducts() throws Exception {
        shopChosen("0");
        CategoryProductListActivity fruits = category("111", "Fresh fruits");
        click(fruits, R.id.imgSearch1);
        SearchActivity search = start(SearchActivity.class, shadowOf(fruits).getNextStartedActivity());
        click(search, R.id.btnSearch);
        waitForToast("Please enter a product name");
        ((EditText) search.findViewById(R.id.edtSearch)).setText(" tea ");
        // The query was typed as " tea " with spaces around it. The results screen's title is
        // expected to read plain "tea", and Green Tea is expected to be the only match.
        click(search, R.id.btnSearch);

        SearchedProductActivity found = list(SearchedProductActivity.class, shadowOf(search).getNextStartedActivity());
        assertEquals("tea", found.txtTitle.getText().toString());
        assertEquals("[Green Tea]", names(found).toString());
    }

    @Test
    public void nothingFoundShowsNoDataAndTheFilterSheetAsksForAFilter() throws Exception {
        shopChosen("0");
        // Starts the results screen directly from a searchtext extra. "zzz" is expected to match
        // no product, so the no-data text is shown.
        SearchedProductActivity found = list(SearchedProductActivity.class, new Intent().putExtra("searchtext", "zzz"));
        assertTrue(shown(found.txtNoData));
        click(found, R.id.rlFilters);
        // No filter has been chosen, so Apply is refused with a toast, and the sheet is still
        // expected to be showing afterwards.
        ShadowDialog.getLatestDialog().findViewById(R.id.tvApply).performClick();
        waitForToast("Please select atleast one filter");
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void theCategoryButtonListsTheShopsCategories() throws Exception {
        shopChosen("0");
        CategoryProductListActivity fruits = category("111", "Fresh fruits");
        click(fruits, R.id.rlCategory);
        CategoryListActivity categories = start(CategoryListActivity.class, shadowOf(fruits).getNextStartedActivity());
        assertEquals("Dalralix Store", categories.txtTitle.getText().toString());
        assertEquals(3, categories.rvCategory.getAdapter().getItemCount());
        // Index 2 is the last of the three categories. Tapping it opens its subcategory list,
        // which takes the category's name as its title.
        assertEquals("Ready meals", text(row(categories.rvCategory, 2), R.id.txtCategory));
        row(categories.rvCategory, 2).performClick();

        SubCategoryListActivity meals = start(SubCategoryListActivity.class, shadowOf(categories).getNextStartedActivity());
        assertEquals("Ready meals", meals.txtTitle.getText().toString());
        assertEquals("Non-veg meals", text(row(meals.rvCategory, 1), R.id.txtCategory));
    }
}
