/*
 * Builds a city list and an outlet list from the master data's outletFilterTree and ticks the
 * outlet already stored. onCreate gives both adapters the listCity and listMarket objects, fills
 * listCity once, then calls showCity. showCity clears and refills those same list objects in place
 * and then notifies both adapters. A city tap runs showCity again, and an outlet tap stores that
 * outlet's JSON before the new landing starts.
 */
package com.dalralix.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.dalralix.R;
import com.dalralix.utils.AppUtils;
import com.raltaza.Models.ModelCity;
import com.raltaza.Models.ModelMarket;
import com.raltaza.listener.OnCustomItemClicListener;
import com.valralix.adapter.AdapterCity;
import com.valralix.adapter.AdapterMarket;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * A change of outlet from the landing's header: the cities and the outlets of the ticked city,
 * the current ones ticked. Choosing an outlet stores it, closes the open landing with
 * com.package.LOCATION_SELECTED and opens a fresh landing for it.
 */
public class CitySelectionActivity extends AppCompatActivity {

    Context context;
    /**
     * One JSON object per outlet, read here for city_name, shop_name and outlet_id. It is set in
     * onCreate before showCity first reads it, and it stays null if the master data fails to
     * parse.
     */
    JSONArray outletTree;
    ArrayList<ModelCity> listCity = new ArrayList<>();
    ArrayList<ModelMarket> listMarket = new ArrayList<>();
    AdapterCity adapterCity;
    AdapterMarket adapterMarket;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_location_selection);
        context = this;
        ((TextView) findViewById(R.id.txtTitle)).setText("Change outlet");

        RecyclerView rvCity = findViewById(R.id.rvCity);
        rvCity.setLayoutManager(new LinearLayoutManager(context));
        // Both adapters are created before the try block below because showCity, which that block
        // calls, notifies both of them.
        adapterCity = new AdapterCity(context, new OnCustomItemClicListener() {
            @Override
            public void onItemClickListener(int position, int type) {
                showCity(listCity.get(position).getCity_name());
            }
        }, listCity);
        rvCity.setAdapter(adapterCity);

        RecyclerView rvOutlet = findViewById(R.id.rvOutlet);
        rvOutlet.setLayoutManager(new LinearLayoutManager(context));
        adapterMarket = new AdapterMarket(context, new OnCustomItemClicListener() {
            @Override
            public void onItemClickListener(int position, int type) {
                // The stored text is the outlet's whole JSON, set by setData in showCity, and
                // showCity reads its outlet_id back to decide which outlet to tick.
                AppUtils.setSelectedOutlet(context, listMarket.get(position).getData());
                // Sent before the new landing registers its receiver, so only the old one closes.
                sendBroadcast(new Intent("com.package.LOCATION_SELECTED"));
                Intent intent = new Intent(context, LandingActivity.class);
                intent.putExtra("name", getString(R.string.shop_name));
                startActivity(intent);
                finish();
            }
        }, listMarket);
        rvOutlet.setAdapter(adapterMarket);

        try {
            outletTree = new JSONObject(AppUtils.getMasterData(context)).getJSONArray("outletFilterTree");
            // If the stored outlet is not a JSON object, this throws before any city is added, and
            // the catch leaves both lists empty.
            JSONObject selected = new JSONObject(AppUtils.getSelectedOutlet(context));
            for (String city : LocationSelectionActivity.cityNames(outletTree)) {
                ModelCity modelCity = new ModelCity();
                modelCity.setCity_name(city);
                listCity.add(modelCity);
            }
            // The screen opens on the stored outlet's city. Without a stored city_name it falls
            // back to the first city in master-data order, for example Pune when the tree's cities
            // are Pune, Pune, Goa.
            showCity(selected.has("city_name") ? selected.getString("city_name") : listCity.get(0).getCity_name());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /** Ticks the city and lists its outlets, the stored outlet ticked. */
    private void showCity(String city) {
        try {
            // The stored outlet is read again on every call, and optString avoids an exception
            // when it has no outlet_id.
            String selectedId = new JSONObject(AppUtils.getSelectedOutlet(context)).optString("outlet_id");
            for (ModelCity modelCity : listCity) {
                // Every city is reset, so only the city that matches while ignoring case stays
                // ticked.
                modelCity.setIsChecked(modelCity.getCity_name().equalsIgnoreCase(city) ? "1" : "0");
            }
            // listMarket is refilled in place rather than replaced because the outlet tap handler
            // looks up the tapped outlet by position in this same object.
            listMarket.clear();
            for (int i = 0; i < outletTree.length(); i++) {
                JSONObject outlet = outletTree.getJSONObject(i);
                // If an entry has no city_name, getString throws here and the refill stops
                // partway, and neither adapter is notified.
                if (outlet.getString("city_name").equalsIgnoreCase(city)) {
                    ModelMarket modelMarket = new ModelMarket();
                    modelMarket.setMarket_name(outlet.getString("shop_name"));
                    // Outlet ids are compared exactly, unlike city names, which are compared
                    // ignoring case.
                    modelMarket.setIsChecked(outlet.getString("outlet_id").equals(selectedId) ? "1" : "0");
                    modelMarket.setData(outlet.toString());
                    listMarket.add(modelMarket);
                }
            }
            adapterCity.notifyDataSetChanged();
            adapterMarket.notifyDataSetChanged();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
