/*
 * Tests the checkout screen by driving its views, without calling the activity's methods directly.
 * Each test logs in at an outlet, fills the cart and starts CheckOutActivity. It then clicks views
 * and waits for text, toasts, dialogs or started intents, and checks the result both on screen and
 * in server.store(). The helpers depend on each other: open() runs login, cart and start in that
 * order, text() and waitForText() read views by id, and choose() makes the three clicks that place
 * an order. The tests read an order count of 1 under user 7 as no new order and wait for 2 as
 * exactly one new order.
 */
package com.raltaza.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dalralix.activity.LandingActivity;
import com.raltaza.R;
import com.raltaza.utils.AppUtils;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;


public class CheckOutActivityTest extends OrderHarness {

    /** Opens the checkout at outlet 3 for the Nashik address (3.2 km away) and waits for the delivery info. */
    private CheckOutActivity open(Object... cart) throws Exception {
        // Login has to run first, because the cart that is filled next and the checkout both
        // belong to the logged-in user at outlet 3.
        loginAt("3");
        cart("3", cart);
        // Prices and slot buttons are filled only after the server replies, so open() returns once
        // the slots card is shown. Reading sooner could catch text that is not yet set.
        final CheckOutActivity co = start(CheckOutActivity.class, checkoutIntent("2"));
        waitFor(() -> shown(co.findViewById(R.id.cvSlotsDelivery)));
        return co;
    }

    /**
     * Reads the current text without waiting, so use it only for values that are already settled;
     * a value that changes after a click needs waitForText.
     */
    private static String text(CheckOutActivity co, int id) {
        return ((TextView) co.findViewById(id)).getText().toString();
    }

    /**
     * The match is exact, including the currency sign and its space, so "₹939" would never match
     * "₹ 939" and the wait would not end.
     */
    private static void waitForText(final CheckOutActivity co, final int id, final String text) throws Exception {
        waitFor(() -> text(co, id).equals(text));
    }

    @Test
    public void loadShowsItemsChargesAndDeliveryInfoAndEachChoiceReprices() throws Exception {
        // The cart is passed as pairs of model id and quantity, giving two rows. The charges add
        // up as 1010 item total − 51 discount − 30 wallet + 10 shipping = 939 payable.
        CheckOutActivity co = open("1181", 4, "1161", 1);
        assertEquals(2, rows((RecyclerView) co.findViewById(R.id.rvMyCart)));
        assertEquals("22 Gangapur Road", text(co, R.id.tvAddLine1));
        assertEquals("Dalralix Store - College Road (3.2 km)", text(co, R.id.txtSelectedOutlet));
        assertEquals("₹ 1010", text(co, R.id.tvTotalPrice));
        assertEquals("-₹ 51", text(co, R.id.txtLocalmafiyaDiscountValue));
        assertEquals("-₹ 30", text(co, R.id.tvPaidfromWallet));
        assertEquals("₹ 10", text(co, R.id.tvShippingCharge));
        assertEquals("₹ 939", text(co, R.id.tvAmountPayable));
        assertTrue(co.findViewById(R.id.rlContinue).isEnabled());

        // Pickup drops the 10 shipping, so 939 becomes 929. Choosing shipping again gives back
        // exactly 939, which shows each choice is priced from the same totals and nothing
        // accumulates. Card payment then brings the payable to 929.
        click(co, R.id.rlPickup);
        waitForText(co, R.id.tvShippingCharge, "Free");
        assertEquals("₹ 929", text(co, R.id.tvAmountPayable));
        click(co, R.id.rlShippingOption);
        waitForText(co, R.id.tvAmountPayable, "₹ 939");
        click(co, R.id.rbCardPayment);
        waitForText(co, R.id.tvAmountPayable, "₹ 929");

        // The return-policy link is checked against server.localRoot(), so the URL is built from
        // the test server's root and not from a fixed host.
        click(co, R.id.btnViewInDetail);
        Intent policy = shadowOf(co).getNextStartedActivity();
        assertEquals(WebActivityForCheckOut.class.getName(), policy.getComponent().getClassName());
        assertEquals("Return Policy", policy.getStringExtra("title"));
        assertEquals(server.localRoot() + "refund-policy/refund", policy.getStringExtra("url"));
    }

