package com.dalralix;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.dalralix.activity.LandingActivity;
import com.dalralix.activity.LocationSelectionActivity;
import com.dalralix.activity.SplashActivity;
import com.dalralix.utils.AppUtils;

import org.json.JSONObject;
import org.junit.Test;

public class SplashActivityTest extends ShopHarness {

    @Test
    public void severalOutletsAndNoneChosenOpenLocationSelection() throws Exception {
        SplashActivity splash = start(SplashActivity.class, new Intent());
        advance(1700);
        Intent next = waitForNextActivity(splash);
        assertEquals(LocationSelectionActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("Dalralix Store", next.getStringExtra("name"));
        assertEquals(3, new JSONObject(AppUtils.getMasterData(context)).getJSONArray("outletFilterTree").length());
    }
}
