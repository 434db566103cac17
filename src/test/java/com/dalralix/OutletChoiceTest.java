/*
 * Drives both outlet choice screens against the server's seed. LocationSelectionActivity is what
 * the splash opens when no outlet is stored, and CitySelectionActivity is opened while a landing
 * is loaded. Each test taps a city row, advances the looper 100 ms so the outlet list refreshes,
 * and then taps an outlet row. It then checks the outlet stored through AppUtils and the
 * LandingActivity intent that follows. The row helpers look rows up by adapter position, so they
 * need those rows laid out on screen.
 */
package com.dalralix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalralix.activity.CitySelectionActivity;
import com.dalralix.activity.LandingActivity;
import com.dalralix.activity.LocationSelectionActivity;
import com.dalralix.utils.AppUtils;

import org.json.JSONObject;
import org.junit.Test;

/** The outlet choice: the first one from the splash, and a change from the landing's header. */
public class OutletChoiceTest extends ShopHarness {

    /**
     * Fails with a NullPointerException when the row is not laid out, because
     * findViewHolderForAdapterPosition then returns null.
     */
    private static String rowText(RecyclerView list, int position, int id) {
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(id)).getText().toString();
    }

    /**
     * A row counts as ticked only when its imgCheck drawable was created from
     * R.drawable.green_tick; any other drawable gives false.
     */
    private static boolean ticked(RecyclerView list, int position) {
        ImageView check = list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.imgCheck);
        return shadowOf(check.getDrawable()).getCreatedFromResId() == R.drawable.green_tick;
    }

    @Test
    public void theFirstChoiceStoresTheOutletAndOpensItsLanding() throws Exception {
        // With null no outlet is stored, so the splash opens location selection and not the
        // landing.
        Intent fromSplash = throughSplash(null);
        LocationSelectionActivity choice = start(LocationSelectionActivity.class, fromSplash);
        ViewPager slider = choice.findViewById(R.id.vpSlider);
        assertEquals(3, slider.getAdapter().getCount());
        // A jump with smoothScroll false lets idle() settle the pager on the last of the three
        // pages at once.
        slider.setCurrentItem(2, false);
        idle();
        assertEquals(2, slider.getChildCount()); // the first page, out of reach, is taken off
        RecyclerView cities = choice.findViewById(R.id.rvCity);
        assertEquals(2, cities.getAdapter().getItemCount());
        assertEquals("Nashik", rowText(cities, 1, R.id.text1));

        // Row 1 is Nashik; the 100 ms advance lets the outlet list update before its rows are
        // read.
        clickRow(cities, 1, R.id.llCard);
        advance(100);
        RecyclerView outlets = choice.findViewById(R.id.rvOutlet);
        assertEquals(1, outlets.getAdapter().getItemCount());
        assertEquals("Dalralix Store - College Road", rowText(outlets, 0, R.id.txtOutletName));

        // Central is drawn in College Road's row: its pickup and hours come back.
        clickRow(cities, 0, R.id.llCard);
        advance(100);
        View central = outlets.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Dalralix Store - Central", rowText(outlets, 0, R.id.txtOutletName));
        // Masking with the strike-through flag and expecting 0 checks that the flag was cleared on
        // the reused row, not just that the text changed.
        assertEquals(0, ((TextView) central.findViewById(R.id.txtDeliveryMode)).getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG);
        assertTrue(shown(central.findViewById(R.id.txtOutletTime)));

        clickRow(outlets, 0, R.id.llCard);
        // The selected outlet is stored as a JSON string; only its outlet_id is compared.
        assertEquals("1", new JSONObject(AppUtils.getSelectedOutlet(context)).getString("outlet_id"));
        Intent next = shadowOf(choice).getNextStartedActivity();
        assertEquals(LandingActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("Dalralix Store", next.getStringExtra("name"));
        assertTrue(choice.isFinishing());
    }

    @Test
    public void aChangeOfOutletClosesTheLandingAndOpensOneForTheNewOutlet() throws Exception {
        // With outlet "2" stored, the city screen should open with that city ticked and that
        // outlet ticked as row 1 of two.
        LandingActivity landing = landing("2");
        // Started directly with an empty intent; the ticks checked below show the screen takes the
        // current choice from what landing("2") stored.
        CitySelectionActivity choice = start(CitySelectionActivity.class, new Intent());
        RecyclerView cities = choice.findViewById(R.id.rvCity);
        RecyclerView outlets = choice.findViewById(R.id.rvOutlet);
        assertTrue(ticked(cities, 0));
        assertEquals(2, outlets.getAdapter().getItemCount());
        assertTrue(ticked(outlets, 1));

        // On this screen rows are tapped through rlContent, where location selection uses llCard.
        clickRow(cities, 1, R.id.rlContent);
        advance(100);
        assertTrue(ticked(cities, 1));
        assertEquals("Dalralix Store - College Road", rowText(outlets, 0, R.id.txtMarket));

        // Choosing outlet "3" stores it and finishes the open landing; landing("3") then builds
        // the new landing by running the splash with that outlet stored.
        clickRow(outlets, 0, R.id.rlContent);
        assertEquals("3", new JSONObject(AppUtils.getSelectedOutlet(context)).getString("outlet_id"));
        assertTrue(landing.isFinishing());
        Intent next = shadowOf(choice).getNextStartedActivity();
        assertEquals(LandingActivity.class.getName(), next.getComponent().getClassName());

        LandingActivity fresh = landing("3");
        assertEquals("Dalralix Store - College Road", ((TextView) fresh.findViewById(R.id.txtOutletName)).getText().toString());
    }
}
