/*
 * Robolectric tests of the notification screen's paging. Orders for the seed customer are added on
 * the test server. The screen is opened from the landing screen's bell after login. The tests
 * check that notifications come 50 a page, newest first, with view more shown only while the last
 * page was full. A failed page is asked for again by the next view-more tap, and an empty later
 * page replaces the list with the server's message.
 */
package com.raltaza.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.dalralix.ShopHarness;
import com.dalralix.activity.LandingActivity;
import com.raltaza.R;

import org.json.JSONObject;
import org.junit.Test;

public class MyNotificationsTest extends ShopHarness {

    @Test
    public void notificationsComeFiftyAPageNewestFirstWithViewMoreWhileAPageIsFull() throws Exception {
        // At two notifications per order, 62 in all split into a first page of 50 and a second
        // page of 12.
        giveOrders(30); // with the seed's order: 31 orders placed and delivered, 62 notifications
        MyNotifications screen = openFromTheDrawer();
        RecyclerView list = (RecyclerView) screen.findViewById(R.id.rvMyNotifications);
        waitFor(() -> list.getAdapter() != null);

        assertEquals(50, list.getAdapter().getItemCount());
        assertTrue(shown(screen.findViewById(R.id.viewMoreNotifications)));
        View first = list.getChildAt(0);
        // The newest notification is the delivery of the last order added, i = 29, which
        // giveOrders codes DLX2029 and dates 10:29; Rs 120 matches two items at 40 plus 40
        // shipping with no discount.
        assertEquals("Your order DLX2029 is delivered", text(first, R.id.tvtext));
        assertEquals("from Dalralix Store - Central", text(first, R.id.tvShopName));
        assertEquals("OrderCode : DLX2029", text(first, R.id.tvOrderCode));
        assertEquals("Amount Rs 120", text(first, R.id.tvPayableAmount));
        assertEquals("01 Jun 2024, 10:29 AM", text(first, R.id.tvTime));

        // A page that fails is asked for again by the next view more.
        server.stop();
        click(screen, R.id.viewMoreNotifications);
        waitForToast("Failed to connect server");
        // restart(seed()) brings the server back with only the seed data, so the 30 orders must be
        // added again for the second page to exist.
        restart(seed());
        giveOrders(30);
        click(screen, R.id.viewMoreNotifications);
        // The second page holds the remaining 12 of 62; being under 50, it hides view more.
        waitFor(() -> list.getAdapter().getItemCount() == 12);
        assertFalse(shown(screen.findViewById(R.id.viewMoreNotifications)));
        // Position 11 is the last and oldest notification: the seed order's placed notification.
        assertEquals("Your order DLX1001 has been placed", text(list.getChildAt(11), R.id.tvtext));
    }

    @Test
    public void anEmptyPageShowsTheServersMessageInsteadOfTheList() throws Exception {
        giveOrders(24); // 25 orders, exactly one full page of 50
        MyNotifications screen = openFromTheDrawer();
        RecyclerView list = (RecyclerView) screen.findViewById(R.id.rvMyNotifications);
        waitFor(() -> list.getAdapter() != null);
        assertEquals(50, list.getAdapter().getItemCount());

        // A full first page keeps view more shown; the next page is empty, so the server's message
        // replaces both the list and the control.
        click(screen, R.id.viewMoreNotifications);
        TextView noData = (TextView) screen.findViewById(R.id.txtNoData);
        waitFor(() -> shown(noData));
        assertEquals("No more notifications", noData.getText().toString());
        assertFalse(shown(screen.findViewById(R.id.rlMain)));
        assertFalse(shown(screen.findViewById(R.id.viewMoreNotifications)));
    }

    /** The seed customer's orders, placed a minute apart on 1 June 2024 and delivered. */
    private void giveOrders(int count) throws Exception {
        // Order codes and minutes both come from i, so i = 29 gives DLX2029 at 10:29; counts up to
        // 60 keep the minutes two digits and within the hour.
        for (int i = 0; i < count; i++) {
            server.store().addOrder(new JSONObject().put("order_code", String.format("DLX2%03d", i))
                    .put("customer_id", "7").put("outlet_id", "1").put("status", "delivered")
                    .put("order_date", String.format("2024-06-01 10:%02d:00", i))
                    .put("items", new org.json.JSONArray().put(new JSONObject()
                            .put("model_id", "1011").put("quantity", "2").put("price", "40")))
                    .put("shipping_charge", "40").put("discount", "0"));
        }
    }

    /** Opens the landing, logs the seed customer in and taps the notification bell. */
    private MyNotifications openFromTheDrawer() throws Exception {
        LandingActivity landing = landing("1");
        logIn(new Intent());
        click(landing, R.id.rlNoti);
        // The bell only records the start of the notifications screen; the screen is then built by
        // hand from that captured intent.
        Intent next = shadowOf(landing).getNextStartedActivity();
        assertEquals(MyNotifications.class.getName(), next.getComponent().getClassName());
        return start(MyNotifications.class, next);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
