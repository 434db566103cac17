/*
 * Robolectric tests of the product detail screen reached from the home screen through HomeFlow's
 * tap helper. They check what the detail shows for a product: images, price, variants, features
 * and reviews. A guest who adds to cart is sent to login and afterwards adds the variant chosen
 * before login. Other tests check that add-ons change the price, that an image opens a gallery
 * whose thumbnails move the pager, and that reviews and rating open their screens with the
 * product's id and name. product() returns only after the name is shown and the looper idles, so
 * rows filled after loading can be read.
 */
package com.raltaza.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.raltaza.Models.ModelGallery;
import com.raltaza.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.Collections;

public class ProductDetailActivityNewTest extends HomeFlow {

    /** A home section's product tile opens the product with that tile's model. */
    private ProductDetailActivityNew product(int section, int tile, String name) throws Exception {
        // The detail is started by hand from the tile's intent and returned only once its name
        // matches, so callers see loaded rows.
        Intent next = tap(home(), section, tile);
        assertEquals(ProductDetailActivityNew.class.getName(), next.getComponent().getClassName());
        final ProductDetailActivityNew detail = start(ProductDetailActivityNew.class, next);
        waitFor(() -> text(detail, R.id.txtName).equals(name));
        idle();
        return detail;
    }

    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String text(RecyclerView list, int position, int id) {
        return ((TextView) row(list, position).findViewById(id)).getText().toString();
    }

    @Test
    public void aHomeProductShowsItsImagesPriceVariantsAndFeatures() throws Exception {
        ProductDetailActivityNew detail = product(0, R.id.rlCat1, "Bananas");
        assertEquals(2, list(detail, R.id.rvImages).getAdapter().getItemCount());
        assertEquals("\u20B9 40", text(detail, R.id.txtPrice));
        RecyclerView variants = rows(detail, R.id.rvVariants, 2);
        assertEquals("6 pcs", text(variants, 0, R.id.txtVariant1Name));
        assertEquals("12 pcs", text(variants, 1, R.id.txtVariant1Name));
        RecyclerView features = rows(detail, R.id.rvFeatures, 2);
        assertEquals("Rich in potassium", text(features, 1, R.id.txtService));
        // This product has no add-ons, so their section stays hidden.
        assertFalse(shown(detail.findViewById(R.id.llAddons)));
        assertEquals("Reviews (1)", text(detail, R.id.txtReviews));
    }

    @Test
    public void aGuestLogsInThenAddsTheChosenVariantAndTheListReloads() throws Exception {
        // The home's ad lists its products (in two columns); a product's tile opens it.
        final ProductActivity fruits = start(ProductActivity.class, tap(home(), 1, R.id.llItem));
        // The ad's list holds two products; tapping the first starts the detail for request code
        // 512.
        waitFor(() -> fruits.listProduct.size() == 2);
        idle();
        row(fruits.rvProducts, 0).performClick();
        ShadowActivity.IntentForResult opened = shadowOf(fruits).getNextStartedActivityForResult();
        assertEquals(512, opened.requestCode);
        final ProductDetailActivityNew detail = start(ProductDetailActivityNew.class, opened.intent);
        waitFor(() -> text(detail, R.id.txtName).equals("Bananas"));
        idle();
        // Choosing the second variant changes the price to 76.
        row(list(detail, R.id.rvVariants), 1).performClick();
        idle();
        assertEquals("\u20B9 76", text(detail, R.id.txtPrice));

        // As a guest, add to cart starts login for a result instead of adding.
        click(detail, R.id.btnAddToCart);
        ShadowActivity.IntentForResult login = shadowOf(detail).getNextStartedActivityForResult();
        assertEquals(LoginActivity.class.getName(), login.intent.getComponent().getClassName());
        // The customer put two of them in the cart on an earlier visit.
        server.store().cart("7", "1").put("1012", 2);
        logIn(login.intent);
        // Returning 200 from login makes the detail reload and show the two already in the cart.
        shadowOf(detail).receiveResult(login.intent, 200, null);
        waitFor(() -> text(detail, R.id.txtCartQty).equals("In cart: 2"));

        // The variant chosen before the login is still the one added.
        click(detail, R.id.btnAddToCart);
        waitForToast("Product added to your cart");
        // Variant 1012 goes from 2 to 3 and no other model is in the cart; the detail also sets
        // result 511 with a reload flag for its list.
        assertEquals(Collections.singletonMap("1012", 3), server.store().cart("7", "1"));
        assertEquals("In cart: 3", text(detail, R.id.txtCartQty));
        assertEquals(511, shadowOf(detail).getResultCode());
        assertTrue(shadowOf(detail).getResultIntent().getBooleanExtra("reload", false));

        // Back on the list, which reloads with the customer's cart.
        shadowOf(fruits).receiveResult(opened.intent, 511, shadowOf(detail).getResultIntent());
        // After the 511 result the list reloads and shows 3 as its first product's cart quantity.
        waitFor(() -> fruits.listProduct.size() == 2 && fruits.listProduct.get(0).getCartqty().equals("3"));
    }

