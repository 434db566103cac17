/*
 * Checks the landing screen against the server's seed data. Each test starts the landing through
 * ShopHarness.landing, which runs the splash with an outlet id already stored and waits until the
 * fragment tagged "landing" is attached. It then reads header views, the drawer and home lists,
 * and the intents that taps start. A test that needs other data edits a copy from seed() and calls
 * restart before the landing starts, because the server serves the Store it was started with. The
 * last test turns the network off and stops the server to drive the error paths.
 */
package com.dalralix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.dalralix.activity.CitySelectionActivity;
import com.dalralix.activity.LandingActivity;
import com.raltaza.activity.OffersListActivity;
import com.raltaza.activity.SubCategoryListActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;

public class LandingActivityTest extends ShopHarness {

    /**
     * Casts to TextView, so it suits text views only; any other view kind makes the cast throw
     * ClassCastException.
     */
    private static String text(LandingActivity landing, int id) {
        return ((TextView) landing.findViewById(id)).getText().toString();
    }

    @Test
    public void theHeaderShowsTheChosenOutlet() throws Exception {
        // Outlet "1" is the seed outlet whose name, delivery range and hours these assertions
        // expect; the cart count badge is expected hidden because this fresh store has nothing
        // added.
        LandingActivity landing = landing("1");
        assertEquals("Dalralix Store", text(landing, R.id.txtTitle));
        assertEquals("Dalralix Store - Central", text(landing, R.id.txtOutletName));
        assertEquals("Delivery: 5Km", text(landing, R.id.txtIsDeliverable));
        assertEquals("09:00AM-09:00PM", text(landing, R.id.txtOutletTime));
        assertTrue(shown(landing.findViewById(R.id.txtOutletTime)));
        assertFalse(shown(landing.findViewById(R.id.tvCartCount)));
    }

    @Test
    public void anOutletWithoutDeliveryOrHoursIsShownSo() throws Exception {
        // For outlet "2" the label keeps only "Delivery" and is drawn struck through; the flag is
        // masked out because other paint flags may be set on the same view.
        LandingActivity landing = landing("2");
        TextView delivery = landing.findViewById(R.id.txtIsDeliverable);
        assertEquals("Delivery", delivery.getText().toString());
        assertTrue((delivery.getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0);
        // The first landing is finished before the next one; landing("3") runs the splash again,
        // which stores outlet "3" as the selected one.
        landing.finish();

        landing = landing("3");
        // For outlet "3" the hours view is hidden and the delivery-mode label is struck through.
        assertFalse(shown(landing.findViewById(R.id.txtOutletTime)));
        assertTrue((((TextView) landing.findViewById(R.id.txtDeliveryMode)).getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0);
    }

    @Test
    public void aDrawerCategoryOpensItsSubCategories() throws Exception {
        LandingActivity landing = landing("1");
        // seed() rereads shop.json, so the expected counts follow the data the server was started
        // with rather than numbers fixed in the test.
        JSONArray categories = seed().getJSONArray("Productcategory");
        RecyclerView drawer = landing.findViewById(R.id.rvCategory);
        // The drawer has exactly one row per product category, with no extra rows.
        assertEquals(categories.length(), drawer.getAdapter().getItemCount());

        // Row 0 should open Grocery's sub-categories; its Productsubcategory array travels as a
        // JSON string, which is compared with the seed array rendered by toString.
        clickRow(drawer, 0, R.id.rlCategory);
        Intent next = shadowOf(landing).getNextStartedActivity();
        assertEquals(SubCategoryListActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("Grocery", next.getStringExtra("title"));
        assertEquals(categories.getJSONObject(0).getJSONArray("Productsubcategory").toString(), next.getStringExtra("Productsubcategory"));
    }

    @Test
    public void theHomeShowsTheCategoryTilesAndTheSections() throws Exception {
        LandingActivity landing = landing("1");
        JSONArray categories = seed().getJSONArray("Productcategory");
        RecyclerView tiles = landing.findViewById(R.id.rvShopCategory);
        // The tile list holds one item more than there are categories; the click at index
        // categories.length() further down shows that this extra last tile opens the offers list.
        assertEquals(categories.length() + 1, tiles.getAdapter().getItemCount());
        RecyclerView home = landing.findViewById(R.id.rvHome);
        // Home has one row per homeSections entry. findViewHolderForAdapterPosition returns null
        // for a row that is not laid out, so row 0 must be on screen for the next line not to
        // throw.
        assertEquals(seed().getJSONArray("homeSections").length(), home.getAdapter().getItemCount());
        assertEquals("Deals of the day", ((TextView) home.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tvCategoryName)).getText().toString());

        clickRow(tiles, 1, R.id.rlMain);
        Intent next = shadowOf(landing).getNextStartedActivity();
        assertEquals(SubCategoryListActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("Snacks and drinks", next.getStringExtra("title"));

        clickRow(tiles, categories.length(), R.id.rlMain);
        assertEquals(OffersListActivity.class.getName(), shadowOf(landing).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aCollectionOfThreeShowsThreeTiles() throws Exception {
        JSONObject seed = seed();
        // remove(3) drops the fourth model, leaving the first collection with the three that the
        // test name refers to.
        seed.getJSONArray("collections").getJSONObject(0).getJSONArray("models").remove(3);
        // restart has to come before landing(), since the server keeps serving the Store it was
        // started with.
        restart(seed);
        View deals = ((RecyclerView) landing("1").findViewById(R.id.rvHome)).findViewHolderForAdapterPosition(0).itemView;
        assertTrue(shown(deals.findViewById(R.id.rlCat3)));
        assertFalse(shown(deals.findViewById(R.id.rlCat4)));
    }

    @Test
    public void theOutletHeaderOpensTheOutletChoice() throws Exception {
        LandingActivity landing = landing("1");
        // The header tap starts city selection for a result; the test checks only the target and
        // request code 100.
        click(landing, R.id.rlSelectedOutlet);
        ShadowActivity.IntentForResult next = shadowOf(landing).getNextStartedActivityForResult();
        assertEquals(CitySelectionActivity.class.getName(), next.intent.getComponent().getClassName());
        assertEquals(100, next.requestCode);
    }

    @Test
    public void aLoadThatCannotFinishLeavesTheScreenUsable() throws Exception {
        JSONObject seed = seed();
        // With an open_time that is not a time the load cannot finish, so the test waits only for
        // the progress dialog to close.
        seed.getJSONArray("outlets").getJSONObject(0).put("open_time", "soon");
        restart(seed);
        // throughSplash is used directly instead of landing(), since landing() waits for the home
        // fragment and would time out after 15 s.
        LandingActivity landing = start(LandingActivity.class, throughSplash("1"));
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !ShadowDialog.getLatestDialog().isShowing();
            }
        });

        // The active network info is kept so that it can be restored after the offline case,
        // leaving the server stop as the only failure for the last part.
        ConnectivityManager network = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo connected = network.getActiveNetworkInfo();
        // With no active network the landing should show no progress dialog and should toast a
        // connection message instead.
        shadowOf(network).setActiveNetworkInfo(null);
        start(LandingActivity.class, landing.getIntent());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        waitForToast("Please check your internet connection");
        shadowOf(network).setActiveNetworkInfo(connected);

        // Once the server is stopped the request cannot connect; the harness's @After calls stop
        // again after the test.
        server.stop();
        landing = start(LandingActivity.class, landing.getIntent());
        waitForToast("Failed to connect server");
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // Down and up are both sent here, and unlike on a fully loaded landing the press is
        // expected to finish the activity.
        landing.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        landing.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(landing.isFinishing());
    }
}
