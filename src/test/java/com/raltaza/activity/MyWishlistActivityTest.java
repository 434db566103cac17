/*
 * Robolectric test of the favourite shops screen opened from the landing drawer after login. With
 * no favourites the server's empty message is shown. Once a favourite is added for customer 7 on
 * the test server, reopening the screen lists that one shop and hides the message.
 */
package com.raltaza.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.dalralix.ShopHarness;
import com.dalralix.activity.LandingActivity;
import com.raltaza.R;

import org.junit.Test;

public class MyWishlistActivityTest extends ShopHarness {

    @Test
    public void theWishlistShowsTheFavouriteShopsOrTheServersMessage() throws Exception {
        LandingActivity landing = landing("1");
        logIn(new Intent());

        // Each opening builds a fresh screen from the drawer's intent, so the second one fetches
        // again and sees the new favourite.
        MyWishlistActivity empty = openFromTheDrawer(landing);
        TextView noData = (TextView) empty.findViewById(R.id.txtNoData);
        waitFor(() -> shown(noData));
        assertEquals("You have no favourite shops yet", noData.getText().toString());

        server.store().addFavourite("7", "21"); // what url_vendorlike stores
        MyWishlistActivity screen = openFromTheDrawer(landing);
        RecyclerView shops = (RecyclerView) screen.findViewById(R.id.rvWishlist);
        waitFor(() -> shops.getAdapter() != null);
        assertEquals(1, shops.getAdapter().getItemCount());
        assertEquals("Dalralix Store", ((TextView) shops.getChildAt(0).findViewById(R.id.txtShopName)).getText().toString());
        assertFalse(shown(screen.findViewById(R.id.txtNoData)));
    }

    private MyWishlistActivity openFromTheDrawer(LandingActivity landing) {
        click(landing, R.id.rl_Wishlist);
        Intent next = shadowOf(landing).getNextStartedActivity();
        assertEquals(MyWishlistActivity.class.getName(), next.getComponent().getClassName());
        return start(MyWishlistActivity.class, next);
    }
}