    @Test
    public void typedCouponIsCheckedAppliedAndRemoved() throws Exception {
        // This cart is below the 500 minimum that SAVE10 needs, but WELCOME50 is accepted for it,
        // so one cart covers both the refused and the accepted path.
        CheckOutActivity co = open("1181", 2, "1031", 1);
        EditText code = (EditText) co.findViewById(R.id.edtCouponCode);
        click(co, R.id.btnApply);
        waitForToast("Please enter coupon code");

        code.setText("SAVE10");
        click(co, R.id.btnApply);
        waitForToast("Add items worth ₹ 500 or more to use SAVE10");
        // A refused code leaves the button as Apply and the discount at zero.
        assertEquals("Apply", text(co, R.id.btnApply));
        assertEquals("-₹ 0", text(co, R.id.tvDiscount));

        code.setText("WELCOME50");
        click(co, R.id.btnApply);
        waitForToast("Coupon WELCOME50 applied");
        // When a code is accepted, the button turns to Remove and the field is disabled, so the
        // next click on the same button takes the coupon off instead of applying it again.
        assertEquals("Remove", text(co, R.id.btnApply));
        assertEquals("(coupon applied saved 50)", text(co, R.id.txtCouponDiscount));
        assertEquals("-₹ 50", text(co, R.id.tvDiscount));
        assertFalse(code.isEnabled());

        click(co, R.id.btnApply);
        waitForText(co, R.id.btnApply, "Apply");
        // Removing the coupon clears the field and restores the zero discount.
        assertEquals("", code.getText().toString());
        assertEquals("-₹ 0", text(co, R.id.tvDiscount));

        // a code refused after the removal is not sent with the order
        code.setText("SAVE10");
        click(co, R.id.btnApply);
        waitForToast("Add items worth ₹ 500 or more to use SAVE10");
        choose(co);
        // The new order is the second one stored under user 7, which is why index 1 is read.
        waitFor(() -> server.store().orders("7").size() == 2);
        assertEquals("", server.store().orders("7").get(1).getString("coupon"));

        // a coupon that can't be sent leaves Apply to try again
        server.stop();
        click(co, R.id.btnApply);
        waitForToast("Failed to connect server");
        // After the connection failure the button stays enabled, so the coupon can be tried again.
        assertTrue(co.findViewById(R.id.btnApply).isEnabled());
    }

    @Test
    public void couponChosenFromTheListIsApplied() throws Exception {
        CheckOutActivity co = open("1181", 2);
        click(co, R.id.tvCoupons);
        // The coupons link starts the offers screen for a result with request code 100. It passes
        // ischeckout "1" and the available coupons as a JSON array string whose first entry is
        // WELCOME50.
        ShadowActivity.IntentForResult offers = shadowOf(co).getNextStartedActivityForResult();
        assertEquals(AvailableStoreOffersActivity.class.getName(), offers.intent.getComponent().getClassName());
        assertEquals(100, offers.requestCode);
        assertEquals("1", offers.intent.getStringExtra("ischeckout"));
        assertEquals("WELCOME50", new JSONArray(offers.intent.getStringExtra("coupondata")).getJSONObject(0).getString("promo_code"));

        // Result code 511 comes back with the chosen code under "couponcode", and the checkout
        // applies it just as if it had been typed.
        shadowOf(co).receiveResult(offers.intent, 511, new Intent().putExtra("couponcode", "WELCOME50"));
        waitForText(co, R.id.btnApply, "Remove");
        assertEquals("-₹ 50", text(co, R.id.tvDiscount));
    }

