/*
 * Runs the checkout screen: it loads the cart, totals, delivery options, outlets and coupon state
 * from the checkout-data endpoint, lets the user change delivery method, payment, slot, coupon and
 * terms, and then posts the order. Every network call goes through the async post helpers and
 * returns to onPostRequestSucess keyed by request code: 1 is a full load (first load, coupon apply
 * or remove), 4 refreshes only the totals after an option changes, and 2 is the order submission.
 * The choice codes and the amounts from the last totals response are shared fields that each
 * request builder reads at the moment it runs. onCreate must look up the views before it applies
 * the intent extras, and Continue stays disabled until a load succeeds.
 */
package com.raltaza.activity;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.raltaza.Models.ModelCheckOut;
import com.raltaza.R;
import com.raltaza.adapter.AdapterDeliveryCart;
import com.raltaza.asyntask.AsyncPostDataResponse;
import com.raltaza.asyntask.AsyncPostDataResponseNoProgress;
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

/**
 * Acts both as the click target for cart rows and as the listener for every post request it
 * starts, so each request's result comes back here by the code it was started with.
 */
public class CheckOutActivity extends AppCompatActivity implements OnCustomItemClicListener, ListenerPostData {
    Context context;
    EditText edtComment, edtCouponCode;
    RadioGroup rgPaymentMethod, rgSlots;
    RadioButton rbCOD, rbCardPayment, rbSlot1, rbSlot2, rbSlot3, rbSlot4;
    TextView tvTotalPrice, tvQuanityShow, tvDiscount, tvBtnTotal,
            tvShippingCharge, tvAmountPayable, txtShippingMsg, txtShipping, tvAddLine1, tvAddLine2, tvState, tvCity,
            tvChangeAdd, tvCoupons, chooseDeliverySlot, tvPaidfromWallet, txtWalletBalance, txtLocalmafiyaDiscount, txtLocalmafiyaDiscountValue;
    Button btnApply, btnViewInDetail;
    ImageView imgShipping, imgPickup, imgTermsAndConditions, imgFastDelivery;
    RecyclerView rvMyCart;
    CardView cvAddress, cvSlotsDelivery;
    RelativeLayout rlContinue, rlMain, rlShippingOption, rlPickup, rlchooseDeliverySlot, rlShipping,
            rlSuperFastDelivery, rlTermsAndConditions, rlPayFromWallet, rlLocalmafiyaDiscount, rlWebView;
    LinearLayoutManager linearLayoutManager;
    AdapterDeliveryCart adapterMyCart;
    ArrayList<ModelCheckOut> listCart;
    ProgressBar progressbar;
    ScrollView scrollView;
    WebView web;

