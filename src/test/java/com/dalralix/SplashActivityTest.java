/*
 * Runs the splash against the server's seed and checks which screen it opens and what it stores
 * through AppUtils. The splash() helper starts it and advances the looper 1700 ms so that it sends
 * its request. waitForNextActivity then runs the looper in step with real time until an activity
 * has been started. Seeds edited before restart cover the single-outlet case and a minimum version
 * that the splash refuses.
 */
package com.dalralix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.dalralix.activity.LandingActivity;
import com.dalralix.activity.LocationSelectionActivity;
import com.dalralix.activity.SplashActivity;
import com.dalralix.utils.AppUtils;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

public class SplashActivityTest extends ShopHarness {

    /** Starts the splash and lets it ask the stand-in, as it does after its animation. */
    private SplashActivity splash() {
        SplashActivity splash = start(SplashActivity.class, new Intent());
        advance(1700);
        return splash;
    }

    @Test
    public void severalOutletsAndNoneChosenOpenLocationSelection() throws Exception {
        // No outlet is stored and the seed has several, so the splash must ask for a choice; it
        // passes sliders and vendor info to that screen and stores master data, merchant id and
        // category level.
        SplashActivity splash = splash();
        Intent next = waitForNextActivity(splash);
        assertEquals(LocationSelectionActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("Dalralix Store", next.getStringExtra("name"));
        assertEquals(3, new JSONArray(next.getStringExtra("merchantSliders")).length());
        assertEquals("Dalralix Store", new JSONObject(next.getStringExtra("vendorInfo")).getString("shopname"));
        assertEquals(3, new JSONObject(AppUtils.getMasterData(context)).getJSONArray("outletFilterTree").length());
        assertEquals("21", AppUtils.getMerchantId(context));
        assertEquals("3", AppUtils.getMerchantCategoryLevel(context));
        assertTrue(splash.isFinishing());
    }

    @Test
    public void aChosenOutletIsRefreshedAndTheLandingOpens() throws Exception {
        // A stale shop_name is stored on purpose, so the test can check that the splash replaces
        // the stored outlet with the server's current record for outlet_id 2.
        AppUtils.setSelectedOutlet(context, "{\"outlet_id\":\"2\",\"shop_name\":\"Old name\"}");
        Intent next = waitForNextActivity(splash());
        assertEquals(LandingActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("Dalralix Store - Riverside", new JSONObject(AppUtils.getSelectedOutlet(context)).getString("shop_name"));
    }

    @Test
    public void theOnlyOutletIsChosenForTheUser() throws Exception {
        JSONObject seed = seed();
        // Only the seed's third outlet (id "3") is kept; with a single outlet the splash stores it
        // itself and skips the choice screen.
        seed.put("outlets", new JSONArray().put(seed.getJSONArray("outlets").get(2)));
        restart(seed);
        Intent next = waitForNextActivity(splash());
        assertEquals(LandingActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("Dalralix Store", next.getStringExtra("name"));
        assertEquals("3", new JSONObject(AppUtils.getSelectedOutlet(context)).getString("outlet_id"));
    }

    @Test
    public void aRefusedVersionShowsTheMessageAndTheUpdatePrompt() throws Exception {
        JSONObject seed = seed();
        seed.getJSONObject("shop").put("minVersionCode", "11");
        restart(seed);
        // A user id is stored first so the positive button can be seen to clear it, after which it
        // reads back as the empty string.
        AppUtils.setUserId(context, "7");
        SplashActivity splash = splash();
        waitForToast("This version of the app is no longer supported. Please update your app.");
        AlertDialog prompt = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("Your App version is depricated. Please update your app", shadowOf(prompt).getTitle().toString());

        // The positive button clears the user and opens the store listing by market URI; the same
        // prompt's negative button is clicked afterwards and finishes the splash.
        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("", AppUtils.getUserId(context));
        Intent store = shadowOf(splash).getNextStartedActivity();
        assertEquals("market://details?id=com.dalralix", store.getDataString());

        prompt.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertTrue(splash.isFinishing());
    }
}
