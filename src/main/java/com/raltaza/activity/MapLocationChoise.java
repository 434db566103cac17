/*
 * Lets the user choose a pickup address from recent places kept in the stored master data.
 * onCreate fills resultList from that data and hands the same list to the adapter. Tapping a row
 * with type 1 copies its address into the pickup field and keeps its latitude and longitude. The
 * next button checks that the pickup field holds text and shows a toast if it does not. Two
 * broadcast receivers, registered in onStart and removed in onDestroy, close the screen when a
 * logout or the second watched action arrives.
 */
package com.raltaza.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.raltaza.Models.RecentPlaceModel;
import com.raltaza.R;
import com.raltaza.adapter.RecentPlaceAdapter;
import com.raltaza.listener.OnCustomItemClicListener;
import com.raltaza.utils.AppUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MapLocationChoise extends AppCompatActivity implements OnCustomItemClicListener {


    Context context;
    TextView edtPickUpFrom;
    ImageView imgNext;
    String latitude;
    String longitude;

    BroadcastReceiver broadcastReceiver;
    BroadcastReceiver broadcastReceiver1;
    /**
     * Shared with recentPlaceAdapter, so the positions passed to onItemClickListener index this
     * list.
     */
    ArrayList<RecentPlaceModel> resultList = new ArrayList<>();
    RecyclerView recyclerView;
    RecentPlaceAdapter recentPlaceAdapter;
    /**
     * Filled only by choosing a recent place; it stays empty otherwise.
     */
    String pickupAddress = "";

    RelativeLayout rlRecentText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map_location_choise);

        setToolbar();

        context = MapLocationChoise.this;

        rlRecentText = (RelativeLayout) findViewById(R.id.rlRecentText);
        imgNext = (ImageView) findViewById(R.id.imgNext);
        edtPickUpFrom = (TextView) findViewById(R.id.edtPickUpFrom);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);

        // Must run after the views above are found, because it toggles rlRecentText and
        // recyclerView, and before the adapter is built, so the list is already filled.
        prepareRecentPlaceData();

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(mLayoutManager);
        recentPlaceAdapter = new RecentPlaceAdapter(context, resultList, this);
        recyclerView.setAdapter(recentPlaceAdapter);
        recentPlaceAdapter.notifyDataSetChanged();


        edtPickUpFrom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAutocomplete();
            }
        });


        imgNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isTextHere();
            }
        });


    }


    private void prepareRecentPlaceData() {
        try {
            // Reads recentAddress.pickUpAddress from the master data. If the data or either key is
            // missing, the JSONException is caught, the list stays empty and the views keep their
            // layout visibility.
            JSONArray arrRecentAddressFrom = new JSONObject(AppUtils.getMasterData(context)).getJSONObject("recentAddress").getJSONArray("pickUpAddress");

            Log.e("prepareRecentPlace", "" + arrRecentAddressFrom.length());

            // A non-empty array shows the heading and the list and adds one model per entry, so
            // three stored addresses give three rows. An empty array hides both.
            if (arrRecentAddressFrom.length() > 0) {

                rlRecentText.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.VISIBLE);
                for (int i = 0; i < arrRecentAddressFrom.length(); i++) {
                    JSONObject jsonObject = arrRecentAddressFrom.getJSONObject(i);

                    // Each entry needs address, latitude and longitude. A missing key ends the
                    // loop, and the entries added before it are kept.
                    RecentPlaceModel recentPlaceModel = new RecentPlaceModel(
                            jsonObject.getString("address"),
                            jsonObject.getString("latitude"),
                            jsonObject.getString("longitude"));

                    resultList.add(recentPlaceModel);
                }
            } else {
                rlRecentText.setVisibility(View.GONE);
                recyclerView.setVisibility(View.GONE);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void showAutocomplete() {
    }

    private boolean isTextHere() {
        boolean isValidPlace = true;
        // Reads the pickup field and returns false, with a toast, when it holds no text.
        String txtPickupToPlace = edtPickUpFrom.getText().toString();

        if (txtPickupToPlace.equalsIgnoreCase("") && txtPickupToPlace.isEmpty()) {
            isValidPlace = false;
            Toast.makeText(context, "Please enter the pickup address", Toast.LENGTH_SHORT).show();
        }

        return isValidPlace;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }

    private void setToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar();
        View imgHeaderBack = findViewById(R.id.imgHeaderBack);
        imgHeaderBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        TextView txtTitle = (TextView) findViewById(R.id.txtTitle);
        // Loads the title font from the app's assets each time the toolbar is set up.
        Typeface typeface = Typeface.createFromAsset(getAssets(), "font/avenir_next_pro.otf");
        txtTitle.setTypeface(typeface);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registered at the first start only, so that onDestroy's unregister takes the one pair.
        if (broadcastReceiver != null)
            return;

        // The first receiver finishes this screen on the logout action, so it does not stay open
        // after sign-out.
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.package.ACTION_LOGOUT");
        broadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                Log.d("onReceive", "Logout in progress");
                finish();
            }
        };
        registerReceiver(broadcastReceiver, filter);


        // The second receiver finishes the screen on its own action in the same way.
        IntentFilter filter1 = new IntentFilter();
        filter1.addAction("com.algowith.pyckit.PYCKIT_CREATED");
        broadcastReceiver1 = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                Log.d("onReceive", "Logout in progress");
                finish();
            }
        };
        registerReceiver(broadcastReceiver1, filter1);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both receivers were registered against this activity and must be unregistered before it
        // goes away.
        unregisterReceiver(broadcastReceiver);
        unregisterReceiver(broadcastReceiver1);
    }

    @Override
    public void onItemClickListener(int pos, int type) {

        // Only type 1 is handled. pos is taken as an index into resultList, and the coordinates
        // are kept as the strings read from the master data.
        if (type == 1) {
            RecentPlaceModel recentPlaceModel = resultList.get(pos);

            latitude = recentPlaceModel.getLatitude();
            longitude = recentPlaceModel.getLongitude();

            pickupAddress = recentPlaceModel.getAddress();
            edtPickUpFrom.setText(recentPlaceModel.getAddress());
            Log.e("onClickListItem: ", "address :" + pickupAddress + "latitude : " + latitude + ", longitude : " + longitude);
        }
    }
}
