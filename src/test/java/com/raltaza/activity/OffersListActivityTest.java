/*
 * Robolectric tests of the offer screens and the product lists they lead to, using
 * CatalogHarness's list and category helpers. Tests choose a shop where the screen needs one, open
 * a screen, and check its rows and where a tap leads. An offer leads to its products with a sort
 * sheet, and the discount row to discounted products with a brand filter. A collection leads to
 * its product group, a product's offer icon to its offers, and the checkout's coupon list back
 * with the chosen code. The last test checks that a row's expanded text does not survive the row
 * being rebound.
 */
package com.raltaza.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.raltaza.Models.ModelProducts;
import com.raltaza.R;
import com.raltaza.fragments.CustomBottomSheetSortByFragment;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class OffersListActivityTest extends CatalogHarness {

    private OffersListActivity offers() throws Exception {
        final OffersListActivity offers = start(OffersListActivity.class, new Intent());
        // Waits for the progress bar to hide, then idles so the offer rows are laid out before
        // row() reads them.
        waitFor(() -> !shown(offers.progressbar));
        idle();
        return offers;
    }

    @Test
    public void anOfferOpensItsProductsWithItsOwnSortSheet() throws Exception {
        shopChosen("0");
        OffersListActivity offers = offers();
        View fruits = row(offers.rvOffer, 0);
        // Three offers in all, with the fruit offer first.
        assertEquals(3, offers.rvOffer.getAdapter().getItemCount());
        assertEquals("FRUIT10", text(fruits, R.id.txtCode));
        assertEquals("Get 10% off on fresh fruits.", text(fruits, R.id.txtDesc));
        fruits.performClick();

        OfferProductsActivity products = list(OfferProductsActivity.class, shadowOf(offers).getNextStartedActivity());
        assertEquals("FRUIT10", products.txtTitle.getText().toString());
        // Only the two products in the offer are listed; sorting by highest price reverses their
        // order.
        assertEquals("[Bananas, Red Apples]", names(products).toString());
        // The sort sheet is the fragment tagged Dialog; choosing highest price reloads the list.
        click(products, R.id.rlSort);
        ((CustomBottomSheetSortByFragment) products.getSupportFragmentManager().findFragmentByTag("Dialog")).getDialog()
                .findViewById(R.id.rbPriceHighest).performClick();
        reloaded(products);
        assertEquals("[Red Apples, Bananas]", names(products).toString());
    }

    @Test
    public void theDiscountRowOpensProductsOnDiscountWithTheirOwnFilterSheet() throws Exception {
        shopChosen("0");
        OffersListActivity offers = offers();
        click(offers, R.id.rlDiscount);
        // The offers screen finishes as it opens the discount list.
        assertTrue(offers.isFinishing());
        DiscountProductActivity discounts = list(DiscountProductActivity.class, shadowOf(offers).getNextStartedActivity());
        assertEquals("Products on discount", discounts.txtTitle.getText().toString());
        assertEquals(32, discounts.listProduct.size());
        // Every listed product has an MRP above its sale price; both are parsed as integers, so
        // prices must be whole numbers here.
        for (ModelProducts product : discounts.listProduct) {
            assertTrue(Integer.parseInt(product.getModelmrp()) > Integer.parseInt(product.getProductsaleprice()));
        }
        onlyRowsOutOfStockSaySo(discounts);

        click(discounts, R.id.rlFilters);
        // The filter sheet is the latest dialog; picking the third of its five brands and applying
        // reloads the list with that brand's discounted products only.
        Dialog sheet = ShadowDialog.getLatestDialog();
        RecyclerView brands = sheet.findViewById(R.id.rvBrands);
        assertEquals(5, brands.getAdapter().getItemCount());
        assertEquals("Ostrel", text(row(brands, 2), R.id.txtMarket));
        row(brands, 2).performClick();
        sheet.findViewById(R.id.tvApply).performClick();
        reloaded(discounts);
        assertEquals("[Basmati Rice, Rolled Oats, Yellow Lentils]", names(discounts).toString());
    }

    @Test
    public void aCollectionAdListsItsProductGroup() throws Exception {
        shopChosen("0");
        // The ad's extras: the group id, an empty collection detail id, and the title shown on the
        // list.
        ProductActivity staples = list(ProductActivity.class, new Intent().putExtra("productgroupid", "603")
                .putExtra("collectiondetailid", "").putExtra("title", "Staples"));
        assertEquals("Staples", staples.txtTitle.getText().toString());
        assertEquals("[Basmati Rice, Rolled Oats, Yellow Lentils, Chickpeas]", names(staples).toString());
    }

    @Test
    public void aProductsOfferIconListsItsOffers() throws Exception {
        shopChosen("0");
        CategoryProductListActivity fruits = category("111", "Fresh fruits");
        // The first fruit's offer icon opens the offers available for it, and only the fruit offer
        // applies.
        row(fruits.rvProducts, 0).findViewById(R.id.imgOffer).performClick();
        AvailableOffersActivity available = start(AvailableOffersActivity.class, shadowOf(fruits).getNextStartedActivity());
        View offer = row(available.rvOffers, 0);
        assertEquals(1, available.rvOffers.getAdapter().getItemCount());
        assertEquals("FRUIT10", text(offer, R.id.txtName));
        assertEquals("Get 10% off on fresh fruits.", text(offer, R.id.txt));
        // Outside the checkout the description is shown and there is no apply button.
        assertTrue(shown(offer.findViewById(R.id.txt)));
        assertFalse(shown(offer.findViewById(R.id.btnApply)));
    }

    @Test
    public void theCheckoutsCouponListReturnsTheAppliedCode() throws Exception {
        // With ischeckout "1" and the coupons passed as JSON, each row gets an apply button.
        AvailableStoreOffersActivity coupons = start(AvailableStoreOffersActivity.class, new Intent().putExtra("ischeckout", "1")
                .putExtra("coupondata", "[{\"promo_code\":\"WELCOME50\",\"promo_desc\":\"50 off your first order\"},"
                        + "{\"promo_code\":\"SAVE10\",\"promo_desc\":\"10% off up to 100\"}]"));
        View save10 = row(coupons.rvOffers, 1);
        assertEquals("SAVE10", text(save10, R.id.txtName));
        // Applying finishes the screen with result 511 and the code in the couponcode extra.
        save10.findViewById(R.id.btnApply).performClick();
        assertTrue(coupons.isFinishing());
        assertEquals(511, shadowOf(coupons).getResultCode());
        assertEquals("SAVE10", shadowOf(coupons).getResultIntent().getStringExtra("couponcode"));
    }

    @Test
    public void aCouponOpenedThenScrolledAwayOpensAgainWithOneTap() throws Exception {
        JSONArray many = new JSONArray();
        // Thirty coupons give a list long enough for row views to be rebound; position 29 is
        // looked up between the two visits to position 1.
        for (int i = 0; i < 30; i++) {
            many.put(new JSONObject().put("promo_code", "CODE" + i).put("promo_desc", "Offer " + i));
        }
        AvailableOffersActivity coupons = start(AvailableOffersActivity.class, new Intent().putExtra("coupondata", many.toString()));
        row(coupons.rvOffers, 1).findViewById(R.id.rlImgArrow).performClick();
        assertTrue(shown(row(coupons.rvOffers, 1).findViewById(R.id.txt)));
        row(coupons.rvOffers, 29);
        View again = row(coupons.rvOffers, 1);
        // Row 1 comes back collapsed, and a single tap on its arrow expands it instead of first
        // undoing a stale expanded state.
        assertFalse(shown(again.findViewById(R.id.txt)));
        again.findViewById(R.id.rlImgArrow).performClick();
        assertTrue(shown(again.findViewById(R.id.txt)));
    }
}
