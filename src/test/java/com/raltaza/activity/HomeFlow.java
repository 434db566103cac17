package com.raltaza.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.dalralix.ShopHarness;
import com.dalralix.activity.LandingActivity;
import com.raltaza.R;

/**
 * The way in to these screens: the landing's home, as a user comes back to the outlet chosen
 * before; and the login screen, as a guest is sent there.
 */
abstract class HomeFlow extends ShopHarness {

    /** The landing of outlet 1, with its home sections drawn from the stand-in's data. */
    protected LandingActivity home() throws Exception {
        final LandingActivity landing = landing("1");
        // Sections are added asynchronously. Any child means the first ones are drawn.
        waitFor(() -> list(landing, R.id.rvHome).getChildCount() > 0);
        return landing;
    }

    /** The home section at this position. */
    protected static View section(LandingActivity landing, int position) {
        // findViewHolderForAdapterPosition returns null for a position not laid out, so only
        // sections on screen can be used.
        return list(landing, R.id.rvHome).findViewHolderForAdapterPosition(position).itemView;
    }

    /** Taps a view of a home section and returns the screen it starts. */
    protected static Intent tap(LandingActivity landing, int position, int id) throws Exception {
        section(landing, position).findViewById(id).performClick();
        // Clicks start activities asynchronously, so this waits for the started intent.
        return waitForNextActivity(landing);
    }

    protected static RecyclerView list(Activity activity, int id) {
        return (RecyclerView) activity.findViewById(id);
    }

    /** Waits until the list holds this many rows. */
    protected static RecyclerView rows(final Activity activity, final int id, final int count) throws Exception {
        waitFor(() -> list(activity, id).getAdapter() != null && list(activity, id).getAdapter().getItemCount() == count);
        // Once the count matches, idling lets the rows be laid out before row() looks them up.
        idle();
        return list(activity, id);
    }

    /** The row at this position of a list. */
    protected static View row(RecyclerView list, int position) {
        return list.findViewHolderForAdapterPosition(position).itemView;
    }
}
