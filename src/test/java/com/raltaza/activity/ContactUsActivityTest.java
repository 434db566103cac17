/*
 * Tests the contact screen opened from the landing's drawer. It checks the chosen outlet's
 * address, phone and query lines, the list of the other outlets, and the map, dial and mail
 * intents that each tap starts. openFromTheDrawer() opens the landing, clicks the drawer item,
 * captures the intent and starts the screen. It then waits until the phone line holds more than
 * its label, since the details come from the server after start. The last test rewrites the phones
 * through seed() and restart(), then stops the server to check the screen without any reply.
 */
package com.raltaza.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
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

public class ContactUsActivityTest extends ShopHarness {

    @Test
    public void contactUsShowsTheChosenOutletAndTheOtherBranches() throws Exception {
        // Outlet 3 is the chosen one, so the list of other branches holds the remaining two
        // outlets.
        ContactUsActivity screen = openFromTheDrawer("3");

        assertEquals("Address: Dalralix Store, 88 College Road, Nashik, Maharashtra \nPincode: 422005", text(screen, R.id.txtAddress));
        assertEquals("Phone: 9800012347", text(screen, R.id.txtPhone));
        assertEquals("For any query: \ncare@dalralix.example", text(screen, R.id.txtQuery));
        assertTrue(shown(screen.findViewById(R.id.txtOtherAddress)));
        RecyclerView branches = (RecyclerView) screen.findViewById(R.id.rvOtherAddress);
        // getChildAt can read both rows only because both are laid out on screen.
        assertEquals(2, branches.getAdapter().getItemCount());
        assertEquals("Address: 12 Market Road, Pune, Maharashtra \nPincode: 411001",
                ((TextView) branches.getChildAt(0).findViewById(R.id.txtAddress)).getText().toString());
        assertEquals("Address: 4 River View Lane, Pune, Maharashtra \nPincode: 411006",
                ((TextView) branches.getChildAt(1).findViewById(R.id.txtAddress)).getText().toString());
        // The address row opens a map view built from the outlet's latitude and longitude, each
        // written with six decimals.
        click(screen, R.id.rlAddress);
        assertEquals("http://maps.google.com/maps?q=loc:19.997500,73.789800", shadowOf(screen).getNextStartedActivity().getDataString());
    }

    @Test
    public void tapsOpenTheMapTheDialerAndTheMailChooser() throws Exception {
        ContactUsActivity screen = openFromTheDrawer("1");

        click(screen, R.id.rlAddress);
        Intent map = shadowOf(screen).getNextStartedActivity();
        // The tap uses ACTION_VIEW with the map as the data URI.
        assertEquals(Intent.ACTION_VIEW, map.getAction());
        assertEquals("http://maps.google.com/maps?q=loc:18.520400,73.856700", map.getDataString());

        // The phone row opens the dialer with ACTION_DIAL, so nothing is called until the user
        // confirms.
        click(screen, R.id.rlPhone);
        Intent dial = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:9800012345", dial.getDataString());

        click(screen, R.id.rlQuery);
        Intent chooser = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The mail intent is wrapped in a chooser, and its recipient is the single query address
        // passed as an array.
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertArrayEquals(new String[]{"care@dalralix.example"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));

        // Each branch row has its own address and phone taps, which open that outlet's map and
        // dialer.
        View nashik = ((RecyclerView) screen.findViewById(R.id.rvOtherAddress)).getChildAt(1);
        nashik.findViewById(R.id.rlAddress).performClick();
        assertEquals("http://maps.google.com/maps?q=loc:19.997500,73.789800", shadowOf(screen).getNextStartedActivity().getDataString());
        nashik.findViewById(R.id.rlPhone).performClick();
        assertEquals("tel:9800012347", shadowOf(screen).getNextStartedActivity().getDataString());
    }

    @Test
    public void phonesAreDialledAsWrittenAndTapsBeforeTheReplyDoNothing() throws Exception {
        JSONObject seed = seed();
        // Both outlet phones are rewritten with spaces and hyphens before the restart, to show
        // that the tel: URI keeps them exactly as written.
        seed.getJSONArray("outlets").getJSONObject(0).put("phone", "020 2612 3456");
        seed.getJSONArray("outlets").getJSONObject(1).put("phone", "020-2612-3457");
        restart(seed);
        ContactUsActivity screen = openFromTheDrawer("1");
        click(screen, R.id.rlPhone);
        assertEquals("tel:020 2612 3456", shadowOf(screen).getNextStartedActivity().getDataString());
        ((RecyclerView) screen.findViewById(R.id.rvOtherAddress)).getChildAt(0).findViewById(R.id.rlPhone).performClick();
        assertEquals("tel:020-2612-3457", shadowOf(screen).getNextStartedActivity().getDataString());

        // With the server stopped, only the failure toast appears and the rows hold no outlet, so
        // the taps start nothing.
        server.stop();
        ContactUsActivity offline = start(ContactUsActivity.class, new Intent());
        waitForToast("Failed to connect server");
        click(offline, R.id.rlAddress);
        click(offline, R.id.rlPhone);
        click(offline, R.id.rlQuery);
        // A null next activity shows that none of the three taps started any intent.
        assertNull(shadowOf(offline).getNextStartedActivity());
    }

    /** Opens the landing at the outlet and taps Contact Us. */
    private ContactUsActivity openFromTheDrawer(String outletId) throws Exception {
        LandingActivity landing = landing(outletId);
        click(landing, R.id.rlConactUs);
        Intent next = shadowOf(landing).getNextStartedActivity();
        assertEquals(ContactUsActivity.class.getName(), next.getComponent().getClassName());
        ContactUsActivity screen = start(ContactUsActivity.class, next);
        // While the line holds only its label, the server has not yet replied, so the screen is
        // returned only once a phone number follows the label.
        waitFor(() -> text(screen, R.id.txtPhone).length() > "Phone:".length());
        return screen;
    }

    /**
     * Reads the view's current text without waiting.
     */
    private static String text(ContactUsActivity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }
}