    @Test
    public void addOnsAreAddedAndRemovedWithThePrice() throws Exception {
        ProductDetailActivityNew detail = product(2, R.id.rlItem1, "Paneer Butter Masala");
        // Two add-ons on a base price of 180; adding the first raises it to 220, so that add-on
        // costs 40, and removing it brings back 180.
        RecyclerView addons = rows(detail, R.id.rvAddons, 2);
        assertEquals("\u20B9 180", text(detail, R.id.txtPrice));
        assertEquals("Extra paneer", text(addons, 0, R.id.tvproductName));

        row(addons, 0).findViewById(R.id.txtAddOrRemove).performClick();
        idle();
        // Only the tapped add-on's label flips to REMOVE; the other stays ADD.
        assertEquals("REMOVE", text(addons, 0, R.id.txtAddOrRemove));
        assertEquals("ADD", text(addons, 1, R.id.txtAddOrRemove));
        assertEquals("\u20B9 220", text(detail, R.id.txtPrice));

        row(addons, 0).findViewById(R.id.txtAddOrRemove).performClick();
        idle();
        assertEquals("ADD", text(addons, 0, R.id.txtAddOrRemove));
        assertEquals("\u20B9 180", text(detail, R.id.txtPrice));
    }

    @Test
    public void anImageOpensTheGalleryWhereAThumbnailMovesThePager() throws Exception {
        ProductDetailActivityNew detail = product(0, R.id.rlCat1, "Bananas");
        // Tapping the first image starts the gallery with both images as a serializable list, the
        // second being p101b.png.
        row(list(detail, R.id.rvImages), 0).performClick();
        Intent next = waitForNextActivity(detail);
        assertEquals(FullScreenImageActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(2, ((ArrayList<?>) next.getSerializableExtra("listImages")).size());
        assertEquals("p101b.png", ((ModelGallery) ((ArrayList<?>) next.getSerializableExtra("listImages")).get(1)).getImage());

        FullScreenImageActivity gallery = start(FullScreenImageActivity.class, next);
        ViewPager pager = (ViewPager) gallery.findViewById(R.id.vpfullScreen);
        // The pager starts at page 0; tapping thumbnail 1 moves it to page 1.
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(0, pager.getCurrentItem());
        row(rows(gallery, R.id.recycler_view_product, 2), 1).performClick();
        idle();
        assertEquals(1, pager.getCurrentItem());
    }

    @Test
    public void reviewsListTheProductsReviewsAndRateOpensTheRatingScreen() throws Exception {
        ProductDetailActivityNew detail = product(0, R.id.rlCat1, "Bananas");
        // Reviews open on their own screen, listing the product's one review with a rating of 5.
        click(detail, R.id.txtReviews);
        Intent next = shadowOf(detail).getNextStartedActivity();
        assertEquals(ReviewsActivity.class.getName(), next.getComponent().getClassName());
        ReviewsActivity reviews = start(ReviewsActivity.class, next);
        RecyclerView list = rows(reviews, R.id.rvReview, 1);
        assertEquals("Asha", text(list, 0, R.id.txtName));
        assertEquals("Fresh and ripe.", text(list, 0, R.id.txtReview));
        assertEquals(5f, ((RatingBar) row(list, 0).findViewById(R.id.ratingBar)).getRating(), 0);

        // Rate starts the rating screen for a result, with product id 101 and the product's name.
        click(detail, R.id.txtRate);
        ShadowActivity.IntentForResult rate = shadowOf(detail).getNextStartedActivityForResult();
        assertEquals(RatingnNReviewActivity.class.getName(), rate.intent.getComponent().getClassName());
        assertEquals("101", rate.intent.getStringExtra("productId"));
        assertEquals("Bananas", rate.intent.getStringExtra("prdct_name"));
    }
}
