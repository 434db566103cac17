/*
 * Signs a user in with a phone number or email and a password, and sends any cart built while
 * signed out along with the request. A tap on the login button checks the two fields; loginUser
 * then flattens the locally stored cart, adds the device token, vendor id and selected outlet, and
 * posts the form with request code 1. The reply comes back through the ListenerPostData methods.
 * On success the user's details are saved, the local cart is emptied because its items went up
 * with the login, a cart-count broadcast is sent and the activity finishes with result 200.
 */
package com.raltaza.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.raltaza.R;
import com.raltaza.asyntask.AsyncPostDataResponse;
import com.raltaza.listener.ListenerPostData;
import com.raltaza.utils.AppUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends AppCompatActivity implements ListenerPostData {

    ProgressBar progressbar;
    Context context;
    EditText etMobEmail, etPassword;
    String mobEmail;
    String packageName = "";
    /**
     * Sent as the vendorid form field. It is set once in onCreate, either to "0" or to the stored
     * merchant id.
     */
    String vendorid = "";
    int TotalPrice;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // context must be set before the merchant id lookup below and before any listener or
        // request uses it.
        context = LoginActivity.this;

        packageName = getApplicationContext().getPackageName();
        // The running app's package name picks the vendor: one fixed package sends vendor "0", and
        // every other package sends the merchant id kept by AppUtils.
        if (packageName.equalsIgnoreCase("com.localmafiya")) {
            vendorid = "0";
        } else {
            vendorid = AppUtils.getMerchantId(context);
        }
        init();
        setListner();
    }

    private void init() {
        etMobEmail = (EditText) findViewById(R.id.etMobEmail);
        etPassword = (EditText) findViewById(R.id.etPassword);
        progressbar = (ProgressBar) findViewById(R.id.progressbar);

        // Defaults to 1 when the starting intent carries no TotalPrice extra.
        TotalPrice = getIntent().getIntExtra("TotalPrice", 1);
    }

    private void setListner() {
        Button btnLogin = (Button) findViewById(R.id.btnLogin);
        btnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isValidDetails()) {
                    loginUser();
                }
            }
        });

        TextView tvForgetpass = (TextView) findViewById(R.id.tvForgetpass);
        tvForgetpass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, ForgotPassword.class);
                startActivity(intent);
            }
        });

        TextView tvSignUp = (TextView) findViewById(R.id.tvSignUp);
        tvSignUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, SignUpFirstActivity.class);
                startActivity(intent);
            }
        });
    }

    private boolean isValidDetails() {
        mobEmail = etMobEmail.getText().toString();
        String password = etPassword.getText().toString();

        if (mobEmail.equalsIgnoreCase("") || password.equalsIgnoreCase("")) {
            Log.e("isValidDetails", "false");
            if(mobEmail.equalsIgnoreCase("")) {
                Toast.makeText(getApplicationContext(), R.string.enter_detail, Toast.LENGTH_SHORT).show();
            }else if(password.equalsIgnoreCase("")){
                Toast.makeText(getApplicationContext(), R.string.enter_pass, Toast.LENGTH_SHORT).show();
            }
            return false;

        } else if (mobEmail.length() < 10) {
            Toast.makeText(getApplicationContext(), R.string.invalid_mobile, Toast.LENGTH_SHORT).show();
            return false;

        } else {
            return true;
        }

    }


    // get local cart
    private JSONArray getLocalCartData() {
        // Flattens the stored cart, which groups models under merchants, into one entry per model
        // holding merchantid, modelid and quantity. A cart with one merchant and two models gives
        // two entries that share the merchant id. An empty stored string gives an empty array. A
        // parse error stops the loops and returns the entries built up to that point.
        JSONArray prdArr = new JSONArray();
        try {
            String localStringCart = AppUtils.getLocalCartData(context);

            if (!localStringCart.equalsIgnoreCase("")) {
                JSONArray localArrCart = new JSONObject(localStringCart).getJSONArray("cart");

                for (int localCartI = 0; localCartI < localArrCart.length(); localCartI++) {
                    JSONObject localCartObject = localArrCart.getJSONObject(localCartI);
                    JSONArray localArrModel = localCartObject.getJSONArray("models");

                    for (int localCartModelI = 0; localCartModelI < localArrModel.length(); localCartModelI++) {
                        JSONObject cartPrdObject = new JSONObject();
                        JSONObject localModelObject = localArrModel.getJSONObject(localCartModelI);
                        cartPrdObject.put("merchantid", localCartObject.getString("merchant_id"));
                        cartPrdObject.put("modelid", localModelObject.getString("product_model_id"));
                        cartPrdObject.put("quantity", localModelObject.getString("quantity"));
                        prdArr.put(cartPrdObject);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return prdArr;
    }

    private void loginUser() {
        // With no network nothing is sent and no message is shown.
        if (AppUtils.isNetworkAvailable(context)) {
            try {
                // Shown before the request is built; the catch below and both response callbacks
                // hide it again.
                progressbar.setVisibility(View.VISIBLE);
                JSONArray arrcart = getLocalCartData();
                List<NameValuePair> mParameters = new ArrayList<>();
                // Values are trimmed for sending, unlike in isValidDetails.
                mParameters.add(new BasicNameValuePair("user", etMobEmail.getText().toString().trim()));
                mParameters.add(new BasicNameValuePair("password", etPassword.getText().toString().trim()));
                mParameters.add(new BasicNameValuePair("devicetoken", AppUtils.getFcmRegistrationKey(context)));
                mParameters.add(new BasicNameValuePair("cart", arrcart.toString()));     //To add items which were added to cart before login or sign up
                mParameters.add(new BasicNameValuePair("vendorid", vendorid));
                // The selected outlet is stored as JSON text. If it lacks outlet_id, an empty
                // outletid is sent. If it does not parse, the catch hides the progress bar and no
                // request goes out.
                JSONObject outletObject = new JSONObject(AppUtils.getSelectedOutlet(context));

                if (outletObject.has("outlet_id")) {
                    mParameters.add(new BasicNameValuePair("outletid", new JSONObject(AppUtils.getSelectedOutlet(context)).getString("outlet_id")));
                } else {
                    mParameters.add(new BasicNameValuePair("outletid", ""));
                }
                String url = getString(R.string.url_base) + getString(R.string.url_login);
                // Request code 1 is the only code onPostRequestSucess acts on, so the two must
                // stay in step.
                new AsyncPostDataResponse(context, 1, mParameters, url);

            } catch (Exception e) {
                progressbar.setVisibility(View.GONE);
                e.printStackTrace();
            }
        }
    }

    /**
     * clearing local cart
     */
    private void clearLocalCart() {
        // Writes back an empty cart in the same "cart" array shape that getLocalCartData reads and
        // resets the stored count to 0, so the next read yields an empty array.
        try {
            JSONObject cartcontainer = new JSONObject();
            cartcontainer.put("cart", new JSONArray());
            AppUtils.setLocalCartData(context, cartcontainer.toString());
            AppUtils.setCartCount(context, 0);  //set cart count
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPostRequestSucess(int requestCode, String response) {
        try {
            progressbar.setVisibility(View.GONE);
            if (requestCode == 1) {
                // The response must be an object holding commandResult. A success value of 1
                // carries data.user; any other value carries a message, which is shown as a toast.
                JSONObject jSuccess = new JSONObject(response).getJSONObject("commandResult");
                if (jSuccess.getInt("success") == 1) {

                    JSONObject loginObj = jSuccess.getJSONObject("data").getJSONObject("user");

                    // Each getString throws if its key is absent, which ends the sequence partway
                    // with the earlier values already stored; the catch then leaves the activity
                    // open.
                    AppUtils.setUserId(context, loginObj.getString("Id"));
                    AppUtils.setLoginToken(context, loginObj.getString("token"));
                    AppUtils.setUsername(context, loginObj.getString("name"));
                    AppUtils.setUsermobile(context, loginObj.getString("phone"));
                    AppUtils.setUseremail(context, loginObj.getString("email"));

                    // The cart was uploaded with the login request, so the local copy is emptied
                    // before listeners are told the count changed.
                    clearLocalCart();

                    /** Notify listeners that the cart count changed */
                    Intent intent = new Intent();
                    intent.setAction("com.package.ACTION_CART_COUNT");
                    sendBroadcast(intent);

                    // A caller that started this screen for a result receives 200 on a successful
                    // login.
                    setResult(200);
                    AppUtils.onKeyBoardDown(context);
                    finish();
                } else {
                    Toast.makeText(context, jSuccess.getString("message"), Toast.LENGTH_SHORT).show();
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            progressbar.setVisibility(View.GONE);
        }
    }

    @Override
    public void onPostRequestFailed(int requestCode, String error) {
        progressbar.setVisibility(View.GONE);
        // The error text from the request is shown as it is.
        Toast.makeText(context, error, Toast.LENGTH_SHORT).show();
    }
}
