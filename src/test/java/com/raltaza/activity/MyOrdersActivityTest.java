/*
 * Robolectric tests of the customer's order history and the screens reached from it: the shop
 * list, the shop's paged order list, the order detail with tracking and rating, and the return and
 * exchange forms. Extra orders are copies of the seed order DLX1001 on the test server. The shop's
 * list is reached through shopOrders(), and each child screen is started by hand from the intent
 * its parent recorded. Results are then fed back with receiveResult to check how each parent
 * reacts. The helpers at the top read rows of the order list and wait for dialogs by their
 * message.
 */
package com.raltaza.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.raltaza.R;
import com.raltaza.utils.AppUtils;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

import shopstub.ShopServer;
import shopstub.Store;

public class MyOrdersActivityTest extends OrderHarness {

    /** My orders → the shop's row → its order list. */
    private MyExchangeReturnOrdersActivity shopOrders() throws Exception {
        // loginAt also stores merchant id 21, which the first test checks after the shop flow.
        loginAt("1");
        MyOrdersActivity my = start(MyOrdersActivity.class, new Intent());
        final RecyclerView shops = (RecyclerView) my.findViewById(R.id.rvMerchantOrder);
        waitFor(() -> rows(shops) == 1);
        assertEquals("Dalralix Store", ((TextView) row(shops, 0).findViewById(R.id.txtShopName)).getText().toString());
        // The shop row's count must equal the number of orders the server holds for customer 7, so
        // it grows with the copies a test adds before calling this.
        assertEquals(String.valueOf(server.store().orders("7").size()), ((TextView) row(shops, 0).findViewById(R.id.txtQty)).getText().toString());
        row(shops, 0).performClick();
        // The order list is started from the intent the shop row fired, then waited on until its
        // first page has rows.
        final MyExchangeReturnOrdersActivity list = start(MyExchangeReturnOrdersActivity.class, waitForNextActivity(my));
        waitFor(() -> rows(list(list)) > 0);
        return list;
    }

    private static RecyclerView list(Activity list) {
        return (RecyclerView) list.findViewById(R.id.rvMyExchangeReturnOrders);
    }

    private static String orderCode(Activity list, int position) {
        return ((TextView) row(list(list), position).findViewById(R.id.txtOrderId)).getText().toString();
    }

    /** Taps the order in the list: the detail screen's intent, started for result. */
    private static ShadowActivity.IntentForResult open(Activity list, int position) {
        // row() idles first so the view holder exists; the click is expected to start the detail
        // for a result, which the shadow then hands back with its request code.
        row(list(list), position).performClick();
        return shadowOf(list).getNextStartedActivityForResult();
    }

    private static void waitForDialog(final String message) throws Exception {
        // Waits until the latest dialog is showing with exactly this message; a dialog with any
        // other text keeps the wait going.
        waitFor(() -> dialog() != null && dialog().isShowing()
                && message.equals(((TextView) dialog().findViewById(android.R.id.message)).getText().toString()));
    }

    @Test
    public void myOrdersShowTheShopThenItsOrdersFiveAtATime() throws Exception {
        // Six copies, DLX1002 to DLX1007, plus the seed make seven orders: a first page of five
        // with DLX1007 on top and a second page of two.
        for (int i = 2; i <= 7; i++) {
            server.store().addOrder(Store.copy(server.store().order("DLX1001")).put("order_code", "DLX100" + i));
        }
        final MyExchangeReturnOrdersActivity list = shopOrders();
        // The merchant id stored at login is still 21 once the shop's orders are open.
        assertEquals("21", AppUtils.getMerchantId(context));
        assertEquals(5, rows(list(list)));
        assertEquals("DLX1007", orderCode(list, 0));
        // A page that fails is asked for again by the next view more.
        server.stop();
        click(list, R.id.viewMoreOrders);
        waitForToast("Failed to connect server");
        // The restarted server holds only seed data, so the six copies are added again before the
        // retry.
        restart(seed());
        for (int i = 2; i <= 7; i++) {
            server.store().addOrder(Store.copy(server.store().order("DLX1001")).put("order_code", "DLX100" + i));
        }
        click(list, R.id.viewMoreOrders);
        // The second page replaces the first instead of being appended: the list holds only its
        // two orders, ending with the seed order DLX1001.
        waitFor(() -> rows(list(list)) == 2);
        assertEquals("DLX1001", orderCode(list, 1));
        // With fewer than five orders on the page, view more is hidden.
        assertTrue(!shown(list.findViewById(R.id.viewMoreOrders)));

        // Opening the row at position 1 starts the detail for request code 101, with that order's
        // JSON as the data extra.
        ShadowActivity.IntentForResult detail = open(list, 1);
        assertEquals(OrderDetailActivity.class.getName(), detail.intent.getComponent().getClassName());
        assertEquals(101, detail.requestCode);
        assertEquals("DLX1001", new JSONObject(detail.intent.getStringExtra("data")).getString("order_code"));
    }

