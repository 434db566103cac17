/*
 * Checks the landing's drawer entries, the offer pop-up and the back-key exit prompt on a landing
 * for outlet "1" loaded from the server's seed. Drawer taps are checked through the intents they
 * start, each taken from the shadow activity in turn. The pop-up is looked up among shown dialogs
 * and appears once the looper is advanced 3000 ms after the load. Two tests show that state stored
 * through AppUtils, set by the pop-up's do-not-show-again tick or by the exit, carries over to a
 * later landing in the same test.
 */
package com.dalralix.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.widget.TextView;

import com.dalralix.R;
import com.dalralix.ShopHarness;
import com.dalralix.utils.AppUtils;
import com.raltaza.activity.WebActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

public class LandingDrawerTest extends ShopHarness {

    /**
     * Each expected web page URL is this base with the page's path appended.
     */
    private static final String LOCAL = "http://127.0.0.1:8787/";

    @Test
    public void webPagesOpenWithTheirTitlesAndTheVendorsUrls() throws Exception {
        LandingActivity landing = landing("1");
        // Each call clicks one item and takes the next started intent, so items are checked one
        // intent at a time, in order.
        assertWebPage(landing, R.id.rlTerms, "Terms & Condition", LOCAL + "term-condition/terms");
        assertWebPage(landing, R.id.rlPrivacyPolicy, "Privacy Policy", LOCAL + "privacy-policy/privacy");
        assertWebPage(landing, R.id.rlRefund, "Refund", LOCAL + "refund-policy/refund");
        Intent about = assertWebPage(landing, R.id.rlAboutUs, "About Us", LOCAL + "aboutus/about-us");
        click(landing, R.id.rlBlog); // the shop has no blog: the tap only closes the drawer
        assertNull(shadowOf(landing).getNextStartedActivity());

        // The About Us intent is started for real to check that the page shows the title and loads
        // the URL it was given.
        WebActivity page = start(WebActivity.class, about);
        assertEquals("About Us", ((TextView) page.findViewById(R.id.txtTitle)).getText().toString());
        assertEquals(LOCAL + "aboutus/about-us", shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadedUrl());
    }

    @Test
    public void shareOpensTheChooserAndCareerTheFranchisePage() throws Exception {
        LandingActivity landing = landing("1");
        // The share intent is wrapped in a chooser, so its text sits on the inner intent under
        // EXTRA_INTENT.
        click(landing, R.id.rlShare);
        Intent chooser = shadowOf(landing).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("Share link using", chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("Download app https://play.google.com/store/apps/details?id=com.dalralix\n and shop on Dalralix Store",
                share.getStringExtra(Intent.EXTRA_TEXT));

        click(landing, R.id.rlCareer);
        Intent career = shadowOf(landing).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, career.getAction());
        // Career opens an ACTION_VIEW intent whose data is the franchise page URL with the
        // careerpage anchor.
        assertEquals(LOCAL + "aboutus/franchise#careerpage", career.getDataString());
    }

    @Test
    public void theOfferPopUpShowsAfterTheLoadAndStaysClosedOnceTickedAndClosed() throws Exception {
        landing("1");
        // The pop-up is expected only after 3000 ms of looper time past the load, not at once.
        advance(3000);
        Dialog popUp = offerPopUp();
        assertNotNull(popUp);
        assertEquals("MEAL50", ((TextView) popUp.findViewById(R.id.txtCode)).getText().toString());
        assertEquals("Flat 50 off on ready meals above 300.", ((TextView) popUp.findViewById(R.id.txtDescription)).getText().toString());
        popUp.findViewById(R.id.llCheck).performClick(); // don't show this again
        popUp.findViewById(R.id.imgClose).performClick();
        idle();
        // No offer dialog shows after the tick and close; the second landing then proves the
        // choice was stored and not merely dismissed.
        assertNull(offerPopUp());

        landing("1"); // the landing loads again, e.g. for another outlet
        advance(3000);
        assertNull(offerPopUp());
    }

    @Test
    public void backAsksToExitAndAfterTheExitTheOfferShowsAgain() throws Exception {
        LandingActivity landing = landing("1");
        advance(3000);
        // Closed without ticking, so the only stored change below comes from the exit.
        offerPopUp().findViewById(R.id.imgClose).performClick();
        idle();

        // Only ACTION_DOWN is sent, and it should raise the exit prompt; its negative button
        // dismisses the prompt and leaves the landing running.
        landing.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Are you sure you want to exit?", shadowOf(exit).getTitle().toString());
        exit.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertFalse(landing.isFinishing());

        landing.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(landing.isFinishing());
        // The exit stores should_popup_show_again as "0", and here, with the pop-up closed without
        // the tick, the next landing shows the offer again.
        assertEquals("0", new JSONObject(AppUtils.getPopUpData(context)).getString("should_popup_show_again"));

        landing("1");
        advance(3000);
        assertNotNull(offerPopUp());
    }

    @Test
    public void anExitBeforeTheOfferCheckClosesTheApp() throws Exception {
        // The exit is confirmed before the 3000 ms after which the offer shows, so no pop-up is
        // open; the landing still finishes.
        LandingActivity landing = landing("1");
        landing.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(landing.isFinishing());
    }

    /**
     * Clicks the item, takes the next started intent and checks it targets WebActivity with the
     * given title and url extras; it returns the intent so that a test can start the page.
     */
    private static Intent assertWebPage(LandingActivity landing, int item, String title, String url) {
        click(landing, item);
        Intent next = shadowOf(landing).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(title, next.getStringExtra("title"));
        assertEquals(url, next.getStringExtra("url"));
        return next;
    }

    /** The offer pop-up while it shows, else null. */
    private static Dialog offerPopUp() {
        // The list can hold dialogs shown earlier in the test, so isShowing filters those out; a
        // txtCode view tells the offer pop-up apart from other dialogs such as the exit prompt.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && dialog.findViewById(R.id.txtCode) != null) {
                return dialog;
            }
        }
        return null;
    }
}
