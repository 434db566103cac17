/*
 * Robolectric tests of the cart screen against the test server. The first logs in at outlet 3 and
 * fills the cart. It then goes from the shop row to the address list, where one address is deleted
 * both on screen and on the server and the other is chosen. It checks the extras handed to the
 * checkout, and that an order-completed broadcast closes the cart with result 511 and a reload
 * flag. The second checks that an empty cart shows the server's message in place of the list.
 */
package com.raltaza.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.raltaza.R;

import org.json.JSONObject;
import org.junit.Test;

public class MyCartActivityTest extends OrderHarness {

    @Test
    public void cartShopThenAddressesDeleteOneAndChooseOneForCheckout() throws Exception {
        loginAt("3");
        // Model id and quantity pairs, read two at a time by cart().
        cart("3", "1181", 2, "1031", 1);
        final MyCartActivity cart = start(MyCartActivity.class, new Intent());
        final RecyclerView shops = (RecyclerView) cart.findViewById(R.id.rvMerchantCart);
        waitFor(() -> rows(shops) == 1);
        assertEquals("Dalralix Store - College Road", ((TextView) row(shops, 0).findViewById(R.id.txtShopName)).getText().toString());
        assertEquals("2", ((TextView) row(shops, 0).findViewById(R.id.txtQty)).getText().toString());

        row(shops, 0).performClick();
        final RecyclerView addresses = (RecyclerView) cart.findViewById(R.id.rvAddress);
        waitFor(() -> rows(addresses) == 2 && shown(addresses));

        // Deleting the first address removes it from the list and from customer 7's saved
        // addresses on the server, leaving the second one.
        row(addresses, 0).findViewById(R.id.imgDelete).performClick();
        waitForToast("Address deleted");
        assertEquals(1, rows(addresses));
        assertEquals(1, server.store().customer("7").getJSONArray("addresses").length());
        assertEquals("22 Gangapur Road", ((TextView) row(addresses, 0).findViewById(R.id.tvAddLine1)).getText().toString());

        // Choosing the remaining address, id 2, starts the checkout with the address JSON plus its
        // pincode and coordinates as separate string extras.
        row(addresses, 0).performClick();
        Intent checkout = waitForNextActivity(cart);
        assertEquals(CheckOutActivity.class.getName(), checkout.getComponent().getClassName());
        assertEquals("2", new JSONObject(checkout.getStringExtra("add_data")).getString("Id"));
        assertEquals("422013", checkout.getStringExtra("pincode"));
        assertEquals("20.0110", checkout.getStringExtra("latitude"));
        assertEquals("73.7630", checkout.getStringExtra("longitude"));

        // an order placed from the checkout closes the cart, asking the product list to reload
        context.sendBroadcast(new Intent("com.package.ORDER_COMPLETED"));
        // idle() lets the main looper deliver the broadcast before the cart's state is checked.
        idle();
        assertTrue(cart.isFinishing());
        assertEquals(511, shadowOf(cart).getResultCode());
        assertTrue(shadowOf(cart).getResultIntent().getBooleanExtra("reload", false));
    }

    @Test
    public void anEmptyCartShowsTheServersMessage() throws Exception {
        // Nothing is put in the cart at outlet 1 here, so the server answers with its empty-cart
        // message instead of shop rows.
        loginAt("1");
        final MyCartActivity cart = start(MyCartActivity.class, new Intent());
        final TextView noData = (TextView) cart.findViewById(R.id.txtNoData);
        waitFor(() -> shown(noData));
        assertEquals("Your cart is empty", noData.getText().toString());
    }
}
