/*
 * Turns the splash's intent extras and the master data into a picker with a slider, a city list
 * and an outlet list. The outlet list stays empty until a city is tapped. onCreate parses the
 * sliders and the outlet tree inside one try block and then sets up both lists whether or not that
 * parsing succeeded. showOutlets rebuilds the outlets for one city from outletTree. An outlet tap
 * stores that outlet's JSON and passes the incoming extras on to the landing, except
 * merchantSliders and vendorInfo. The static cityNames is also used by CitySelectionActivity.
 */
package com.dalralix.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.dalralix.Models.ModelCity;
import com.dalralix.Models.ModelOutlet;
import com.dalralix.R;
import com.dalralix.adapter.CityAdapter;
import com.dalralix.adapter.OutletAdapter;
import com.dalralix.adapter.ViewPagerAdapter;
import com.dalralix.listener.OnCustomItemClicListener;
import com.dalralix.utils.AppUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * The first choice of an outlet, from the splash when the shop has several and none is chosen yet:
 * the shop's sliders, its cities, then the outlets of the chosen city. Choosing an outlet stores it
 * and opens the landing with the name (and the chat extras) the splash passed.
 */
public class LocationSelectionActivity extends AppCompatActivity {

    Context context;
    /**
     * This stays null until onCreate parses it, and showOutlets reads it on every city tap.
     */
    JSONArray outletTree;
    ArrayList<ModelCity> listCity = new ArrayList<>();
    /**
     * showOutlets replaces this field with a new list rather than changing it. The tap handler
     * reads the field at tap time, so it looks up positions in the list most recently passed to
     * updateList.
     */
    ArrayList<ModelOutlet> listOutlet = new ArrayList<>();
    OutletAdapter outletAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_location_selection);
        context = this;
        ((TextView) findViewById(R.id.txtTitle)).setText(getIntent().getStringExtra("name"));

        // The sliders and the outlet tree share one try block, so slider JSON that fails to parse
        // also leaves outletTree null and the city list empty.
        try {
            JSONArray sliders = new JSONArray(getIntent().getStringExtra("merchantSliders"));
            ArrayList<String> images = new ArrayList<>();
            for (int i = 0; i < sliders.length(); i++) {
                // Each slider entry is a path appended to the url_base_image string resource, for
                // example the base followed by "a.jpg".
                images.add(getString(R.string.url_base_image) + sliders.getString(i));
            }
            ViewPager vpSlider = findViewById(R.id.vpSlider);
            vpSlider.setAdapter(new ViewPagerAdapter(context, images));
            // The slider is hidden when merchantSliders is an empty array.
            vpSlider.setVisibility(images.isEmpty() ? View.GONE : View.VISIBLE);

            outletTree = new JSONObject(AppUtils.getMasterData(context)).getJSONArray("outletFilterTree");
            for (String city : cityNames(outletTree)) {
                ModelCity modelCity = new ModelCity();
                modelCity.setCity_name(city);
                listCity.add(modelCity);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RecyclerView rvCity = findViewById(R.id.rvCity);
        rvCity.setLayoutManager(new LinearLayoutManager(context));
        // Positions passed to the listener index listCity, which has already been filled above by
        // the time this adapter is created.
        rvCity.setAdapter(new CityAdapter(listCity, context, new OnCustomItemClicListener() {
            @Override
            public void onItemClickListener(int position, int type) {
                showOutlets(listCity.get(position).getCity_name());
            }
        }));

        RecyclerView rvOutlet = findViewById(R.id.rvOutlet);
        rvOutlet.setLayoutManager(new LinearLayoutManager(context));
        outletAdapter = new OutletAdapter(listOutlet, context, new OnCustomItemClicListener() {
            @Override
            public void onItemClickListener(int position, int type) {
                AppUtils.setSelectedOutlet(context, listOutlet.get(position).getData());
                Intent intent = new Intent(context, LandingActivity.class);
                // This copies every extra the splash passed, including name and the chat extras,
                // and the two removals below drop only those two keys.
                intent.putExtras(getIntent());
                intent.removeExtra("merchantSliders");
                intent.removeExtra("vendorInfo");
                startActivity(intent);
                // finish takes the picker off the back stack, so pressing back from the landing
                // does not return here.
                finish();
            }
        });
        rvOutlet.setAdapter(outletAdapter);
    }

    /** The outlets of the city, in the master data's order. */
    private void showOutlets(String city) {
        try {
            // The new list is built separately and swapped in only at the end. A JSONException
            // partway through therefore leaves listOutlet and the shown outlets unchanged.
            ArrayList<ModelOutlet> outlets = new ArrayList<>();
            for (int i = 0; i < outletTree.length(); i++) {
                JSONObject outlet = outletTree.getJSONObject(i);
                if (outlet.getString("city_name").equalsIgnoreCase(city)) {
                    outlets.add(toOutlet(outlet));
                }
            }
            listOutlet = outlets;
            outletAdapter.updateList(listOutlet);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Seven display fields are read with getString, so an entry missing any one of them throws and
     * showOutlets keeps the old list. setData keeps the whole entry, city_name included.
     */
    private ModelOutlet toOutlet(JSONObject outlet) throws JSONException {
        ModelOutlet modelOutlet = new ModelOutlet();
        modelOutlet.setShop_name(outlet.getString("shop_name"));
        modelOutlet.setDelivery_available(outlet.getString("delivery_available"));
        modelOutlet.setDelivery_range(outlet.getString("delivery_range"));
        modelOutlet.setPickup_available(outlet.getString("pickup_available"));
        modelOutlet.setIs_work_timings(outlet.getString("is_work_timings"));
        modelOutlet.setOpen_time(outlet.getString("open_time"));
        modelOutlet.setClose_time(outlet.getString("close_time"));
        modelOutlet.setData(outlet.toString());
        return modelOutlet;
    }

    /** The cities that have outlets, each once, in the master data's order. */
    static ArrayList<String> cityNames(JSONArray outletTree) throws JSONException {
        // contains uses String.equals, so duplicates are dropped only on exact, case-sensitive
        // matches. For example, Pune, Goa, Pune gives Pune, Goa, while Goa and goa would both
        // stay.
        ArrayList<String> cities = new ArrayList<>();
        for (int i = 0; i < outletTree.length(); i++) {
            String city = outletTree.getJSONObject(i).getString("city_name");
            if (!cities.contains(city)) {
                cities.add(city);
            }
        }
        return cities;
    }
}
