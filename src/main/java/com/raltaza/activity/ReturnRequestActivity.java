/*
 * Collects a return request for an order. The product list, delivery address, order code and
 * payment mode arrive as intent extras. Products are shown in a RecyclerView whose rows toggle a
 * "true"/"false" checked flag through onItemClickListener, and two spinners pick the return reason
 * and whether the product was opened. Submitting validates the address fields and that at least
 * one product is checked, and for payment mode "1" it also requires the four bank fields. The form
 * is then posted as name/value pairs under request code 1, and onPostRequestSucess shows the
 * server's verdict in a dialog whose Ok button closes the screen.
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
import android.support.v7.widget.CardView;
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
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReturnRequestActivity extends AppCompatActivity implements OnCustomItemClicListener, ListenerPostData {

    Context context;
    RecyclerView rvProductExchange;
    LinearLayoutManager linearLayoutManager;
    Toolbar toolbar;
    /**
     * Rows backing the adapter, built as copies of listProducts with the checked flag reset; the
     * product-id join reads them during validation and again when submitting.
     */
    ArrayList<ModelOrderDetail> listExchangeProduct = new ArrayList<>();
    AdapterExchangeProduct adapterExchangeProduct;
    Bundle bundle;
    Spinner spinnerReturnReason, spinnerIsProductOpened;
    RelativeLayout rlReturnReasonSpinner, rlIsProductOpened, rlSubmit, rlCancel;
    TextView txtReturnReason, txtIsProductOpened;
    EditText etDetail, etAddress, etCity, etState, etPincode, etACNumber, etAcHolderName, etIFSCCode, etBankName;
    private BroadcastReceiver broadcastReceiver;
    /**
     * Compared against "1" both to show the bank card and to require bank fields on submit; it
     * stays "" when the activity gets no extras, so bank fields are then not required.
     */
    String payment_mode = "";

    /**
     * Products passed in by the caller; read only once, to seed listExchangeProduct.
     */
    ArrayList<ModelOrderDetail> listProducts = null;
    /**
     * Sent as "order_code"; when the extra is absent it stays empty and the request still goes out
     * with the empty value.
     */
    String orderCode="";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_return_request);
        context = this;

        // init must run before setListener because the listeners attach to views that init looks
        // up.
        init();
        setToolbar();
        setListener();
    }

    private void init() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.package.ACTION_LOGOUT");

        // Closes this screen when the logout action is broadcast, so the return form is not left
        // open after sign-out.
        broadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context arg0, Intent intent) {
                Log.d("onReceive", "Logout in progress");
                finish();
            }
        };

        // Registered here and unregistered in onDestroy; the two calls must stay paired, since
        // unregistering a receiver that was never registered throws.
        registerReceiver(broadcastReceiver, intentFilter);

        rvProductExchange = (RecyclerView) findViewById(R.id.rvProductExchange);
        rvProductExchange.setNestedScrollingEnabled(false);
        linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvProductExchange.setLayoutManager(linearLayoutManager);

        rlReturnReasonSpinner = (RelativeLayout) findViewById(R.id.rlReturnReasonSpinner);
        spinnerReturnReason = (Spinner) findViewById(R.id.spinnerReturnReason);
        txtReturnReason = (TextView) findViewById(R.id.txtReturnReason);

        rlIsProductOpened = (RelativeLayout) findViewById(R.id.rlIsProductOpened);
        spinnerIsProductOpened = (Spinner) findViewById(R.id.spinnerIsProductOpened);
        txtIsProductOpened = (TextView) findViewById(R.id.txtIsProductOpened);

        etDetail = (EditText) findViewById(R.id.etDetail);
        etAddress = (EditText) findViewById(R.id.etAddress);
        etCity = (EditText) findViewById(R.id.etCity);
        etState = (EditText) findViewById(R.id.etState);
        etPincode = (EditText) findViewById(R.id.etPincode);
        etACNumber = (EditText) findViewById(R.id.etACNumber);
        etAcHolderName = (EditText) findViewById(R.id.etAcHolderName);
        etIFSCCode = (EditText) findViewById(R.id.etIFSCCode);
        etBankName = (EditText) findViewById(R.id.etBankName);
        rlSubmit = (RelativeLayout) findViewById(R.id.rlSubmit);
        rlCancel = (RelativeLayout) findViewById(R.id.rlCancel);

        bundle = getIntent().getExtras();
        if (bundle != null) {
            payment_mode = bundle.getString("payment_mode");
            // Bank account details are only shown for payment mode "1"
            if (payment_mode.equalsIgnoreCase("1")) {
                CardView cardView = (CardView) findViewById(R.id.card_view1);
                cardView.setVisibility(View.VISIBLE);
            } else {
                CardView cardView = (CardView) findViewById(R.id.card_view1);
                cardView.setVisibility(View.GONE);
            }

            if (bundle.containsKey("listProducts")) {
                // The extra is a serialized ArrayList, and the unchecked cast relies on the caller
                // having put ModelOrderDetail items in it.
                listProducts = (ArrayList<ModelOrderDetail>) getIntent()
                        .getSerializableExtra("listProducts");

                setProductDataFromServer();
            }
            if (bundle.containsKey("deliveryAddress")) {
                try {
                    // The address arrives as a JSON string, and address1 and address2 are joined
                    // with a comma: "12 Main St" and "Block B" become "12 Main St,Block B". A
                    // missing key throws; fields set before that key keep their values and the
                    // rest stay empty for the user to fill.
                    JSONObject objJson =new JSONObject(bundle.getString("deliveryAddress"));
                    etAddress.setText(objJson.getString("address1")+","+objJson.getString("address2"));
                    etCity.setText(objJson.getString("city"));
                    etState.setText(objJson.getString("state"));
                    etPincode.setText(objJson.getString("zipcode"));
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
            if (bundle.containsKey("order_code")) {
               orderCode=bundle.getString("order_code");
            }

        }

        // Spinners are filled whether or not extras exist, so both pickers always have entries for
        // the submit path to read.
        setSpinnerData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(broadcastReceiver);
    }

    private void setToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("");
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

    }

    /**
     * Copies only id, model name, quantity, price, model id and image from each passed product,
     * and forces the checked flag to "false" so nothing starts selected. The adapter receives this
     * activity as its click listener, which is how row taps reach onItemClickListener. If an
     * exception occurs, the adapter is never set and the list shows nothing.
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

    /**
     * The order of entries matters. sendOrderReturnRequest maps reason positions 0 to 3 onto the
     * codes "1" to "4", and the opened position 0 ("Yes") onto "1" with anything else becoming
     * "2". Reordering or inserting items here changes what is sent.
     */
    private void setSpinnerData() {
        ArrayList<String> categories = new ArrayList<String>();
        categories.add("Quality Issues");
        categories.add("Price Variation");
        categories.add("Received Wrong Item");
        categories.add("Other");

        ArrayAdapter<String> dataAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, categories);

        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        // attaching data adapter to spinner
        spinnerReturnReason.setAdapter(dataAdapter);

        ArrayList<String> productOpenedCat = new ArrayList<String>();
        productOpenedCat.add("Yes");
        productOpenedCat.add("No");

        ArrayAdapter<String> dataAdapterforProductOpenedCat = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, productOpenedCat);
        dataAdapterforProductOpenedCat.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        // attaching data adapter to spinner
        spinnerIsProductOpened.setAdapter(dataAdapterforProductOpenedCat);
    }

    private void sendReturnRequest() {

        if (!AppUtils.isNetworkAvailable(context)) {
            Toast.makeText(context, getString(R.string.message_network_problem), Toast.LENGTH_SHORT).show();
        }
    }

    private void submitData() {
        try {
            if (!AppUtils.isNetworkAvailable(context)) {
                Toast.makeText(context, getResources().getString(R.string.message_network_problem), Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            Log.e("exception", e.getMessage());
        }
    }

    private void setListener() {
        // The labelled rows forward taps to their spinners, and each spinner's selection is copied
        // into its TextView, so the label always shows the current choice.
        rlReturnReasonSpinner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                spinnerReturnReason.performClick();
            }
        });

        spinnerReturnReason.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                String strReturnReason = spinnerReturnReason.getSelectedItem().toString();
                txtReturnReason.setText(strReturnReason);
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
                String strProductOpenedCat = spinnerIsProductOpened.getSelectedItem().toString();
                txtIsProductOpened.setText(strProductOpenedCat);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // Validation runs first and shows its own toast on failure. For payment mode "1", the
        // account number, holder name, IFSC code and bank name must all be non-empty; otherwise a
        // single "Please fill account details" toast is shown and nothing is sent.
        rlSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (isValidDetails()) {
                    if(payment_mode.equalsIgnoreCase("1")){
                        if(etACNumber.getText().toString().equalsIgnoreCase("") || etAcHolderName.getText().toString().equalsIgnoreCase("") || etIFSCCode.getText().toString().equalsIgnoreCase("") || etBankName.getText().toString().equalsIgnoreCase("")){
                            Toast.makeText(context,"Please fill account details",Toast.LENGTH_SHORT).show();
                        }else{
                            sendOrderReturnRequest();
                        }
                    }else {
                        sendOrderReturnRequest();
                    }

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

    /**
     * Does nothing, with no message, when the network is unavailable. The parameters are the order
     * code, the reason code, the opened flag, the trimmed address fields and the comma-joined
     * model ids of checked rows. Fixed flags mark this as a return and not an exchange, and the
     * four bank fields are sent as typed, empty for other payment modes.
     */
    private void sendOrderReturnRequest() {
        if (AppUtils.isNetworkAvailable(context)) {
            try {
                List<NameValuePair> params = new ArrayList<NameValuePair>();
                params.add(new BasicNameValuePair("order_code", orderCode));
                // Spinner positions map to 1-based reason codes
                if(spinnerReturnReason.getSelectedItemPosition()==0){
                    params.add(new BasicNameValuePair("reasonforreturn", "1"));
                }else if(spinnerReturnReason.getSelectedItemPosition()==1){
                    params.add(new BasicNameValuePair("reasonforreturn", "2"));
                }else if(spinnerReturnReason.getSelectedItemPosition()==2){
                    params.add(new BasicNameValuePair("reasonforreturn", "3"));
                }else if(spinnerReturnReason.getSelectedItemPosition()==3){
                    params.add(new BasicNameValuePair("reasonforreturn", "4"));
                }
                // Position 0 is "Yes" and is sent as "1"; "No" is sent as "2".
                if(spinnerIsProductOpened.getSelectedItemPosition()==0){
                    params.add(new BasicNameValuePair("isopen", "1"));
                }else{
                    params.add(new BasicNameValuePair("isopen", "2"));
                }

                params.add(new BasicNameValuePair("address", etAddress.getText().toString().trim()));
                params.add(new BasicNameValuePair("city", etCity.getText().toString().trim()));
                params.add(new BasicNameValuePair("state", etState.getText().toString().trim()));
                params.add(new BasicNameValuePair("pincode", etPincode.getText().toString().trim()));
                params.add(new BasicNameValuePair("productids", getCommaSepSelectedReturnProductsIds().toString()));
                params.add(new BasicNameValuePair("isreturnrequest", "1"));
                params.add(new BasicNameValuePair("isexchangerequest", "0"));
                params.add(new BasicNameValuePair("ACNumber", etACNumber.getText().toString()));
                params.add(new BasicNameValuePair("AcHolderName", etAcHolderName.getText().toString()));
                params.add(new BasicNameValuePair("IFSCCode", etIFSCCode.getText().toString()));
                params.add(new BasicNameValuePair("BankName", etBankName.getText().toString()));

                // The URL is the base string resource followed by the endpoint resource; request
                // code 1 is the value onPostRequestSucess matches to handle the reply.
                String url=getString(R.string.url_base)+getString(R.string.url_orderreturn);
                new AsyncPostDataResponse(context, 1, params,url);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onItemClickListener(int pos, int actionClick) {
        if (actionClick == 1) {
            if (listExchangeProduct.get(pos).getIsChecked().equalsIgnoreCase("true")) {
                listExchangeProduct.get(pos).setIsChecked("false");
            } else {
                listExchangeProduct.get(pos).setIsChecked("true");
            }
            if (adapterExchangeProduct != null) {
                adapterExchangeProduct.notifyDataSetChanged();
            }
        }
    }

    private JSONArray getSelectedReturnProductsIds() {
        JSONArray jsonArray = new JSONArray();

        try {
            for (int i = 0; i < listExchangeProduct.size(); i++) {
                if (listExchangeProduct.get(i).getIsChecked().equalsIgnoreCase("true")) {
                    JSONObject jsonObjectProduct = new JSONObject();
                    jsonObjectProduct.put("modelid", listExchangeProduct.get(i).getId());
                    jsonArray.put(jsonObjectProduct);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return jsonArray;
    }
    /**
     * Joins the model ids of checked rows, not their row ids, with commas: checked rows with model
     * ids "7" and "19" give "7,19". No checked rows give "", which isValidDetails treats as no
     * product selected.
     */
    private String getCommaSepSelectedReturnProductsIds() {
        java.util.ArrayList<String> stringArray = new java.util.ArrayList<>();

        try {
            for (int i = 0; i < listExchangeProduct.size(); i++) {
                if (listExchangeProduct.get(i).getIsChecked().equalsIgnoreCase("true")) {
                   stringArray.add(listExchangeProduct.get(i).getModelid());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        String productID = TextUtils.join(",", stringArray);
        return productID;
    }

    /**
     * Trims the four address fields and requires each to be non-empty, plus at least one checked
     * product. On failure only the first gap gets a toast, checked in the order address, city,
     * state, pincode, products, so the user fixes one thing at a time.
     */
    private boolean isValidDetails() {
        boolean isValid = false;
        String address = etAddress.getText().toString().trim();
        String city = etCity.getText().toString().trim();
        String state = etState.getText().toString().trim();
        String pincode = etPincode.getText().toString().trim();
        if (!address.equalsIgnoreCase("")
                && !city.equalsIgnoreCase("") && !state.equalsIgnoreCase("") && !pincode.equalsIgnoreCase("")&& !getCommaSepSelectedReturnProductsIds().equalsIgnoreCase("")) {

            isValid = true;
        } else {
            if (address.equalsIgnoreCase("")) {
                Toast.makeText(context, "Please enter address", Toast.LENGTH_SHORT).show();
            } else if (city.equalsIgnoreCase("")) {
                Toast.makeText(context, "Please enter city", Toast.LENGTH_SHORT).show();
            } else if (state.equalsIgnoreCase("")) {
                Toast.makeText(context, "Please enter state", Toast.LENGTH_SHORT).show();
            }  else if (pincode.equalsIgnoreCase("")) {
                Toast.makeText(context, "Please enter pincode", Toast.LENGTH_SHORT).show();
            }else if(getCommaSepSelectedReturnProductsIds().equalsIgnoreCase("")){
                Toast.makeText(context, "Please select product", Toast.LENGTH_SHORT).show();
            }
        }
        return isValid;
    }

    @Override
    public void onPostRequestSucess(int requestCode, String output) {
        if (requestCode == 1) {
            try {
                JSONObject jsonObj= new JSONObject(output);
                JSONObject jsonObject= jsonObj.getJSONObject("commandResult");

                Log.e("ReturnRequestActivity","******* "+output);
                if(jsonObject.getInt("success") == 1){
                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
                    alertDialogBuilder.setMessage("Request Submitted Successfully");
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
                }else{
                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
                    alertDialogBuilder.setMessage(jsonObject.getString("message"));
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
    public void onPostRequestFailed(int requestCode, String error) {
        Toast.makeText(context, error, Toast.LENGTH_SHORT).show();
    }
}