    @Test
    public void aLaterPageItCannotReadLeavesTheShownOrdersToOpen() throws Exception {
        for (int i = 2; i <= 7; i++) {
            server.store().addOrder(Store.copy(server.store().order("DLX1001")).put("order_code", "DLX100" + i));
        }
        final MyExchangeReturnOrdersActivity list = shopOrders();
        // The next page is answered with an order that carries only an order code; the screen is
        // expected to keep its first page.
        server.on("mobile_return_exchange", fields -> ShopServer.ok("", new JSONArray().put(new JSONObject().put("order_code", "DLX1002"))));
        click(list, R.id.viewMoreOrders);
        // The latest dialog closing marks that the page request has finished.
        waitFor(() -> !dialog().isShowing());
        // Five rows remain and position 1 still opens DLX1006, so the rows kept their original
        // data.
        assertEquals(5, rows(list(list)));
        assertEquals("DLX1006", new JSONObject(open(list, 1).intent.getStringExtra("data")).getString("order_code"));
    }

    @Test
    public void anOrderWithoutAWalletAmountIsShownWholeAndOpens() throws Exception {
        // A copy with an empty wallet field; being the newest order, it sits at position 0.
        server.store().addOrder(Store.copy(server.store().order("DLX1001")).put("order_code", "DLX1002").put("wallet", ""));
        MyExchangeReturnOrdersActivity list = shopOrders();
        // With no wallet amount the wallet line is hidden and the total is the payable amount
        // after the rupee sign.
        assertTrue(!shown(row(list(list), 0).findViewById(R.id.rlPayFromWallet)));
        JSONObject opened = new JSONObject(open(list, 0).intent.getStringExtra("data"));
        assertEquals("DLX1002", opened.getString("order_code"));
        assertEquals("₹ " + opened.getString("order_payable_amount"), ((TextView) row(list(list), 0).findViewById(R.id.txtTotal)).getText().toString());
    }

    @Test
    public void orderDetailShowsTheLinesTracksTheOrderAndRatesALine() throws Exception {
        OrderDetailActivity detail = start(OrderDetailActivity.class, open(shopOrders(), 0).intent);
        RecyclerView lines = (RecyclerView) detail.findViewById(R.id.rvOrderDetail);
        assertEquals(2, rows(lines));
        assertEquals("Basmati Rice", ((TextView) row(lines, 0).findViewById(R.id.tvProdName)).getText().toString());

        // Tracking opens its own screen, whose five status dots are checked by the drawable
        // resource each was built from.
        click(detail, R.id.btnTrack);
        TrackProductActivity track = start(TrackProductActivity.class, shadowOf(detail).getNextStartedActivity());
        int[] dots = {R.id.imgInitialBooking, R.id.imgInTransit, R.id.imgOutForDelivery, R.id.imgDeliveredToCustomer, R.id.imgUnDeliveredToCustomer};
        // Expected for the seed order: every step up to delivered is red and the undelivered step
        // stays grey.
        int[] expected = {R.drawable.circle_red, R.drawable.circle_red, R.drawable.circle_red, R.drawable.circle_red, R.drawable.circle_grey};
        for (int i = 0; i < dots.length; i++) {
            assertEquals(expected[i], shadowOf(((ImageView) track.findViewById(dots[i])).getDrawable()).getCreatedFromResId());
        }

        // Tapping a line starts the rating screen with that line's product id and name.
        row(lines, 0).performClick();
        Intent rate = shadowOf(detail).getNextStartedActivity();
        assertEquals(RatingnNReviewActivity.class.getName(), rate.getComponent().getClassName());
        assertEquals("105", rate.getStringExtra("productId"));
        assertEquals("Basmati Rice", rate.getStringExtra("prdct_name"));
    }