    Bundle bundle;
    double maxDeliveryRange;
    /**
     * Choice codes are sent as strings: delivery method 1 is shipping and 2 is pickup, payment 1
     * is cash and 2 is card, and the slot stays 0 until isValidDetail maps a checked slot to 1 to
     * 4. strTotalAmount and strShippingCharge hold the last values written by setTotalCharges, and
     * the order request and payment URL send those values.
     */
    String strDeliveryMethod = "1", strPaymentId = "1", strSlotId = "0", strDeliverby = "", strBillingAddId = "", strTotalAmount = "", strShippingCharge = "";
    /**
     * isSlotVisible is set by setDeliveryInfo from deliverinslots; while it is true, isValidDetail
     * refuses the order until a slot is checked.
     */
    boolean isSlotVisible = false, fastDelivery = false;
    String strFastDelivery = "";
    /**
     * Checkout object from the last successful full load; the delayed delivery-info step reads
     * this field when it runs, not when it was scheduled.
     */
    JSONObject checkoutObj;
    /**
     * Outlets array from the last full load, searched by checkOutletIsInRange.
     */
    private JSONArray outlets;
    /**
     * Coupon list from the last full load, passed as text to the offers screen; it is null until
     * the first load succeeds.
     */
    JSONArray couponData;
    /**
     * orderfrom goes with every request; onCreate replaces the default for one package name.
     */
    String urlForWebView = "", packageName = "", orderfrom = "7";
    /**
     * Outlet read from storage once in onCreate; the outletid sent by every request builder and
     * the range check both come from this field.
     */
    private JSONObject selectedOutlet;
    /**
     * termsAndCondtion is flipped by its row; isCouponApplied is set only by setCouponData and
     * decides whether the order carries the promo code.
     */
    Boolean termsAndCondtion = false, isCouponApplied = false;
    /**
     * Read by isValidDetail together with delivery method 0; the pickup click clears it when the
     * method is 0.
     */
    boolean isOutletWarningVisible;
    /**
     * Parallel lists filled by setOutletsData: index i in each of the three describes the same
     * outlet.
     */
    ArrayList<String> outletList = new ArrayList<>();
    ArrayList<String> outletIdList = new ArrayList<>();
    ArrayList<Double> outletDistanceList = new ArrayList<>();
    String selectedOutletId = "";
    /**
     * Registered in init and removed in onDestroy; the two calls must stay paired.
     */
    private BroadcastReceiver broadcastReceiver;
    TextView txtOutletWarning, txtCouponDiscount, txtSelectedOutlet;
    CardView cvOutlets;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_checkout);
        context = CheckOutActivity.this;

        // The package name picks the orderfrom code sent with every request: one package gets 3,
        // every other keeps 7.
        packageName = getApplicationContext().getPackageName();
        if (packageName.equalsIgnoreCase("com.localmafiya")) {
            orderfrom = "3";
        }

        // If the stored outlet cannot be parsed, it is taken as no outlet: every request builder
        // below then sends an empty outletid.
        try {
            selectedOutlet = new JSONObject(AppUtils.getSelectedOutlet(context));
        } catch (Exception e) {
            e.printStackTrace();
            selectedOutlet = new JSONObject();
        }
        // init must run before setListner and before the extras are applied, because both attach
        // to or write into the views it looks up.
        init();
        setListner();
        setToolbar();
        // Without extras no address is shown and no load is sent, so Continue stays disabled as
        // init left it.
        bundle = getIntent().getExtras();
        if (bundle != null) {
            // The address is parsed first so strBillingAddId is already set when getCheckOutData
            // sends it as deliveryaddressid.
            setAddress(bundle.getString("add_data"));
            getCheckOutData(bundle.getString("pincode"), bundle.getString("latitude"), bundle.getString("longitude"));
        }
    }

    /**
     * The toolbar arrow finishes the activity and returns to the previous screen without a result.
     */
    private void setToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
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

    /**
     * Looks up every view once into the fields, disables Continue until a load succeeds, hides the
     * coupon saving text, and registers the logout receiver.
     */
    private void init() {
        tvDiscount = (TextView) findViewById(R.id.tvDiscount);
        tvShippingCharge = (TextView) findViewById(R.id.tvShippingCharge);
        tvTotalPrice = (TextView) findViewById(R.id.tvTotalPrice);
        tvQuanityShow = (TextView) findViewById(R.id.tvTotalItem);
        tvBtnTotal = (TextView) findViewById(R.id.tvBtnTotal);
        tvAmountPayable = (TextView) findViewById(R.id.tvAmountPayable);
        txtShipping = (TextView) findViewById(R.id.txtShipping);
        txtShippingMsg = (TextView) findViewById(R.id.txtShippingMsg);
        tvPaidfromWallet = (TextView) findViewById(R.id.tvPaidfromWallet);
        txtWalletBalance = (TextView) findViewById(R.id.txtWalletBalance);
        tvAddLine1 = (TextView) findViewById(R.id.tvAddLine1);
        tvAddLine2 = (TextView) findViewById(R.id.tvAddLine2);
        tvCity = (TextView) findViewById(R.id.tvCity);
        tvState = (TextView) findViewById(R.id.tvState);
        tvCoupons = (TextView) findViewById(R.id.tvCoupons);
        chooseDeliverySlot = (TextView) findViewById(R.id.chooseDeliverySlot);
        txtLocalmafiyaDiscount = (TextView) findViewById(R.id.txtLocalmafiyaDiscount);
        txtLocalmafiyaDiscountValue = (TextView) findViewById(R.id.txtLocalmafiyaDiscountValue);
        edtComment = (EditText) findViewById(R.id.edtComment);
        edtCouponCode = (EditText) findViewById(R.id.edtCouponCode);


        btnApply = (Button) findViewById(R.id.btnApply);
        btnViewInDetail = (Button) findViewById(R.id.btnViewInDetail);
        progressbar = (ProgressBar) findViewById(R.id.progressbar);
        cvAddress = (CardView) findViewById(R.id.cvAddress);
        cvSlotsDelivery = (CardView) findViewById(R.id.cvSlotsDelivery);
        tvChangeAdd = (TextView) findViewById(R.id.tvChangeAdd);
        rlContinue = (RelativeLayout) findViewById(R.id.rlContinue);
        // Continue stays disabled until request 1 or 4 succeeds, so an order can't be sent before
        // totals are known.
        rlContinue.setEnabled(false);
        rlMain = (RelativeLayout) findViewById(R.id.rlMain);
        rlShippingOption = (RelativeLayout) findViewById(R.id.rlShippingOption);
        rlPickup = (RelativeLayout) findViewById(R.id.rlPickup);
        rlchooseDeliverySlot = (RelativeLayout) findViewById(R.id.rlchooseDeliverySlot);
        rlShipping = (RelativeLayout) findViewById(R.id.rlShipping);
        rlTermsAndConditions = (RelativeLayout) findViewById(R.id.rlTermsAndConditions);
        rlPayFromWallet = (RelativeLayout) findViewById(R.id.rlPayFromWallet);
        rlLocalmafiyaDiscount = (RelativeLayout) findViewById(R.id.rlLocalmafiyaDiscount);
        imgShipping = (ImageView) findViewById(R.id.imgShipping);
        imgPickup = (ImageView) findViewById(R.id.imgPickup);
        imgTermsAndConditions = (ImageView) findViewById(R.id.imgTermsAndConditions);
        rgPaymentMethod = (RadioGroup) findViewById(R.id.rgPaymentMethod);
        rgSlots = (RadioGroup) findViewById(R.id.rgSlots);
        rbCOD = (RadioButton) findViewById(R.id.rbCOD);
        rbCardPayment = (RadioButton) findViewById(R.id.rbCardPayment);
        // Cash starts checked, matching the default payment code 1.
        rbCOD.setChecked(true);
        rvMyCart = (RecyclerView) findViewById(R.id.rvMyCart);
        // Nested scrolling is off so the cart list scrolls with the outer ScrollView instead of on
        // its own.
        rvMyCart.setNestedScrollingEnabled(false);
        linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvMyCart.setLayoutManager(linearLayoutManager);
        rlSuperFastDelivery = (RelativeLayout) findViewById(R.id.rlSuperFastDelivery);
        imgFastDelivery = (ImageView) findViewById(R.id.imgFastDelivery);
        scrollView = (ScrollView) findViewById(R.id.scrollView);
        txtCouponDiscount = (TextView) findViewById(R.id.txtCouponDiscount);
        txtCouponDiscount.setVisibility(View.GONE);
        web= (WebView) findViewById(R.id.webview);
        rlWebView=(RelativeLayout)findViewById(R.id.rlWebView);
        txtSelectedOutlet=(TextView)findViewById(R.id.txtSelectedOutlet);
        cvOutlets=(CardView)findViewById(R.id.cvOutlets);

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.package.ACTION_LOGOUT");

        // Any logout broadcast closes this screen while it is alive.
        broadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                Log.d("onReceive","Logout in progress");
                finish();
            }
        };
        registerReceiver(broadcastReceiver, intentFilter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters the receiver registered in init; unregistering a receiver that isn't
        // registered throws IllegalArgumentException.
        unregisterReceiver(broadcastReceiver);
    }

    private void setListner() {
        rlContinue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e("strDeliveryMethod+++", "Delivery Mathod = " + strDeliveryMethod);
                // The order is sent only when isValidDetail passes; that check also refreshes
                // strPaymentId and strSlotId from the radio groups.
                if (isValidDetail()) {
                    sendCheckOutData();
                }
            }
        });
        // Changing the address just closes this screen.
        tvChangeAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Selects shipping: it swaps the radio icons, sets method 1, renames the cash option,
        // shows the shipping row, and then requests only the totals again (request 4) with the new
        // deliverymethod.
        rlShippingOption.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    imgShipping.setImageResource(R.drawable.selected_green_radio_button);
                    imgPickup.setImageResource(R.drawable.unselected_grey_radio_button);
                    strDeliveryMethod = "1";
                    rbCOD.setText("COD");
                    rlShipping.setVisibility(View.VISIBLE);
                    getLimitedCheckOutData(bundle.getString("pincode"), bundle.getString("latitude"), bundle.getString("longitude"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // Selects pickup the same way, with method 2 and the cash option renamed for pickup,
        // followed by a totals refresh.
        rlPickup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Leaving method 0 for pickup clears the outlet warning flag that isValidDetail
                // checks.
                if(strDeliveryMethod.equalsIgnoreCase("0")){
                    isOutletWarningVisible=false;
                }
                imgPickup.setImageResource(R.drawable.selected_green_radio_button);
                imgShipping.setImageResource(R.drawable.unselected_grey_radio_button);
                strDeliveryMethod = "2";
                rbCOD.setText("Cash on Pick Up");
                rlShipping.setVisibility(View.VISIBLE);
                getLimitedCheckOutData(bundle.getString("pincode"), bundle.getString("latitude"), bundle.getString("longitude"));
            }
        });
        // The button's label holds its state. Apply sends the typed code. Remove clears the field
        // and does a full reload with an empty couponcode, after which setCouponData sets the
        // label from the reply. An empty field only shows a toast, whatever the label.
        btnApply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!edtCouponCode.getText().toString().equalsIgnoreCase("")) {
                    if (btnApply.getText().toString().equalsIgnoreCase("Apply")) {
                        sendAppliedCoupon();
                    } else if (btnApply.getText().toString().equalsIgnoreCase("Remove")) {
                        edtCouponCode.setText("");
                        getCheckOutData(bundle.getString("pincode"), bundle.getString("latitude"), bundle.getString("longitude"));
                    }
                } else {
                    Toast.makeText(context, "Please enter coupon code", Toast.LENGTH_SHORT).show();
                }
            }
        });
        // Toggles the fast-delivery check image and its two flags, then requests the totals again
        // as request 4.
        rlSuperFastDelivery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (fastDelivery) {
                    imgFastDelivery.setImageResource(R.drawable.ic_uncheck_red);
                    fastDelivery = false;
                    strFastDelivery = "0";
                    getLimitedCheckOutData(bundle.getString("pincode"), bundle.getString("latitude"), bundle.getString("longitude"));
                } else {
                    imgFastDelivery.setImageResource(R.drawable.ic_check_red);
                    fastDelivery = true;
                    strFastDelivery = "1";
                    getLimitedCheckOutData(bundle.getString("pincode"), bundle.getString("latitude"), bundle.getString("longitude"));
                }
            }
        });
        // Toggles acceptance of the terms; isValidDetail refuses the order while it is false.
        rlTermsAndConditions.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (termsAndCondtion) {
                    imgTermsAndConditions.setImageResource(R.drawable.ic_uncheck_red);
                    termsAndCondtion = false;
                } else {
                    imgTermsAndConditions.setImageResource(R.drawable.ic_check_red);
                    termsAndCondtion = true;
                }
            }
        });
        // Card sets payment code 2 and refreshes the totals with it; isValidDetail later sets the
        // code again from the checked button's position.
        rbCardPayment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                strPaymentId = "2";
                getLimitedCheckOutData(bundle.getString("pincode"), bundle.getString("latitude"), bundle.getString("longitude"));
            }
        });
        // Cash sets payment code 1 and refreshes the totals the same way.
        rbCOD.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                strPaymentId = "1";
                getLimitedCheckOutData(bundle.getString("pincode"), bundle.getString("latitude"), bundle.getString("longitude"));
            }
        });
        // Opens the refund URL from the last full load in a web screen; before any load the URL is
        // an empty string.
        btnViewInDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(context, WebActivityForCheckOut.class);
                i.putExtra("title", "Return Policy");
                i.putExtra("url", urlForWebView);
                startActivity(i);
            }
        });
        // Opens the offers list with the coupons from the last load. Request code 100 and result
        // 511 bring a chosen code back to onActivityResult. Before a load couponData is null,
        // toString throws, and the catch swallows it.
        tvCoupons.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Intent intent=new Intent(context,AvailableStoreOffersActivity.class);
                    intent.putExtra("coupondata",couponData.toString());
                    intent.putExtra("ischeckout","1");
                   startActivityForResult(intent,100);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Full checkout load, answered as request 1. It sends the current coupon text, payment and
     * delivery codes, address id, orderfrom, coordinates and the stored outlet. With no network
     * nothing is sent and the progress bar is left as it was.
     */
    private void getCheckOutData(String pincode, String lat, String lon) {

        if (AppUtils.isNetworkAvailable(context)) {
            try {
                progressbar.setVisibility(View.VISIBLE);
                List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
                nameValuePairs.add(new BasicNameValuePair("merchantid", AppUtils.getMerchantId(context)));
                nameValuePairs.add(new BasicNameValuePair("customerid", AppUtils.getUserId(context)));
                nameValuePairs.add(new BasicNameValuePair("pincode", pincode));
                nameValuePairs.add(new BasicNameValuePair("couponcode", edtCouponCode.getText().toString().trim()));
                nameValuePairs.add(new BasicNameValuePair("paymentmethod", strPaymentId));
                nameValuePairs.add(new BasicNameValuePair("deliverymethod", strDeliveryMethod));
                nameValuePairs.add(new BasicNameValuePair("deliveryaddressid", strBillingAddId));
                nameValuePairs.add(new BasicNameValuePair("orderfrom", orderfrom));
                nameValuePairs.add(new BasicNameValuePair("addlatitude",lat));
                nameValuePairs.add(new BasicNameValuePair("addlongitude",lon));
                // A stored outlet without outlet_id is sent as an empty outletid; every request
                // builder here uses the same rule.
                if(selectedOutlet.has("outlet_id")){
                    nameValuePairs.add(new BasicNameValuePair("outletid", selectedOutlet.getString("outlet_id")));
                } else {
                    nameValuePairs.add(new BasicNameValuePair("outletid", ""));
                }

                String url = getString(R.string.url_base) + getString(R.string.url_mobile_checkout_data);
                // The progress bar shown above is hidden by the request-1 branch of the response
                // handler or by onPostRequestFailed.
                new AsyncPostDataResponseNoProgress(context, 1, nameValuePairs, url);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Uses the same parameters and endpoint as getCheckOutData but is answered as request 4, which
     * rewrites only the totals. Continue is disabled first so no order goes out with stale totals
     * while the reply is pending; success enables it again and failure leaves it off.
     */
    private void getLimitedCheckOutData(String pincode, String lat, String lon) {

        if (AppUtils.isNetworkAvailable(context)) {
            try {
                rlContinue.setEnabled(false);
                progressbar.setVisibility(View.VISIBLE);
                List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
                nameValuePairs.add(new BasicNameValuePair("merchantid", AppUtils.getMerchantId(context)));
                nameValuePairs.add(new BasicNameValuePair("customerid", AppUtils.getUserId(context)));
                nameValuePairs.add(new BasicNameValuePair("pincode", pincode));
                nameValuePairs.add(new BasicNameValuePair("couponcode", edtCouponCode.getText().toString().trim()));
                nameValuePairs.add(new BasicNameValuePair("paymentmethod", strPaymentId));
                nameValuePairs.add(new BasicNameValuePair("deliverymethod", strDeliveryMethod));
                nameValuePairs.add(new BasicNameValuePair("deliveryaddressid", strBillingAddId));
                nameValuePairs.add(new BasicNameValuePair("orderfrom", orderfrom));
                nameValuePairs.add(new BasicNameValuePair("addlatitude",lat));
                nameValuePairs.add(new BasicNameValuePair("addlongitude",lon));
                if(selectedOutlet.has("outlet_id")){
                    nameValuePairs.add(new BasicNameValuePair("outletid", selectedOutlet.getString("outlet_id")));
                } else {
                    nameValuePairs.add(new BasicNameValuePair("outletid", ""));
                }

                String url = getString(R.string.url_base) + getString(R.string.url_mobile_checkout_data);
                new AsyncPostDataResponseNoProgress(context, 4, nameValuePairs, url);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Dispatches on the request code: 1 is a full load, 2 is the order reply, 3 only reports a
     * failure message, and 4 is a totals refresh. A JSON error in the 1 or 4 branch lands in the
     * outer catch, which hides the progress bar; the 2 and 3 branches catch their own errors.
     */
    @Override
    public void onPostRequestSucess(int requestCode, String response) {
        try {
            if (requestCode == 1) {
                progressbar.setVisibility(View.GONE);
                // Every reply is read as an object whose commandResult holds success, message and
                // data; success 1 means data.checkout is present.
                JSONObject jsonObject = new JSONObject(response);
                jsonObject = jsonObject.getJSONObject("commandResult");
                if (jsonObject.getInt("success") == 1) {
                    // Enables Apply and Continue again after sendAppliedCoupon disabled them.
                    btnApply.setEnabled(true);
                    rlContinue.setEnabled(true);
                    rlMain.setVisibility(View.VISIBLE);
                    checkoutObj = jsonObject.getJSONObject("data").getJSONObject("checkout");
                    urlForWebView = checkoutObj.getString("refund-url");
                    // The refund page loads in the embedded web view with JavaScript on and
                    // caching off; the detail button uses the same URL.
                    web.getSettings().setJavaScriptEnabled(true);
                    web.loadUrl(urlForWebView);
                    web.getSettings().setAppCacheEnabled(false);
                    web.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
                    outlets=checkoutObj.getJSONArray("outlets");
                    // The outlet is parsed again from storage here. If it has no outlet_id, no
                    // outlet matches and none is shown.
                    JSONObject selectedOutlet=new JSONObject(AppUtils.getSelectedOutlet(context));
                    for(int i=0;i<outlets.length();i++){
                        JSONObject outletObj=outlets.getJSONObject(i);
                        if(selectedOutlet.optString("outlet_id").equalsIgnoreCase(outletObj.getString("id"))){
                            txtSelectedOutlet.setText(outletObj.getString("shop_name")+" ("+outletObj.getString("distance")+" km)");
                            break;
                        }
                    }
                    // The cart list and totals are rebuilt from this reply every time a full load
                    // succeeds.
                    setCartData(checkoutObj.getJSONArray("products"));
                    JSONObject amountInfo = checkoutObj.getJSONObject("amount-info");
                    setTotalCharges(amountInfo);
                    // hidefastdeivery 1 hides the fast-delivery row; any other integer shows it. A
                    // missing key throws into the outer catch.
                    if(amountInfo.getInt("hidefastdeivery")==1){
                        rlSuperFastDelivery.setVisibility(View.GONE);
                    } else {
                        rlSuperFastDelivery.setVisibility(View.VISIBLE);
                    }
                    // The coupons row appears only when the list holds at least one coupon.
                    couponData=checkoutObj.getJSONArray("coupons");
                    if(couponData.length()>0){
                        tvCoupons.setVisibility(View.VISIBLE);
                    } else {
                        tvCoupons.setVisibility(View.GONE);
                    }

                    // Delivery info is applied one second later on the main thread, after the
                    // coupon info and the scroll view below. It reads the checkoutObj field when
                    // it runs, so a newer full load within that second supplies what it sees.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                setDeliveryInfo(checkoutObj.getJSONObject("delivery-info"));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }, 1000);
                    setCouponData(checkoutObj.getJSONObject("coupon-info"));
                    scrollView.setVisibility(View.VISIBLE);
                } else {
                    scrollView.setVisibility(View.GONE);
                    rlContinue.setEnabled(false);
                    progressbar.setVisibility(View.GONE);
                    btnApply.setEnabled(true);
                    goBackDialog(jsonObject.getString("message"));

                }
            } else if (requestCode == 2) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    jsonObject = jsonObject.getJSONObject("commandResult");
                    if (jsonObject.getInt("success") == 1) {
                        jsonObject = jsonObject.getJSONObject("data");
                        // Card payment opens the payment page in a web screen with the order code,
                        // the user's details and the last payable amount. Name, phone and email
                        // are URL-encoded, and the user name fills both first and last name. Cash
                        // shows the order-placed dialog instead.
                        if(strPaymentId == "2"){
                            Intent i = new Intent(context, WebActivity.class);
                            i.putExtra("title", "Payment");
                            i.putExtra("url", getString(R.string.url_base_local)
                                    + "mobilepayment?page=merchant_input&id="
                                    + AppUtils.getUserId(context)+"&ordercode="+jsonObject.getString("orderCode")+"&firstname="+Uri.encode(AppUtils.getUsername(context))
                                                        +"&lastname="+Uri.encode(AppUtils.getUsername(context))+"&phone="+Uri.encode(AppUtils.getUsermobile(context))
                                                        +"&email="+Uri.encode(AppUtils.getUseremail(context))+"&amount="+strTotalAmount);
                            startActivity(i);
                        } else if(strPaymentId == "1"){
                            showConfirmationDialogue();
                        }

                    } else {
                        // A message containing "expired" also opens the login screen; this screen
                        // is not finished and stays beneath it.
                        if (jsonObject.getString("message").contains("expired")) {
                            Toast.makeText(context, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                            Intent intent = new Intent(context, LoginActivity.class);
                            startActivity(intent);
                        } else {
                            Toast.makeText(context, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (requestCode == 3) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    jsonObject = jsonObject.getJSONObject("commandResult");
                    // Request 3 only surfaces a failure message; a success reply does nothing
                    // here.
                    if (jsonObject.getInt("success") != 1) {
                        Toast.makeText(context, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Totals refresh: only amount-info is used. The local checkoutObj leaves the field
            // from the last full load untouched, so the cart, outlets and coupons are not redrawn.
            if (requestCode == 4) {
                progressbar.setVisibility(View.GONE);
                JSONObject jsonObject = new JSONObject(response);
                jsonObject = jsonObject.getJSONObject("commandResult");
                if (jsonObject.getInt("success") == 1) {
                    rlContinue.setEnabled(true);
                    rlMain.setVisibility(View.VISIBLE);
                    JSONObject checkoutObj = jsonObject.getJSONObject("data").getJSONObject("checkout");
                    setTotalCharges(checkoutObj.getJSONObject("amount-info"));
                } else {
                    // A failed refresh leaves Continue disabled until another option change or
                    // load succeeds.
                    rlContinue.setEnabled(false);
                    progressbar.setVisibility(View.GONE);
                }
            }
        } catch (JSONException e) {
            progressbar.setVisibility(View.GONE);
            e.printStackTrace();
        }
    }

    @Override
    public void onPostRequestFailed(int requestCode, String response) {
        // Any failed request shows the raw response text and hides the progress bar. Continue
        // keeps whatever enabled state it had; Apply, which a coupon sent disables, is given back.
        Toast.makeText(context, response, Toast.LENGTH_SHORT).show();
        progressbar.setVisibility(View.GONE);
        if (requestCode == 1)
            btnApply.setEnabled(true);
    }

    /**
     * Type 1 from the cart adapter opens that row's product detail with its quantity; other types
     * do nothing here.
     */
    @Override
    public void onItemClickListener(int position, int type) {
        if (type == 1) {
            Intent intent = new Intent(context, ProductDetailActivityNew.class);
            intent.putExtra("productid", listCart.get(position).getProduct_id());
            intent.putExtra("quantity", listCart.get(position).getQuantity());
            startActivity(intent);
        }
    }

    /**
     * Fills the address card from the JSON passed in the extras, so state KA and zipcode 560001
     * read "KA - 560001", and keeps its Id, which is sent as both billing and delivery address id.
     * A missing key stops at that point: fields already set keep their new text and
     * strBillingAddId keeps its earlier value.
     */
    private void setAddress(String data) {
        try {
            JSONObject jsonObject = new JSONObject(data);
            tvAddLine1.setText(jsonObject.getString("address1"));
            tvAddLine2.setText(jsonObject.getString("address2"));
            tvCity.setText(jsonObject.getString("city"));
            tvState.setText(jsonObject.getString("state") + " - " + jsonObject.getString("zipcode"));
            strBillingAddId = jsonObject.getString("Id");

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Builds a fresh listCart from the products array and binds a new adapter, with this activity
     * as its click listener. If a row fails to parse, the catch leaves listCart holding the rows
     * read so far and the earlier adapter still attached.
     */
    private void setCartData(JSONArray jsonArray) {
        try {
            listCart = new ArrayList<>(jsonArray.length());
            ModelCheckOut modelMyCart;
            JSONObject jsonObject;
            for (int i = 0; i < jsonArray.length(); i++) {
                jsonObject = jsonArray.getJSONObject(i);
                modelMyCart = new ModelCheckOut();
                modelMyCart.setId(jsonObject.getString("id"));
                modelMyCart.setQuantity(jsonObject.getString("quantity"));
                modelMyCart.setProduct_id(jsonObject.getString("product_id"));
                modelMyCart.setProduct_model_id(jsonObject.getString("product_model_id"));
                modelMyCart.setIspicking(jsonObject.getString("ispicking"));
                modelMyCart.setShiping(jsonObject.getString("shiping"));
                modelMyCart.setCod(jsonObject.getString("cod"));
                modelMyCart.setOnlinepayment(jsonObject.getString("onlinepayment"));
                modelMyCart.setProductsaleprice(jsonObject.getString("productsaleprice"));
                modelMyCart.setMaximumorderqty(jsonObject.getString("maximumorderqty"));
                modelMyCart.setStock(jsonObject.getString("stock"));
                modelMyCart.setName(jsonObject.getString("name"));
                modelMyCart.setModel_name(jsonObject.getString("model_name"));
                modelMyCart.setModel_mrp(jsonObject.getString("model_mrp"));
                modelMyCart.setImage(jsonObject.getString("image"));
                // An empty coupon_info, or a flag other than 1, clears the row's discount. Flag 1
                // keeps discountvalue and a message built from promo_text, so SAVE10 gives "Offer
                // Applied ( SAVE10)". A missing coupon_info throws and ends the whole parse.
                JSONObject jsonObjCouponInfo = jsonObject.getJSONObject("coupon_info");
                if(jsonObjCouponInfo.length() > 0) {
                    String strFlag = jsonObjCouponInfo.getString("flag");
                    String strPromoText = jsonObjCouponInfo.getString("promo_text");
                    if(strFlag.equalsIgnoreCase("1")) {
                        modelMyCart.setDiscount(jsonObjCouponInfo.getString("discountvalue"));
                        modelMyCart.setDiscountmsg("Offer Applied ( "+strPromoText+")");
                    } else{
                        modelMyCart.setDiscount("");
                        modelMyCart.setDiscountmsg("");
                    }
                } else {
                    modelMyCart.setDiscount("");
                    modelMyCart.setDiscountmsg("");
                }

                // Ingredients and add-ons are set only when present, not null and non-empty, and
                // their titles are read only in that case.
                if (!jsonObject.isNull("ingredients") && !jsonObject.getString("ingredients").equalsIgnoreCase("")) {
                    modelMyCart.setIngredients(jsonObject.getString("ingredients"));
                    modelMyCart.setIngredientTitle(jsonObject.getString("ingredientsTitle"));
                }
                if (!jsonObject.isNull("addons") && !jsonObject.getString("addons").equalsIgnoreCase("")) {
                    modelMyCart.setAddons(jsonObject.getString("addons"));
                    modelMyCart.setAddonTitle(jsonObject.getString("addonTitle"));
                }
                listCart.add(modelMyCart);
            }
            adapterMyCart = new AdapterDeliveryCart(context, this, listCart);
            rvMyCart.setAdapter(adapterMyCart);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes the price rows from amount-info and keeps the payable amount and shipping charge for
     * the order. Values are shown as the server sent them, with a rupee sign in front; any missing
     * key stops the method at that point.
     */
    private void setTotalCharges(JSONObject jsonObject) {
        try {
            // Empty or exactly "0" shows Free. This is a text compare, so "0.00" shows as "₹
            // 0.00".
            if (jsonObject.getString("shippingcharge").equalsIgnoreCase("") || jsonObject.getString("shippingcharge").equalsIgnoreCase("0")) {
                tvShippingCharge.setText("Free");
            } else {
                tvShippingCharge.setText("₹ "+jsonObject.getString("shippingcharge"));
            }

            // This method only makes the wallet and extra-discount rows visible; it doesn't hide
            // them when a later reply has the flag off.
            if(jsonObject.getString("isapplicablewallet").equalsIgnoreCase("1")){
                rlPayFromWallet.setVisibility(View.VISIBLE);
                txtWalletBalance.setText("(Balance ₹ "+jsonObject.getString("walletbalance")+")");
                tvPaidfromWallet.setText("-"+"₹ "+jsonObject.getString("paidfromwallet"));
            }

            if(jsonObject.getString("islocalmafiyadiscount").equalsIgnoreCase("1")){
                rlLocalmafiyaDiscount.setVisibility(View.VISIBLE);
                txtLocalmafiyaDiscount.setText(jsonObject.getString("localmafiyadiscounttext"));
                txtLocalmafiyaDiscountValue.setText("-"+"₹ "+jsonObject.getString("localmafiyadiscount"));
            }

            tvTotalPrice.setText("₹ "+jsonObject.getString("subtotal"));
            tvDiscount.setText("-"+"₹ "+jsonObject.getString("discount"));
            tvAmountPayable.setText("₹ "+jsonObject.getString("payableamount"));
            tvBtnTotal.setText("₹ "+jsonObject.getString("payableamount"));
            // Both values are sent with the order; a failure earlier in this method leaves the
            // previous values in place.
            strTotalAmount = jsonObject.getString("payableamount");
            strShippingCharge = jsonObject.getString("shippingcharge");


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Decides between shipping and pickup and whether slots are required, using delivery-info, and
     * keeps deliverby for the order. A non-numeric distance or range throws from
     * checkOutletIsInRange past its JSONException catch and is caught here, which skips the rest,
     * including the slot settings.
     */
    private void setDeliveryInfo(JSONObject jsonObject) {
        try {
            strDeliverby = jsonObject.getString("deliverby");
            if (jsonObject.getInt("is_delivery_avaialble") == 1) {
                // The range dialog doesn't block, so when the pincode is served the shipping
                // selection below runs first; choosing Yes in the dialog later switches to pickup.
                checkOutletIsInRange(jsonObject.getString("delivery_range_km"),jsonObject);
                if (jsonObject.getInt("is_delivery_avaialble_on_pincode") == 1) {
                    rlShippingOption.setVisibility(View.VISIBLE);
                    rlShipping.setVisibility(View.VISIBLE);
                    imgShipping.setImageResource(R.drawable.selected_green_radio_button);
                    imgPickup.setImageResource(R.drawable.unselected_grey_radio_button);
                    strDeliveryMethod = "1";
                    rbCOD.setText("COD");
                }
            } else {
                // With no delivery at all, the shipping option and row are hidden and pickup is
                // forced.
                rlShippingOption.setVisibility(View.GONE);
                rlShipping.setVisibility(View.GONE);
                imgPickup.setImageResource(R.drawable.selected_green_radio_button);
                imgShipping.setImageResource(R.drawable.unselected_grey_radio_button);
                strDeliveryMethod = "2";
                rbCOD.setText("Cash on Pick Up");
            }


            // Slots show only when deliverinslots is a JSON integer equal to 1; a string such as
            // "1", or any other type, hides them.
            if (jsonObject.get("deliverinslots") instanceof Integer) {
                if (jsonObject.getInt("deliverinslots") == 1) {
                    cvSlotsDelivery.setVisibility(View.VISIBLE);
                    isSlotVisible = true;
                } else {
                    cvSlotsDelivery.setVisibility(View.GONE);
                    isSlotVisible = false;
                }
            } else {
                cvSlotsDelivery.setVisibility(View.GONE);
                isSlotVisible = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Chooses between three cases by flag and msg. Flag 1 locks the code field, relabels the
     * button Remove, shows the saving (discount 50 reads "(coupon applied saved 50)") and sets
     * isCouponApplied. Flag 0 with a message shows the message and clears isCouponApplied but
     * leaves the field and label alone. Flag 0 with an empty message resets the field to empty and
     * editable, labelled Apply.
     */
    private void setCouponData(JSONObject jsonObject) {
        try {
            if (jsonObject.getInt("flag") == 1) {
                String strDiscount = jsonObject.getString("discount");
                edtCouponCode.setEnabled(false);
                btnApply.setText("Remove");
                txtCouponDiscount.setVisibility(View.VISIBLE);
                txtCouponDiscount.setText("(coupon applied saved " + strDiscount + ")");
                Toast.makeText(context, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
                isCouponApplied = true;
            } else if (jsonObject.getInt("flag") == 0 && !jsonObject.getString("msg").equalsIgnoreCase("")) {
                Toast.makeText(context, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
                txtCouponDiscount.setVisibility(View.GONE);
                isCouponApplied = false;
            } else if (jsonObject.getInt("flag") == 0 && jsonObject.getString("msg").equalsIgnoreCase("")) {
                edtCouponCode.setText("");
                edtCouponCode.setEnabled(true);
                btnApply.setText("Apply");
                txtCouponDiscount.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Maps the checked radio buttons to codes, then checks slot, delivery method, payment and
     * terms in that order. The first failing check shows a toast and returns false.
     */
    private boolean isValidDetail() {
        boolean isValid = false;
        rlTermsAndConditions.clearFocus();
        // With nothing checked the id is -1, findViewById returns null and indexOfChild gives -1.
        int selectedIdPayment = rgPaymentMethod.getCheckedRadioButtonId();
        View radioButtonPayment = rgPaymentMethod.findViewById(selectedIdPayment);
        int payIdx = rgPaymentMethod.indexOfChild(radioButtonPayment);
        Log.e("payment indx ", "****" + payIdx);

        int selectedIdSlot = rgSlots.getCheckedRadioButtonId();
        View radioButtonSlot = rgSlots.findViewById(selectedIdSlot);
        int slotIdx = rgSlots.indexOfChild(radioButtonSlot);
        Log.e("slot indx ", "****" + slotIdx);

        // Slot position maps to position plus one, so the third button (index 2) gives "3". When
        // slots are hidden strSlotId keeps its previous value.
        if (isSlotVisible) {
            if (slotIdx == 0) {
                strSlotId = "1";
            } else if (slotIdx == 1) {
                strSlotId = "2";
            } else if (slotIdx == 2) {
                strSlotId = "3";
            } else if (slotIdx == 3) {
                strSlotId = "4";
            }
        }
        // The first payment button maps to 1 and the second to 2, overriding whatever the click
        // handlers set.
        if (payIdx == 0) {
            strPaymentId = "1";
        } else if (payIdx == 1) {
            strPaymentId = "2";
        }
        // With slots visible and none checked, validation stops here.
        if (isSlotVisible && slotIdx == -1) {
            Toast.makeText(context, "Please select delivery slot", Toast.LENGTH_SHORT).show();
            rlchooseDeliverySlot.requestFocus();
            edtComment.requestFocus();

        } else if (strDeliveryMethod.equalsIgnoreCase("")) {
            Toast.makeText(context, "Please select delivery method", Toast.LENGTH_SHORT).show();
            rlchooseDeliverySlot.requestFocus();
            edtComment.requestFocus();

        } else if (payIdx == -1) {
            Toast.makeText(context, "Please select payment method", Toast.LENGTH_SHORT).show();
            rlchooseDeliverySlot.requestFocus();
            edtComment.requestFocus();

        } else if (!termsAndCondtion) {
            Toast.makeText(context, "Please check terms and condtions", Toast.LENGTH_SHORT).show();
            rlTermsAndConditions.requestFocus();

        } else if(isOutletWarningVisible && !strDeliveryMethod.equalsIgnoreCase("0")){
            isValid = true;
        } else if(strDeliveryMethod.equalsIgnoreCase("0") && isOutletWarningVisible){
            Toast.makeText(context, "Please choose a delivery method", Toast.LENGTH_SHORT).show();
        }
        else {
            isValid = true;
        }
        return isValid;
    }

    /**
     * Posts the order as request 2 with the cart, the last totals and all current choices; the
     * reply opens payment or the confirmation dialog. With no network nothing is sent and no
     * message is shown.
     */
    private void sendCheckOutData() {
        if (AppUtils.isNetworkAvailable(context)) {
            try {
                String strProductArray = getProductsArrayToSend();
                List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
                // promocode is sent only after setCouponData has confirmed a coupon; text that was
                // typed but never applied is left out.
                if (isCouponApplied) {
                    nameValuePairs.add(new BasicNameValuePair("promocode", edtCouponCode.getText().toString().trim()));
                } else {
                    nameValuePairs.add(new BasicNameValuePair("promocode", ""));
                }
                // The same address id goes out as the billing and the delivery address.
                nameValuePairs.add(new BasicNameValuePair("billingaddressid", strBillingAddId));
                nameValuePairs.add(new BasicNameValuePair("comment", edtComment.getText().toString().trim()));
                nameValuePairs.add(new BasicNameValuePair("customerid", AppUtils.getUserId(context)));
                nameValuePairs.add(new BasicNameValuePair("orderfrom", orderfrom));
                nameValuePairs.add(new BasicNameValuePair("deliveredby", strDeliverby));
                nameValuePairs.add(new BasicNameValuePair("deliveryaddressid", strBillingAddId));
                nameValuePairs.add(new BasicNameValuePair("deliverymethod", strDeliveryMethod));
                nameValuePairs.add(new BasicNameValuePair("deliveryslot", strSlotId));
                nameValuePairs.add(new BasicNameValuePair("logintoken", AppUtils.getLoginToken(context)));
                nameValuePairs.add(new BasicNameValuePair("devicetoken", AppUtils.getFcmRegistrationKey(context)));
                nameValuePairs.add(new BasicNameValuePair("merchantid", AppUtils.getMerchantId(context)));
                nameValuePairs.add(new BasicNameValuePair("ordertotalamount", strTotalAmount));
                nameValuePairs.add(new BasicNameValuePair("paymentmode", strPaymentId));
                nameValuePairs.add(new BasicNameValuePair("shipingcharge", strShippingCharge));
                nameValuePairs.add(new BasicNameValuePair("products", strProductArray));
                nameValuePairs.add(new BasicNameValuePair("addlatitude", bundle.getString("latitude")));
                nameValuePairs.add(new BasicNameValuePair("addlongitude", bundle.getString("longitude")));
                if(selectedOutlet.has("outlet_id")){
                    nameValuePairs.add(new BasicNameValuePair("outletid", selectedOutlet.getString("outlet_id")));
                } else {
                    nameValuePairs.add(new BasicNameValuePair("outletid", ""));
                }
                String url = getString(R.string.url_base) + getString(R.string.url_checkout);
                new AsyncPostDataResponse(context, 2, nameValuePairs, url);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Sends the typed coupon as a full checkout load (request 1). Apply and Continue stay disabled
     * until that response re-enables them; a failed request gives Apply back. Without a network
     * connection, a toast is shown and nothing is disabled.
     */
    private void sendAppliedCoupon() {
        if (AppUtils.isNetworkAvailable(context)) {
            try {
                progressbar.setVisibility(View.VISIBLE);
                btnApply.setEnabled(false);
                rlContinue.setEnabled(false);
                List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
                nameValuePairs.add(new BasicNameValuePair("merchantid", AppUtils.getMerchantId(context)));
                nameValuePairs.add(new BasicNameValuePair("customerid", AppUtils.getUserId(context)));
                // Pincode and coordinates come from the extras here, while getCheckOutData takes
                // them as arguments.
                nameValuePairs.add(new BasicNameValuePair("pincode", bundle.getString("pincode")));
                nameValuePairs.add(new BasicNameValuePair("couponcode", edtCouponCode.getText().toString().trim()));
                nameValuePairs.add(new BasicNameValuePair("paymentmethod", strPaymentId));
                nameValuePairs.add(new BasicNameValuePair("deliverymethod", strDeliveryMethod));
                nameValuePairs.add(new BasicNameValuePair("deliveryaddressid", strBillingAddId));
                nameValuePairs.add(new BasicNameValuePair("orderfrom", orderfrom));
                nameValuePairs.add(new BasicNameValuePair("addlatitude", bundle.getString("latitude")));
                nameValuePairs.add(new BasicNameValuePair("addlongitude", bundle.getString("longitude")));
                if(selectedOutlet.has("outlet_id")){
                    nameValuePairs.add(new BasicNameValuePair("outletid", selectedOutlet.getString("outlet_id")));
                } else {
                    nameValuePairs.add(new BasicNameValuePair("outletid", ""));
                }

                String url = getString(R.string.url_base) + getString(R.string.url_mobile_checkout_data);
                new AsyncPostDataResponseNoProgress(context, 1, nameValuePairs, url);

            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            Toast.makeText(context, R.string.message_network_problem, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Turns listCart into JSON array text with one object per row, holding the model id as id, the
     * sale price, the quantity and the cart row id. A row with model m1, price 120, quantity 2 and
     * cart id c9 becomes one such object. An empty cart gives "[]". If listCart is null the loop
     * throws, the catch runs, and the empty string is returned.
     */
    private String getProductsArrayToSend() {
        String strProducts = "";
        try {
            JSONArray jsonArray = new JSONArray();
            JSONObject jsonObject = null;
            for (int i = 0; i < listCart.size(); i++) {
                jsonObject = new JSONObject();
                jsonObject.put("id", listCart.get(i).getProduct_model_id());
                jsonObject.put("price", listCart.get(i).getProductsaleprice());
                jsonObject.put("quantity", listCart.get(i).getQuantity());
                jsonObject.put("cartid", listCart.get(i).getId());
                jsonArray.put(jsonObject);
            }
            strProducts = jsonArray.toString();
            Log.e("str array", "***" + strProducts);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return strProducts;
    }
    /**
     * With two or more outlets, appends each one's label "name (distance km)", its id and its
     * parsed distance to the three parallel lists and shows the outlet card; with zero or one it
     * hides the card. The lists are appended to, not cleared. A non-numeric distance throws
     * NumberFormatException, which this JSONException catch does not handle.
     */
    private void setOutletsData(JSONArray result) {
        try {
            JSONObject obj = null;
            if (result.length() > 1) {
                for (int i = 0; i < result.length(); i++) {
                    obj = result.getJSONObject(i);
                    outletList.add(obj.getString("shop_name") + " (" + obj.getString("distance") + " km)");
                    outletIdList.add(obj.getString("id"));
                    outletDistanceList.add(Double.parseDouble(obj.getString("distance")));

                }
                cvOutlets.setVisibility(View.VISIBLE);
            } else {
                cvOutlets.setVisibility(View.GONE);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Joins each row's model id with commas, so models m1 and m2 give "m1,m2", and an empty cart
     * gives an empty string. listCart must already be set, since its size is read before the try.
     */
    private String getProductId() {
        ArrayList<String> arltemp = new ArrayList<String>(listCart.size());
        try {

            for (int i = 0; i < listCart.size(); i++) {
                arltemp.add(listCart.get(i).getProduct_model_id());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        String result = TextUtils.join(",", arltemp);
        return result;
    }

    /**
     * Joins each row's quantity with commas in cart order, so quantities 2 and 1 give "2,1". The
     * same precondition on listCart holds.
     */
    private String getQuantity() {
        ArrayList<String> arltemp = new ArrayList<String>(listCart.size());
        try {

            for (int i = 0; i < listCart.size(); i++) {
                arltemp.add(listCart.get(i).getQuantity());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        String quantity = TextUtils.join(",", arltemp);
        return quantity;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 511: a coupon was picked on the offers screen
        if(requestCode==100 && resultCode==511){
            if(data!=null){
                // Expects the result to carry extras; the returned code is put in the field and
                // sent at once, as if Apply had been pressed.
                edtCouponCode.setText(data.getExtras().getString("couponcode"));
                sendAppliedCoupon();
            }
        }
    }

    /**
     * Shows the order-placed dialog, which can't be cancelled, so its View Order link is the only
     * way out. The link broadcasts order completion, sets the stored cart count to zero and
     * broadcasts that, opens the orders screen, finishes this one, and dismisses the dialog.
     */
    private void showConfirmationDialogue(){
            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context);
            LayoutInflater inflater = getLayoutInflater();
            View dialogView = inflater.inflate(R.layout.order_placed_dialog, null);
            dialogBuilder.setView(dialogView).setCancelable(false);
            final AlertDialog alertDialog = dialogBuilder.create();
            alertDialog.show();
            TextView txtViewOrder=(TextView)dialogView.findViewById(R.id.txtViewOrder);
            txtViewOrder.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        Intent intentOrderCompleted = new Intent();
                        intentOrderCompleted.setAction("com.package.ORDER_COMPLETED");
                        sendBroadcast(intentOrderCompleted);

                        AppUtils.setCartCount(context,0);
                        Intent actionCartCount = new Intent();
                        actionCartCount.setAction("com.package.ACTION_CART_COUNT");
                        sendBroadcast(actionCartCount);

                        Intent intent = new Intent(context, MyOrdersActivity.class);
                        startActivityForResult(intent, 100);
                        finish();
                        alertDialog.dismiss();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }

    /**
     * Finds the stored outlet in outlets and compares its distance with the delivery range in km.
     * Range 5 and distance 7.2 exceed it and open the pickup-or-leave dialog. The search stops at
     * the first outlet over the range. If the stored outlet has no outlet_id, getString throws and
     * the catch leaves everything unchanged.
     */
    private void checkOutletIsInRange(final String range, JSONObject jsonObject){
        try {

            for (int i = 0; i < outlets.length(); i++) {
                JSONObject object = outlets.getJSONObject(i);
                if (selectedOutlet.getString("outlet_id").equalsIgnoreCase(object.getString("id"))) {
                    if (Double.parseDouble(object.getString("distance")) > Double.parseDouble(range)) {
                        getBackToAddressList("Sorry! Delivery is only available in " + range + " Km. Your selected outlet is " + object.getString("distance") + "Km. Either choose PICKUP or change outlet.");
                        break;
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Message dialog that can't be cancelled; OK closes the screen, so a failed full load can only
     * be left.
     */
    private void goBackDialog(String msg){
        AlertDialog.Builder builder=new AlertDialog.Builder(context);
        builder.setMessage(msg);
        builder.setCancelable(false);
        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        });
        AlertDialog dialog=builder.create();
        dialog.show();
    }
    /**
     * Yes keeps the user here on pickup: the shipping row is hidden, the message is shown beneath
     * it, the shipping option is disabled and dimmed, and the method becomes 2. No closes the
     * screen. The dialog can't be dismissed any other way.
     */
    private void getBackToAddressList(final String msg){
        try {
            android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(context);
            builder.setTitle("Attention!").setCancelable(false).setMessage(msg)
                    .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            try {
                                dialog.dismiss();

                                rlShipping.setVisibility(View.GONE);
                                txtShippingMsg.setText("(" + msg + ")");
                                txtShippingMsg.setVisibility(View.VISIBLE);
                                // While disabled, the shipping option no longer handles clicks, so
                                // shipping can't be picked from it again on this screen.
                                rlShippingOption.setEnabled(false);
                                rlShippingOption.setAlpha(0.5f);

                                imgPickup.setImageResource(R.drawable.selected_green_radio_button);
                                imgShipping.setImageResource(R.drawable.unselected_grey_radio_button);
                                strDeliveryMethod = "2";
                                rbCOD.setText("Cash on Pick Up");
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }).setNegativeButton("No", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    finish();
                }
            });
            android.support.v7.app.AlertDialog outletDialog = builder.create();
            outletDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
