/*
 * Robolectric tests of the pick-up address screen. The first checks that the recent-address list
 * fills the pick-up field, and that moving on with an empty field is refused with a toast. The
 * second runs the screen through a full pause, restart and destroy cycle, then checks that no
 * broadcast receiver for the creation action is still registered with the application.
 */
package com.raltaza.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.dalralix.ShopHarness;
import com.raltaza.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;

public class MapLocationChoiseTest extends ShopHarness {

    @Test
    public void theRecentPickupAddressesFillTheField() throws Exception {
        throughSplash(null);
        MapLocationChoise screen = start(MapLocationChoise.class, new Intent());
        assertEquals("Pick-up Address", ((TextView) screen.findViewById(R.id.txtTitle)).getText().toString());
        RecyclerView recent = (RecyclerView) screen.findViewById(R.id.recyclerView);
        // The test expects two recent addresses from the seeded data, so the adapter holds two
        // rows and the recent header is visible.
        assertEquals(2, recent.getAdapter().getItemCount());
        assertTrue(shown(screen.findViewById(R.id.rlRecentText)));

        // Tapping next before any address is chosen must be refused with a toast, not move on.
        click(screen, R.id.imgNext);
        waitForToast("Please enter the pickup address");

        // Choosing the second recent row (position 1) copies its address text into the pick-up
        // field.
        clickRow(recent, 1, R.id.txtAddress);
        assertEquals("22 Gangapur Road, Nashik", ((TextView) screen.findViewById(R.id.edtPickUpFrom)).getText().toString());
    }

    @Test
    public void aScreenLeftAndOpenedAgainLeavesNoReceiverBehind() throws Exception {
        throughSplash(null);
        ActivityController<MapLocationChoise> screen = Robolectric.buildActivity(MapLocationChoise.class, new Intent()).setup();
        // The stop and restart before the final destroy checks that a receiver registered again on
        // the way back is released too, not just the first registration.
        screen.pause().stop().restart().start().resume();
        screen.pause().stop().destroy();
        // The shadow application lists the receivers still registered for the action; an empty
        // list means destroy undid every registration.
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(new Intent("com.algowith.pyckit.PYCKIT_CREATED")).isEmpty());
    }
}