    @Test
    public void returnOfACashOrderAsksForBankDetailsIsStoredAndTheListReloads() throws Exception {
        final MyExchangeReturnOrdersActivity list = shopOrders();
        ShadowActivity.IntentForResult opened = open(list, 0);
        OrderDetailActivity detail = start(OrderDetailActivity.class, opened.intent);
        click(detail, R.id.btnReturn);
        ShadowActivity.IntentForResult form = shadowOf(detail).getNextStartedActivityForResult();
        ReturnRequestActivity rr = start(ReturnRequestActivity.class, form.intent);
        // The bank details card is shown for this order, and the address field comes prefilled
        // from it.
        assertTrue(shown(rr.findViewById(R.id.card_view1)));
        EditText address = (EditText) rr.findViewById(R.id.etAddress);
        assertEquals("Flat 4, Lotus Court,Baner Road", address.getText().toString());

        // Checks run in order, each with its own toast: a blank address (a single space counts),
        // then no product chosen, then empty bank fields.
        address.setText(" ");
        click(rr, R.id.rlSubmit);
        waitForToast("Please enter address");
        address.setText("Flat 4, Lotus Court");
        click(rr, R.id.rlSubmit);
        waitForToast("Please select product");
        row((RecyclerView) rr.findViewById(R.id.rvProductExchange), 0).performClick();
        click(rr, R.id.rlSubmit);
        waitForToast("Please fill account details");
        // All four bank fields get the same eight digits; only the account number is checked on
        // the stored request.
        int[] bank = {R.id.etACNumber, R.id.etAcHolderName, R.id.etIFSCCode, R.id.etBankName};
        for (int id : bank) {
            ((EditText) rr.findViewById(id)).setText("12345678");
        }
        click(rr, R.id.rlSubmit);
        waitForDialog("Request Submitted Successfully");
        ((AlertDialog) dialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(rr.isFinishing());
        // The request is stored on the order on the server with the return flag, the chosen line's
        // product id and the account number.
        JSONObject request = server.store().order("DLX1001").getJSONArray("requests").getJSONObject(0);
        assertEquals("1", request.getString("isreturnrequest"));
        assertEquals("1051", request.getString("productids"));
        assertEquals("12345678", request.getString("ACNumber"));

        // Even with the form reporting RESULT_CANCELED, the detail's result is 200, so the list is
        // told to reload whatever the form returned.
        shadowOf(detail).receiveResult(form.intent, Activity.RESULT_CANCELED, null);
        assertEquals(200, shadowOf(detail).getResultCode());
        // Feeding 200 back to the order list makes it reload, after which the first row shows the
        // new status.
        shadowOf(list).receiveResult(opened.intent, 200, null);
        waitFor(() -> "Return requested".equals(((TextView) row(list(list), 0).findViewById(R.id.txtStatus)).getText().toString()));
    }

    @Test
    public void exchangeChecksTheFormAndStoresTheRequestOnce() throws Exception {
        OrderDetailActivity detail = start(OrderDetailActivity.class, open(shopOrders(), 0).intent);
        click(detail, R.id.btnExchange);
        Intent form = shadowOf(detail).getNextStartedActivityForResult().intent;
        ProductExchangeActivity pe = start(ProductExchangeActivity.class, form);
        // The city comes prefilled from the order; clearing it must fail before the product check
        // is reached.
        EditText city = (EditText) pe.findViewById(R.id.etCity);
        assertEquals("Pune", city.getText().toString());
        city.setText("");
        click(pe, R.id.rlSubmit);
        waitForToast("Please enter city");
        city.setText("Pune");
        click(pe, R.id.rlSubmit);
        waitForToast("Please select product");
        // The row at position 1 is the product the server stores as 1131.
        row((RecyclerView) pe.findViewById(R.id.rvProductExchange), 1).performClick();
        click(pe, R.id.rlSubmit);
        waitForDialog("Request Submitted Successfully");
        JSONObject request = server.store().order("DLX1001").getJSONArray("requests").getJSONObject(0);
        assertEquals("1", request.getString("isexchangerequest"));
        assertEquals("1131", request.getString("productids"));

        // A second form from the same intent asks for the same line again; the server refuses with
        // its own dialog and keeps a single request.
        ProductExchangeActivity again = start(ProductExchangeActivity.class, form);
        row((RecyclerView) again.findViewById(R.id.rvProductExchange), 1).performClick();
        click(again, R.id.rlSubmit);
        waitForDialog("A return or exchange of this item is already requested");
        assertEquals(1, server.store().order("DLX1001").getJSONArray("requests").length());
    }
}