    @Test
    public void anOutletBeyondRangeWarnsAndYesLeavesPickupOnly() throws Exception {
        // Outlet 1 is 8.5 km from the address, beyond the 5 km limit, so the test waits for the
        // warning dialog instead of the slots card.
        loginAt("1");
        cart("1", "1011", 1);
        final CheckOutActivity co = start(CheckOutActivity.class, checkoutIntent("1"));
        waitFor(() -> dialog() != null && dialog().isShowing());
        String warning = "Sorry! Delivery is only available in 5 Km. Your selected outlet is 8.5Km. Either choose PICKUP or change outlet.";
        assertEquals(warning, ((TextView) dialog().findViewById(android.R.id.message)).getText().toString());

        ((android.support.v7.app.AlertDialog) dialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Lets the positive button's effects run before the views are read.
        idle();
        // Accepting the warning disables the shipping option, leaves pickup as the only way, and
        // repeats the warning in brackets under it.
        assertFalse(co.findViewById(R.id.rlShippingOption).isEnabled());
        assertEquals("(" + warning + ")", text(co, R.id.txtShippingMsg));
    }

    /** Picks the second slot and accepts the terms. */
    private static void choose(CheckOutActivity co) {
        // The order of the clicks matters, because Continue checks the slot before the terms. Slot
        // 2 is stored on the order as delivery_slot "2".
        click(co, R.id.rbSlot2);
        click(co, R.id.rlTermsAndConditions);
        click(co, R.id.rlContinue);
    }

    @Test
    public void placeOrderChecksSlotThenTerms() throws Exception {
        CheckOutActivity co = open("1181", 2);
        // Continue is refused first for the missing slot and then, once a slot is picked, for the
        // unaccepted terms.
        click(co, R.id.rlContinue);
        waitForToast("Please select delivery slot");
        click(co, R.id.rbSlot2);
        click(co, R.id.rlContinue);
        waitForToast("Please check terms and condtions");
        // The count stays at 1, which shows that neither refused click placed an order.
        assertEquals(1, server.store().orders("7").size());
    }

    @Test
    public void cashOrderFromTheLandingsCartShowsTheDialogAndViewOrderOpensMyOrders() throws Exception {
        // This test goes landing, cart, checkout instead of using open(), so the badge, the shop
        // list and the address list are checked on the way.
        loginAt("3");
        cart("3", "1181", 2);
        LandingActivity landing = landing("3");
        TextView badge = (TextView) landing.findViewById(R.id.tvCartCount);
        // The badge shows 1 for a cart that holds two of a single model.
        assertEquals("1", badge.getText().toString());
        click(landing, R.id.rlCart);
        MyCartActivity cart = start(MyCartActivity.class, shadowOf(landing).getNextStartedActivity());
        final RecyclerView shops = (RecyclerView) cart.findViewById(R.id.rvMerchantCart);
        waitFor(() -> rows(shops) == 1);
        row(shops, 0).performClick();
        final RecyclerView addresses = (RecyclerView) cart.findViewById(R.id.rvAddress);
        waitFor(() -> rows(addresses) == 2);
        // The second address row is picked, and the intent it starts is then run as the checkout.
        row(addresses, 1).performClick();
        final CheckOutActivity co = start(CheckOutActivity.class, shadowOf(cart).getNextStartedActivity());
        waitFor(() -> shown(co.findViewById(R.id.cvSlotsDelivery)));

        choose(co);
        // A cash order ends in a dialog with a view-order link, so the test waits for that view to
        // appear.
        waitFor(() -> dialog() != null && dialog().findViewById(R.id.txtViewOrder) != null);
        JSONObject order = server.store().orders("7").get(1);
        assertEquals("DLX1002", order.getString("order_code"));
        // Payment mode "1" is the cash order here, while the card test stores "2".
        assertEquals("1", order.getString("payment_mode"));
        assertEquals("2", order.getString("delivery_slot"));
        // Placing the order empties the server-side cart of user 7 at outlet 3.
        assertTrue(server.store().cart("7", "3").isEmpty());

        // View order opens my orders and finishes both the checkout and the cart, and the landing
        // badge is hidden.
        dialog().findViewById(R.id.txtViewOrder).performClick();
        idle();
        assertEquals(MyOrdersActivity.class.getName(), shadowOf(co).getNextStartedActivity().getComponent().getClassName());
        assertTrue(co.isFinishing());
        assertTrue(cart.isFinishing());
        assertFalse(shown(badge));
    }

    @Test
    public void cardOrderOpensThePaymentPageAndStaysUnpaid() throws Exception {
        CheckOutActivity co = open("1181", 2);
        click(co, R.id.rbCardPayment);
        // With card payment, two of this model are payable as 430.
        waitForText(co, R.id.tvAmountPayable, "₹ 430");
        choose(co);
        Intent payment = waitForNextActivity(co);
        assertEquals(WebActivity.class.getName(), payment.getComponent().getClassName());
        // The payment URL carries the user id, the order code, the full name in both name fields,
        // the phone number, the URL-encoded email and the amount of 430.
        assertEquals(server.localRoot() + "mobilepayment?page=merchant_input&id=7&ordercode=DLX1002&firstname=Asha%20Verma"
                + "&lastname=Asha%20Verma&phone=9876543210&email=asha%40example.com&amount=430", payment.getStringExtra("url"));
        JSONObject order = server.store().orders("7").get(1);
        // The order is stored as paid "0", so opening the payment page does not mark it as paid.
        assertEquals("2", order.getString("payment_mode"));
        assertEquals("0", order.getString("paid"));
    }

    @Test
    public void anAddOnChosenOnTheProductIsPricedAtCheckoutAndShownOnTheOrder() throws Exception {
        loginAt("3");
        // There is no cart() call here: the cart is filled through the product screen, with the
        // first add-on switched on before adding to the cart.
        ProductDetailActivityNew product = start(ProductDetailActivityNew.class,
                new Intent().putExtra("productid", "116").putExtra("quantity", "0").putExtra("model_id", "1161"));
        final RecyclerView addons = (RecyclerView) product.findViewById(R.id.rvAddons);
        waitFor(() -> rows(addons) == 2);
        row(addons, 0).findViewById(R.id.txtAddOrRemove).performClick();
        click(product, R.id.btnAddToCart);
        waitForToast("Product added to your cart");

        final CheckOutActivity co = start(CheckOutActivity.class, checkoutIntent("2"));
        waitFor(() -> shown(co.findViewById(R.id.cvSlotsDelivery)));
        View line = row((RecyclerView) co.findViewById(R.id.rvMyCart), 0);
        assertEquals("Add-ons:", ((TextView) line.findViewById(R.id.tvAddonTitle)).getText().toString());
        assertEquals("Extra paneer", ((TextView) line.findViewById(R.id.tvAddons)).getText().toString());
        // The add-on shows under its own title on the cart line, and the payable is 20 above the
        // 210 item total.
        assertEquals("₹ 210", text(co, R.id.tvTotalPrice));
        assertEquals("₹ 230", text(co, R.id.tvAmountPayable));

        choose(co);
        waitFor(() -> server.store().orders("7").size() == 2);
        MyExchangeReturnOrdersActivity orders = start(MyExchangeReturnOrdersActivity.class, new Intent());
        final RecyclerView list = (RecyclerView) orders.findViewById(R.id.rvMyExchangeReturnOrders);
        waitFor(() -> rows(list) == 2);
        row(list, 0).performClick();
        // The order detail is started from the intent that the orders list launched for a result.
        OrderDetailActivity detail = start(OrderDetailActivity.class, shadowOf(orders).getNextStartedActivityForResult().intent);
        assertEquals("₹ 230", ((TextView) detail.findViewById(R.id.txtTotal)).getText().toString());
        View ordered = row((RecyclerView) detail.findViewById(R.id.rvOrderDetail), 0);
        // The detail shows each add-on as its name, "@", then its price.
        assertEquals("Extra paneer@40", ((TextView) ordered.findViewById(R.id.tvAddons)).getText().toString());
    }

    @Test
    public void anExpiredLoginOpensTheLoginScreen() throws Exception {
        CheckOutActivity co = open("1181", 2);
        // The stored token is replaced with one the server refuses. Placing the order then opens
        // the login screen with a session-expired toast, and no order is stored.
        AppUtils.setLoginToken(context, "stale");
        choose(co);
        assertEquals(LoginActivity.class.getName(), waitForNextActivity(co).getComponent().getClassName());
        waitForToast("Your session has expired. Please login again.");
        assertEquals(1, server.store().orders("7").size());
    }
}
