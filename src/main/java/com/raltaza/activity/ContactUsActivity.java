/*
 * Shows the merchant's contact details fetched from the server and turns taps on them into map,
 * dialer and email intents. onCreate reads the selected outlet from AppUtils. Then init binds the
 * views, registers a logout receiver and sends a POST tagged with request code 1. The reply comes
 * back through onPostRequestSucess, which fills the address, phone and query rows and the list of
 * other addresses. The click handlers in setListener and onItemClickListener read vendorinfoarr,
 * listAddress and otheraddarr, which are filled only from that reply. A
 * "com.package.ACTION_LOGOUT" broadcast closes the screen, and onDestroy unregisters the receiver.
 */
package com.raltaza.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.raltaza.Models.ModelOtherAddress;
import com.raltaza.R;
import com.raltaza.adapter.AdapterOtherAddressList;
import com.raltaza.asyntask.AsyncPostDataResponse;
import com.raltaza.listener.ListenerPostData;
import com.raltaza.listener.OnCustomItemClicListener;
import com.raltaza.utils.AppUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ContactUsActivity extends AppCompatActivity implements ListenerPostData,OnCustomItemClicListener{

    Context context;
    private BroadcastReceiver broadcastReceiver;
    Toolbar toolbar;
    RelativeLayout rlQuery,rlAddress,rlPhone;
    RecyclerView rvOtherAddress;
    TextView txtAddress,txtPhone,txtQuery,txtOtherAddress;
    LinearLayoutManager linearLayoutManager;
    /**
     * Parsed from the stored outlet string in onCreate; if parsing throws, it stays null and
     * getContactusData's own catch then skips the request.
     */
    private JSONObject selectedOutlet;
    Bundle bundle;
    /**
     * otheraddarr keeps the raw "vendorOtherAdd" array, whose indices line up with listAddress
     * because both are built in one pass in server order.
     */
    JSONArray vendorinfoarr = new JSONArray(),otheraddarr;
    /**
     * One model per other address, in the same order as otheraddarr and as the rows the adapter
     * shows.
     */
    ArrayList<ModelOtherAddress> listAddress;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contactus);
        context=this;
        try {
            selectedOutlet = new JSONObject(AppUtils.getSelectedOutlet(context));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // init must run before setListener, because setListener attaches handlers to the layouts
        // that init looks up.
        init();
        setListener();
        setToolbar();
    }

    private void setListener() {
        rlAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // The coordinates come as strings under the first vendorinfo entry's
                    // "merchantid" object and are parsed to doubles for the map URI.
                    JSONObject j = vendorinfoarr.getJSONObject(0).getJSONObject("merchantid");
                    String latitude = j.getString("latitude");
                    String longitude = j.getString("longitude");
                    getLocationOnMap(Double.parseDouble(latitude), Double.parseDouble(longitude));
                }catch (JSONException e) {
                e.printStackTrace();
                }
            }
        });

        rlPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    String phone = vendorinfoarr.getJSONObject(0).getJSONObject("merchantid").getString("phone");
                    // The phone is dialled as written, leading zero, spaces and dashes included.
                    getDialPad(phone);
                }catch (JSONException e) {
                e.printStackTrace();
                }
            }
        });

        rlQuery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                askQuery();
            }
        });
    }

    /**
     * Views are bound before getContactusData is called at the end, so the reply handler has text
     * views and a list to fill.
     */
    private void init() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.package.ACTION_LOGOUT");
        broadcastReceiver = new BroadcastReceiver()
        {
            @Override
            public void onReceive(Context context, Intent intent) {
                Log.d("onReceive", "Logout in progress");
                finish();
            }
        };
        registerReceiver(broadcastReceiver, filter);
        rlQuery=(RelativeLayout)findViewById(R.id.rlQuery);
        rlAddress=(RelativeLayout)findViewById(R.id.rlAddress);
        rlPhone=(RelativeLayout)findViewById(R.id.rlPhone);
        txtAddress=(TextView)findViewById(R.id.txtAddress);
        txtPhone=(TextView)findViewById(R.id.txtPhone);
        txtQuery=(TextView)findViewById(R.id.txtQuery);

        rvOtherAddress=(RecyclerView)findViewById(R.id.rvOtherAddress);

        txtOtherAddress=(TextView)findViewById(R.id.txtOtherAddress);
        // Stays hidden until a reply carries at least one other address.
        txtOtherAddress.setVisibility(View.GONE);
        rvOtherAddress.setNestedScrollingEnabled(false);
        // Vertical layout manager, so other addresses stack one per row.
        linearLayoutManager=new  LinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvOtherAddress.setLayoutManager(linearLayoutManager);
        bundle=getIntent().getExtras();
        getContactusData();
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registerReceiver in init; each created instance registers exactly one
        // receiver.
        unregisterReceiver(broadcastReceiver);
    }

    private void setToolbar() {
        Toolbar toolbar=(Toolbar)findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("");
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /*
* Method Name: getContactusData
* Discription: function to get contactus data from server
* */
    private void getContactusData() {
        // With no network nothing is sent and no message is shown, so the rows stay empty.
        if (AppUtils.isNetworkAvailable(context)) {
            try {
                List<NameValuePair> postDataTemp = new ArrayList<>();
                postDataTemp.add(new BasicNameValuePair("vendordid", AppUtils.getMerchantId(context)));
                // When the outlet has no "outlet_id", an empty "outletid" is still sent, so the
                // server always gets both keys.
                if (selectedOutlet.has("outlet_id")) {
                    postDataTemp.add(new BasicNameValuePair("outletid", selectedOutlet.getString("outlet_id")));
                } else {
                    postDataTemp.add(new BasicNameValuePair("outletid", ""));
                }
                String url = getString(R.string.url_base) + getString(R.string.url_contactus);
                // Request code 1 is the tag that onPostRequestSucess checks before treating a
                // reply as contact data.
                new AsyncPostDataResponse(context, 1, postDataTemp, url);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    @Override
    public void onPostRequestSucess(int what, String response) {
        // Replies with any other code are ignored.
        if (what == 1) {
            try {
                JSONObject jsonObject = new JSONObject(response).getJSONObject("commandResult");
                // Any "success" value other than 1 leaves the screen unchanged, with no message.
                if (jsonObject.getInt("success") == 1) {

                    setContactusDataFromServer(jsonObject.getJSONObject("data"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onPostRequestFailed(int what, String response) {
        // Shows the failure text as received, for any request code.
        Toast.makeText(context, response, Toast.LENGTH_SHORT).show();
    }


    /**
     * Expects "vendorAdd" (address, cityname, statename, pincode), "vendorinfo" (first entry with
     * shopname and merchantid.email/phone) and "vendorOtherAdd". A missing key throws
     * JSONException, which skips every step after it. For example, a reply without
     * "vendorOtherAdd" still sets the three text rows, but the other-address list is left as it
     * was.
     */
    private void setContactusDataFromServer(JSONObject data)  {

        try {
            JSONObject vendorAdd = data.getJSONObject("vendorAdd");
            // vendorinfoarr is assigned only here, and the address, phone and query clicks all
            // read its first entry; until then it is empty and they do nothing.
            vendorinfoarr=data.getJSONArray("vendorinfo");
            // Example: shopname "A", address "B", cityname "C", statename "D", pincode "560001"
            // gives "A, B, C, D \nPincode: 560001".
            String address =vendorinfoarr.getJSONObject(0).getString("shopname")+", "+vendorAdd.getString("address")+", "+vendorAdd.getString("cityname") + ", "+vendorAdd.getString("statename") +" \nPincode: " +vendorAdd.getString("pincode");
            // The leading newline puts the email on the line below the "For any query:" label.
            String email ="\n"+vendorinfoarr.getJSONObject(0).getJSONObject("merchantid").getString("email");
            String phone =vendorinfoarr.getJSONObject(0).getJSONObject("merchantid").getString("phone");
            Spannable WordtoSpan1 = new SpannableString("Address: "+address);
            // Characters 0 to 8 are exactly "Address:", so only the label is bold; the same holds
            // for "Phone:" (0 to 6) and "For any query:" (0 to 14) below.
            WordtoSpan1.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), 0, 8, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            txtAddress.setText(WordtoSpan1);
            Spannable WordtoSpan = new SpannableString("Phone: "+phone);
            WordtoSpan.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), 0, 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            txtPhone.setText(WordtoSpan);
            Spannable WordtoSpan2 = new SpannableString("For any query: " +email);
            WordtoSpan2.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), 0, 14, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            txtQuery.setText(WordtoSpan2);

            otheraddarr=data.getJSONArray("vendorOtherAdd");

            // An empty array hides the heading and sets no adapter.
            if(otheraddarr.length()>0) {
                listAddress=new ArrayList<ModelOtherAddress>(otheraddarr.length());
                listAddress.clear();
                for (int i = 0; i < otheraddarr.length(); i++) {
                    JSONObject fav = otheraddarr.getJSONObject(i);
                    ModelOtherAddress item = new ModelOtherAddress();
                    // Unlike the main address, other addresses leave out the shop name.
                    String address1 = fav.getString("address") + ", " + fav.getString("cityname") + ", " + fav.getString("statename") + " \nPincode: " + fav.getString("pincode");
                    String phone1 = fav.getString("phone");
                    item.setAddress(address1);
                    item.setPhone(phone1);
                    item.setLatitude(fav.getString("latitude"));
                    item.setLongitude(fav.getString("longitude"));
                    listAddress.add(item);
                }

                // The activity is passed as the listener, so map and phone taps on a row come back
                // to onItemClickListener.
                AdapterOtherAddressList adaptercontactAddress = new AdapterOtherAddressList(context, listAddress,ContactUsActivity.this);
                rvOtherAddress.setAdapter(adaptercontactAddress);
                txtOtherAddress.setVisibility(View.VISIBLE);
            }else {
                txtOtherAddress.setVisibility(View.GONE);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    private void getLocationOnMap(double lat, double longi){
        // Locale.ENGLISH keeps '.' as the decimal separator whatever the device locale, and %f
        // gives six decimals; for example, 12.5 and 77.25 become "loc:12.500000,77.250000".
        String uri = String.format(Locale.ENGLISH, "http://maps.google.com/maps?q=loc:%f,%f", lat, longi);
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
        startActivity(intent);
    }

    private void getDialPad(String phone){
        Intent callIntent = new Intent(Intent.ACTION_DIAL);
        // ACTION_DIAL only opens the dialer with the number filled in; the user still has to place
        // the call.
        callIntent.setData(Uri.parse("tel:" + phone));
        startActivity(callIntent);
        }
    private void askQuery(){
        Intent i = new Intent(Intent.ACTION_SEND);
        // The chooser lists the apps that accept a "text/html" send.
        i.setType("text/html");
        try {
            // EXTRA_EMAIL expects an array of recipients
            i.putExtra(Intent.EXTRA_EMAIL, new String[]{vendorinfoarr.getJSONObject(0).getJSONObject("merchantid").getString("email")});
            i.putExtra(Intent.EXTRA_SUBJECT, "Subject:");
            // With this flag, the chosen app's screen is cleared from this task when the task is
            // reset from the launcher.
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
            startActivity(Intent.createChooser(i, "Ask Qurey!"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onItemClickListener(int position, int type) {
        // Type 1 opens the map from the model's coordinate strings. Type 2 dials the phone read
        // from otheraddarr at the same position, which matches because listAddress was built from
        // it in order. Any other type does nothing.
        if (type==1) {
        getLocationOnMap(Double.parseDouble(listAddress.get(position).getLatitude()), Double.parseDouble(listAddress.get(position).getLongitude()));

        }else if (type==2){
            try {
                String phone = otheraddarr.getJSONObject(position).getString("phone");
                getDialPad(phone);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
