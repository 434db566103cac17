/*
 * Tests the two see-all screens reached from outlet 1's home sections, and a collection id that
 * the server no longer has. Section 0 is a product section and section 1 is an ad section. tap()
 * clicks a view inside a section and returns the intent it started. rows() waits until a list's
 * adapter holds an exact count and lets the looper idle, so that row() finds views that are
 * already bound.
 */
package com.raltaza.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.dalralix.activity.LandingActivity;
import com.raltaza.R;

import org.junit.Test;

public class CollectionActivityTest extends HomeFlow {

    @Test
    public void seeAllOfAProductSectionShowsItsProductsAndATileOpensThem() throws Exception {
        // The product section's view-all opens CollectionActivity, which is then started from that
        // same intent.
        Intent next = tap(home(), 0, R.id.btViewAll);
        assertEquals(CollectionActivity.class.getName(), next.getComponent().getClassName());
        CollectionActivity collection = start(CollectionActivity.class, next);
        RecyclerView tiles = rows(collection, R.id.rvCollections, 4);
        assertEquals("Deals of the day", ((TextView) collection.findViewById(R.id.txtTitle)).getText().toString());
        assertEquals("Bananas", ((TextView) row(tiles, 0).findViewById(R.id.txtAdname)).getText().toString());
        assertEquals("\u20B9 120", ((TextView) row(tiles, 2).findViewById(R.id.txtAdoffer)).getText().toString());

        // A tile opens the products screen with its product group id, and it passes on the
        // collection title, not the tile's name.
        row(tiles, 2).performClick();
        Intent products = waitForNextActivity(collection);
        assertEquals(ProductActivity.class.getName(), products.getComponent().getClassName());
        assertEquals("611", products.getStringExtra("productgroupid"));
        assertEquals("Deals of the day", products.getStringExtra("title"));
    }

    @Test
    public void seeAllOfAnAdSectionShowsItsAdsAndAnAdOpensItsProducts() throws Exception {
        LandingActivity landing = home();
        // The ad section's see-all opens the second collection screen with type "ad".
        Intent next = tap(landing, 1, R.id.btnSeeAll);
        assertEquals(Collection2ndActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("ad", next.getStringExtra("type"));
        Collection2ndActivity ads = start(Collection2ndActivity.class, next);
        RecyclerView banners = rows(ads, R.id.rvCollections, 3);

        // The click goes to card_view inside the row, not to the row itself.
        row(banners, 1).findViewById(R.id.card_view).performClick();
        Intent products = waitForNextActivity(ads);
        assertEquals(ProductActivity.class.getName(), products.getComponent().getClassName());
        assertEquals("602", products.getStringExtra("productgroupid"));
        final ProductActivity vegetables = start(ProductActivity.class, products);
        // The test reads listProduct directly and waits for two entries, because the products
        // arrive after the screen starts.
        waitFor(() -> vegetables.listProduct.size() == 2);
        assertEquals("Tomatoes", vegetables.listProduct.get(0).getName());
        assertEquals("Potatoes", vegetables.listProduct.get(1).getName());

        // The same section's first ad, on the home itself.
        Intent fromHome = tap(landing, 1, R.id.llItem);
        assertEquals(ProductActivity.class.getName(), fromHome.getComponent().getClassName());
        assertEquals("601", fromHome.getStringExtra("productgroupid"));
        assertEquals("Fruits", fromHome.getStringExtra("title"));
    }

    @Test
    public void aCollectionTheShopNoLongerHasShowsTheServersMessage() throws Exception {
        // Collection 599 is missing on the server, so the screen only shows the server's message
        // as a toast.
        Intent intent = new Intent().putExtra("collectiondetailid", "599").putExtra("title", "Gone").putExtra("type", "normal");
        start(CollectionActivity.class, intent);
        waitForToast("This collection is not available");
    }
}
