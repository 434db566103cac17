/*
 * Collects an exchange request for products from one order. The user ticks products, picks a
 * reason and whether the product was opened, checks the address, and submits. The products,
 * delivery address and order code come from intent extras read in init, and a logout broadcast
 * closes the screen. Submit validates the fields and the selection, then posts the form with
 * isexchangerequest set to 1 as request id 1. onPostRequestSucess shows the server result in a
 * dialog whose Ok button closes the screen.
 */
package com.raltaza.activity;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.raltaza.Models.ModelOrderDetail;
import com.raltaza.R;
import com.raltaza.adapter.AdapterExchangeProduct;
import com.raltaza.asyntask.AsyncPostDataResponse;
import com.raltaza.listener.ListenerPostData;
import com.raltaza.listener.OnCustomItemClicListener;
import com.raltaza.utils.AppUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class ProductExchangeActivity extends AppCompatActivity implements OnCustomItemClicListener, ListenerPostData {
    Context context;
    LinearLayoutManager linearLayoutManager;
    Toolbar toolbar;

    RecyclerView rvProductExchange;
    RelativeLayout rlReturnReasonSpinner;
    Spinner spinnerReturnReason;
    TextView txtReturnReason;

    RelativeLayout rlIsProductOpened;
    Spinner spinnerIsProductOpened;
    TextView txtIsProductOpened;

    EditText etDetail;
    EditText etAddress;
    EditText etCity;
    EditText etState;
    EditText etPincode;

    RelativeLayout rlSubmit;
    RelativeLayout rlCancel;

    AdapterExchangeProduct adapterExchangeProduct;
    /**
     * Holds copies of the passed products. Check state is stored as the strings "true" and
     * "false"; row taps toggle it, and getCommaSepSelectedReturnProductsIds reads it to build the
     * productids field.
     */
    ArrayList<ModelOrderDetail> listExchangeProduct = new ArrayList<>();
    /**
     * Stays null unless the listProducts extra is present. It is read only in
     * setProductDataFromServer.
     */
    ArrayList<ModelOrderDetail> listProducts = null;
    /**
     * Stays empty when the order_code extra is absent, and is sent as is.
     */
    String orderCode = "";

    /**
     * Registered in init and unregistered in onDestroy. The two calls must stay paired, because
     * Android reports a leaked receiver if the activity is destroyed while it is still registered.
     */
    private BroadcastReceiver broadcastReceiver;
    Bundle bundle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_exchange);
        context = this;
        init();
        setToolbar();
        setListener();
    }

    private void init() {

        //broadcast for auto logout
        IntentFilter filter = new IntentFilter();
        // Only broadcasts with exactly this action string close this screen.
        filter.addAction("com.package.ACTION_LOGOUT");
        broadcastReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                Log.d("onReceive", "Logout in progress");

                finish();

            }
        };

        registerReceiver(broadcastReceiver, filter);


        rvProductExchange = (RecyclerView) findViewById(R.id.rvProductExchange);
        rvProductExchange.setNestedScrollingEnabled(false);
        linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvProductExchange.setLayoutManager(linearLayoutManager);

        rlReturnReasonSpinner = findViewById(R.id.rlReturnReasonSpinner);
        spinnerReturnReason = findViewById(R.id.spinnerReturnReason);
        txtReturnReason = findViewById(R.id.txtReturnReason);

        rlIsProductOpened = findViewById(R.id.rlIsProductOpened);
        spinnerIsProductOpened = findViewById(R.id.spinnerIsProductOpened);
        txtIsProductOpened = findViewById(R.id.txtIsProductOpened);

        etDetail = findViewById(R.id.etDetail);
        etAddress = findViewById(R.id.etAddress);
        etCity = findViewById(R.id.etCity);
        etState = findViewById(R.id.etState);
        etPincode = findViewById(R.id.etPincode);

        rlSubmit = findViewById(R.id.rlSubmit);
        rlCancel= findViewById(R.id.rlCancel);

        // The default address is filled in first and the deliveryAddress extra overwrites it
        // afterwards, so the extra wins whenever it is present and parses.
        setInitialAddressData();
        setSpinnerData();

        bundle = getIntent().getExtras();
        if (bundle != null) {

            if (bundle.containsKey("listProducts")) {
                listProducts = (ArrayList<ModelOrderDetail>) getIntent().getSerializableExtra("listProducts");
                // The bundle is checked first because getExtras returns null when the intent
                // carries no extras.
                setProductDataFromServer();
            }

            if (bundle.containsKey("deliveryAddress")) {
                try {
                    JSONObject deliveryAddressObj = new JSONObject(bundle.getString("deliveryAddress"));
                    // address1 and address2 are joined by a bare comma; for example "12 Main St"
                    // and "Flat 4" become "12 Main St,Flat 4". If a later key such as state is
                    // missing, the fields set before it keep their new values and the rest keep
                    // the defaults.
                    etAddress.setText(deliveryAddressObj.getString("address1") + "," + deliveryAddressObj.getString("address2"));
                    etCity.setText(deliveryAddressObj.getString("city"));
                    etState.setText(deliveryAddressObj.getString("state"));
                    etPincode.setText(deliveryAddressObj.getString("zipcode"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (bundle.containsKey("order_code")) {
                orderCode = bundle.getString("order_code");
            }

        }

    }

    @Override
    protected void onDestroy() {

        super.onDestroy();

        // Undoes the registerReceiver call made in init.
        unregisterReceiver(broadcastReceiver);
    }

    private void setToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // setSupportActionBar above is what makes getSupportActionBar return this toolbar here.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("");
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Each product is copied into a new ModelOrderDetail with six of its fields, so toggling a
     * check changes only these copies. Every copy starts unchecked.
     */
    private void setProductDataFromServer() {
        try {
            for (int i = 0; i < listProducts.size(); i++) {
                ModelOrderDetail modelOrderDetail = new ModelOrderDetail();
                modelOrderDetail.setId(listProducts.get(i).getId());
                modelOrderDetail.setModel_name(listProducts.get(i).getModel_name());
                modelOrderDetail.setItem_quantity(listProducts.get(i).getItem_quantity());
                modelOrderDetail.setItem_price(listProducts.get(i).getItem_price());
                modelOrderDetail.setModelid(listProducts.get(i).getModelid());
                modelOrderDetail.setImage(listProducts.get(i).getImage());
                modelOrderDetail.setIsChecked("false");
                listExchangeProduct.add(modelOrderDetail);
            }
            adapterExchangeProduct = new AdapterExchangeProduct(context, this, listExchangeProduct);
            rvProductExchange.setAdapter(adapterExchangeProduct);
        } catch (Exception e) {
            try {
                e.printStackTrace();
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }
    }


    private void setInitialAddressData()
    {
        etAddress.setText("Block 7, Sample Lane");
        etCity.setText("Sampletown");
        etState.setText("Sample State");
        etPincode.setText("000000");
    }

    /**
     * The list order is part of the request. Reason positions 0 to 3 are sent as codes "1" to "4",
     * and opened position 0 ("Yes") is sent as "1", anything else as "2". Reordering these items
     * changes the codes that are sent.
     */
    private void setSpinnerData()
    {
        ArrayList<String> spinnerList = new ArrayList<>();
        spinnerList.add("Quality Issues");
        spinnerList.add("Price Variation");
        spinnerList.add("Received Wrong Item");
        spinnerList.add("Other");

        ArrayAdapter<String> spinnerAdapter = new ArrayAdapter<>(
                this,
                android.R.layout.simple_spinner_item,
                spinnerList);
        spinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerReturnReason.setAdapter(spinnerAdapter);


        ArrayList<String> spinnerProductOpenedList = new ArrayList<>();
        spinnerProductOpenedList.add("Yes");
        spinnerProductOpenedList.add("No");

        ArrayAdapter<String> spinnerProductOpenedAdapter = new ArrayAdapter<>(
                this,
                android.R.layout.simple_spinner_item,
                spinnerProductOpenedList);
        spinnerProductOpenedAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerIsProductOpened.setAdapter(spinnerProductOpenedAdapter);
    }

    private void sendReturnRequest()
    {
        if (!AppUtils.isNetworkAvailable(context))
            Toast.makeText(context, getString(R.string.message_network_problem), Toast.LENGTH_SHORT).show();
    }

    private void submitData()
    {
        try {
            if (!AppUtils.isNetworkAvailable(context))
                Toast.makeText(context, getResources().getString(R.string.message_network_problem), Toast.LENGTH_SHORT).show();
        } catch (Exception e) {

            Log.e("exception", e.getMessage());
        }
    }

    private void setListener()
    {
        // The wrapping layout forwards its taps to the spinner, so tapping anywhere on the row
        // opens the dropdown.
        rlReturnReasonSpinner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                spinnerReturnReason.performClick();
            }
        });

        spinnerReturnReason.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // The chosen text is mirrored into a TextView. A Spinner reports its first item as
                // selected once it is laid out, so the label is filled without any user action.
                String str = spinnerReturnReason.getSelectedItem().toString();
                txtReturnReason.setText(str);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        rlIsProductOpened.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                spinnerIsProductOpened.performClick();
            }
        });

        spinnerIsProductOpened.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                String str = spinnerIsProductOpened.getSelectedItem().toString();
                txtIsProductOpened.setText(str);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        rlSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                 // Nothing is sent unless validation passes; on failure the user only sees a
                 // toast.
                 if (isValidDetails()) {
                    sendOrderReturnRequest();
                }
            }
        });

        rlCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }


    @Override
    public void onItemClickListener(int position, int type) {

        // Type 1 toggles the tapped row between "true" and "false"; other types are ignored.
        if(type==1) // product item click
        {
            if( listExchangeProduct.get(position).getIsChecked().equalsIgnoreCase("true")){
                listExchangeProduct.get(position).setIsChecked("false");
            }
            else
            {
                listExchangeProduct.get(position).setIsChecked("true");
            }
            if( adapterExchangeProduct!=null)
            {
                // The whole list is redrawn so the tapped row shows its new check state.
                adapterExchangeProduct.notifyDataSetChanged();
            }

        }
    }

    /**
     * Returns true only when address, city, state and pincode are non-blank after trimming and at
     * least one product is checked. Otherwise it toasts only the first problem, in that order; for
     * example, an empty city with no product checked shows only "Please enter city".
     */
    private boolean isValidDetails() {

        boolean flag = false;
        String address = etAddress.getText().toString().trim();
        String city = etCity.getText().toString().trim();
        String state = etState.getText().toString().trim();
        String pincode = etPincode.getText().toString().trim();

        if (address.equalsIgnoreCase("") ||
                city.equalsIgnoreCase("") ||
                state.equalsIgnoreCase("") ||
                pincode.equalsIgnoreCase("") ||
                getCommaSepSelectedReturnProductsIds().equalsIgnoreCase("")
                ) {

            if(address.equalsIgnoreCase("")){
                Toast.makeText(context, "Please enter address", Toast.LENGTH_SHORT).show();
            }
            else if (city.equalsIgnoreCase("")) {
                Toast.makeText(context, "Please enter city", Toast.LENGTH_SHORT).show();
            }
            else if (state.equalsIgnoreCase("")) {
                Toast.makeText(context, "Please enter state", Toast.LENGTH_SHORT).show();
            }
            else if (pincode.equalsIgnoreCase("")) {
                Toast.makeText(context, "Please enter pincode", Toast.LENGTH_SHORT).show();
            }
            else if (getCommaSepSelectedReturnProductsIds().equalsIgnoreCase("")) {
                Toast.makeText(context, "Please select product", Toast.LENGTH_SHORT).show();
            }
        } else {
            flag = true;
        }
        return flag;
    }

    /**
     * Joins the modelids of the checked rows in list order. For example, rows with modelids 11, 12
     * and 13 where 11 and 13 are checked give "11,13". With nothing checked the result is "",
     * which isValidDetails treats as "no product selected".
     */
    private String getCommaSepSelectedReturnProductsIds()
    {
        ArrayList<String> array = new ArrayList<>();
        try {
            for (int i = 0; i < listExchangeProduct.size(); i++) {
                if (listExchangeProduct.get(i).getIsChecked().equalsIgnoreCase("true")) {
                    array.add(listExchangeProduct.get(i).getModelid());
                }
            }
        } catch (Exception e) {
            // If reading a row throws, the ids gathered before that row are still joined and
            // returned.
            e.printStackTrace();
        }

        return TextUtils.join(",", array);
    }

    private void sendOrderReturnRequest() {
        if (AppUtils.isNetworkAvailable(context)) {
            try {
                List<NameValuePair> valuePairs = new ArrayList<>();
                valuePairs.add(new BasicNameValuePair("order_code", orderCode));
                // Maps the spinner position to a reason code, using the order built in
                // setSpinnerData. A position outside 0 to 3 adds no reasonforreturn pair at all.
                if (spinnerReturnReason.getSelectedItemPosition() == 0)
                    valuePairs.add(new BasicNameValuePair("reasonforreturn", "1"));
                else if (spinnerReturnReason.getSelectedItemPosition() == 1)
                    valuePairs.add(new BasicNameValuePair("reasonforreturn", "2"));
                else if (spinnerReturnReason.getSelectedItemPosition() == 2)
                    valuePairs.add(new BasicNameValuePair("reasonforreturn", "3"));
                else if (spinnerReturnReason.getSelectedItemPosition() == 3)
                    valuePairs.add(new BasicNameValuePair("reasonforreturn", "4"));

                //1= yes, 2=no
                if(spinnerIsProductOpened.getSelectedItemPosition()==0)
                {
                    valuePairs.add(new BasicNameValuePair("isopen", "1"));
                }
                else
                {
                    valuePairs.add(new BasicNameValuePair("isopen", "2"));
                }
                valuePairs.add(new BasicNameValuePair("address", etAddress.getText().toString().trim()));
                valuePairs.add(new BasicNameValuePair("city", etCity.getText().toString().trim()));
                valuePairs.add(new BasicNameValuePair("state", etState.getText().toString().trim()));
                valuePairs.add(new BasicNameValuePair("pincode", etPincode.getText().toString().trim()));
                valuePairs.add(new BasicNameValuePair("productids", getCommaSepSelectedReturnProductsIds().toString()));
                // These two flags mark the request as an exchange rather than a return, although
                // it goes to the order return URL.
                valuePairs.add(new BasicNameValuePair("isreturnrequest", "0"));
                valuePairs.add(new BasicNameValuePair("isexchangerequest", "1"));
                String URL = getString(R.string.url_base) + getString(R.string.url_orderreturn);
                // Request id 1 is the id matched in onPostRequestSucess.
                AsyncPostDataResponse asyncPostDataResponse = new AsyncPostDataResponse(context, 1, valuePairs, URL);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    @Override
    public void onPostRequestSucess(int requestid, String json) {
        if (requestid == 1) {
            try {
                JSONObject reader = new JSONObject(json);
                JSONObject companyDataObj = reader.getJSONObject("commandResult");
                Log.e("ProductExhangeActivity","******* "+json);
                int isSuccess = companyDataObj.getInt("success");
                // Both branches show a dialog whose Ok button closes the screen; only the text
                // differs, fixed text on success and the server's "message" otherwise. If
                // "message" is missing, the JSONException is caught and no dialog appears.
                if (isSuccess == 1) {


                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);

                    alertDialogBuilder.setMessage("Request Submitted Successfully");
                    // A cancelable dialog can be dismissed with Back without running the Ok
                    // listener, which leaves the screen open.
                    alertDialogBuilder.setCancelable(true);
                    alertDialogBuilder.setPositiveButton("Ok",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.cancel();
                                    finish();
                                }
                            });

                    AlertDialog alertDialog = alertDialogBuilder.create();
                    alertDialog.show();
                }
                else
                {

                    String message = companyDataObj.getString("message");
                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);

                    alertDialogBuilder.setMessage(message);
                    alertDialogBuilder.setCancelable(true);
                    alertDialogBuilder.setPositiveButton("Ok",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.cancel();

                                    finish();

                                }
                            });

                    AlertDialog alertDialog = alertDialogBuilder.create();
                    alertDialog.show();
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onPostRequestFailed(int requestid, String message) {
        // On failure only a toast is shown, and the form stays filled so the user can submit
        // again.
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();

    }
}
