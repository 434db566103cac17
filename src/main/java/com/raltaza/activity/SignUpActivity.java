/*
 * Collects a phone number, password, OTP and optional referral code and posts them to the customer
 * registration endpoint, while a two-minute countdown holds back requests for a new OTP. onCreate
 * picks the registerfrom and vendorid values from the app's package name, binds the views (which
 * starts the first countdown) and fills the phone field from the "phone" extra. Both network calls
 * go through AsyncPostDataResponse, and the callbacks tell the responses apart by request id: 1
 * for registration, 2 for a resend. The countdown's onFinish is also called directly, as the way
 * to unlock the resend link early after a failed registration.
 */
package com.raltaza.activity;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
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
import org.json.JSONException;
import org.json.JSONObject;

public class SignUpActivity extends AppCompatActivity implements ListenerPostData {

    EditText etUserName, etEmail, etMobile, etPassword, etConfPass, etOtp, etReferalCode;
    ProgressBar progressbar;
    Context context;
    /**
     * registerfrom and vendorid are sent with every registration. onCreate overwrites both, so
     * these initial values only hold until it runs.
     */
    String packageName = "", registerfrom = "7", vendorid = "";
    TextView resend_otp, txtTimer;
    LinearLayout resendLayout;
    CountDownTimer countDownTimer;
    Bundle bundle;

    /**
     * Remaining countdown in milliseconds. It starts at 2 * 60 * 1000 = 120000 (two minutes), is
     * updated on every tick, and is reset by startTimer before each new countdown.
     */
    private long timeLeftInMilliSeconds = 2 * 60 * 1000;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_up);
        context = this;

        // One specific package name gets registerfrom "3" and vendorid "0". Any other package
        // sends "7" together with the merchant id read through AppUtils.
        packageName = getApplicationContext().getPackageName();
        if (packageName.equalsIgnoreCase("com.localmafiya")) {
            registerfrom = "3";
            vendorid = "0";
        } else {
            registerfrom = "7";
            vendorid = AppUtils.getMerchantId(context);
        }
        // init must run before setListner and before the referral-field check below, because both
        // use views that init binds. init also starts the first countdown.
        init();
        setListner();

        packageName = getApplicationContext().getPackageName();
        if (packageName.equalsIgnoreCase("com.localmafiya")) {
            // The referral field is shown only for that same package. Other packages keep whatever
            // visibility the layout gives it, but registerUser still sends its text.
            etReferalCode.setVisibility(View.VISIBLE);
        }

        // SignUpFirstActivity passes the trimmed number it requested an OTP for under "phone".
        // Registration therefore posts that number unless the user edits the field.
        bundle = getIntent().getExtras();
        if (bundle != null) {
            etMobile.setText(bundle.getString("phone"));
        }

    }

    private void init() {
        etUserName = (EditText) findViewById(R.id.etUserName);
        etEmail = (EditText) findViewById(R.id.etEmail);
        etMobile = (EditText) findViewById(R.id.etMobile);
        etPassword = (EditText) findViewById(R.id.etPassword);
        etConfPass = (EditText) findViewById(R.id.etConfPass);
        etOtp = (EditText) findViewById(R.id.etOtp);
        etReferalCode = (EditText) findViewById(R.id.etReferalCode);
        progressbar = (ProgressBar) findViewById(R.id.progressbar);
        resendLayout = (LinearLayout) findViewById(R.id.resendLayout);
        resend_otp = (TextView) findViewById(R.id.resend_otp);
        txtTimer = (TextView) findViewById(R.id.txtTimer);
        // The resend link starts disabled and dimmed with a fixed hex colour. It is unlocked by
        // the countdown's onFinish, which switches it to the red colour resource.
        resendLayout.setEnabled(false);
        resend_otp.setTextColor(Color.parseColor("#9e9e9e"));

        startTimer();

    }


    private void setListner() {
        Button btnSignUp = (Button) findViewById(R.id.btnSignUp);
        btnSignUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The countdown is cancelled only after validation passes, so failed input leaves
                // the resend cooldown running. A registration that fails finishes it at once, so a
                // new OTP can be asked for.
                if (isValidDetailsNew()) {
                    countDownTimer.cancel();
                    registerUser();
                }
            }
        });

        // A disabled view does not respond to clicks, so this listener cannot fire while the
        // countdown keeps resendLayout disabled.
        resendLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                resendOTP();
            }
        });
    }

    private boolean isValidDetails() {
        boolean isValid = false;
        String email = etEmail.getText().toString();
        String userName = etUserName.getText().toString();
        String mobile = etMobile.getText().toString();
        String Password = etPassword.getText().toString();
        String confPassword = etConfPass.getText().toString();

        if (email.equalsIgnoreCase("") || userName.equalsIgnoreCase("") || mobile.equalsIgnoreCase("") || Password.equalsIgnoreCase("") || confPassword.equalsIgnoreCase("")) {
            Log.e("isValidDetails", "false");
            if (userName.equalsIgnoreCase("")) {
                Toast.makeText(getApplicationContext(), R.string.enter_name, Toast.LENGTH_SHORT).show();
            } else if (email.equalsIgnoreCase("")) {
                Toast.makeText(getApplicationContext(), R.string.enter_email, Toast.LENGTH_SHORT).show();
            } else if (mobile.equalsIgnoreCase("")) {
                Toast.makeText(getApplicationContext(), R.string.enter_mobile, Toast.LENGTH_SHORT).show();
            } else if (Password.equalsIgnoreCase("")) {
                Toast.makeText(getApplicationContext(), R.string.enter_pass, Toast.LENGTH_SHORT).show();
            } else if (confPassword.equalsIgnoreCase("")) {
                Toast.makeText(getApplicationContext(), R.string.enter_conf_pass, Toast.LENGTH_SHORT).show();
            }
        } else if (!AppUtils.isEmailValid(email)) {
            Toast.makeText(getApplicationContext(), R.string.invalid_email, Toast.LENGTH_SHORT).show();
        } else if (mobile.length() < 10) {
            Toast.makeText(getApplicationContext(), R.string.invalid_mobile, Toast.LENGTH_SHORT).show();
        } else if (Password.length() < 4) {
            Toast.makeText(getApplicationContext(), R.string.pass_length, Toast.LENGTH_SHORT).show();
        } else if (!Password.equalsIgnoreCase(confPassword)) {
            Toast.makeText(getApplicationContext(), R.string.pass_mismatch, Toast.LENGTH_SHORT).show();
        } else {
            isValid = true;
        }
        return isValid;
    }

    /**
     * Checks the three fields this screen submits. The phone needs at least 10 characters, the
     * password and the OTP at least 4. Only the first failure is toasted. Lengths are counted
     * before trimming, while registerUser sends trimmed values; the password is checked trimmed.
     */
    private boolean isValidDetailsNew() {
        boolean isValid = false;
        String mobile = etMobile.getText().toString();
        String Password = etPassword.getText().toString().trim();
        String otp = etOtp.getText().toString();

        // The empty checks are ordered phone, password, OTP, so the toast names the topmost empty
        // field. A password made only of spaces counts as empty because it was trimmed.
        if (mobile.equalsIgnoreCase("") || Password.equalsIgnoreCase("") || otp.equalsIgnoreCase("")) {
            Log.e("isValidDetails", "false");
            if (mobile.equalsIgnoreCase("")) {
                Toast.makeText(getApplicationContext(), R.string.enter_mobile, Toast.LENGTH_SHORT).show();
            } else if (Password.equalsIgnoreCase("")) {
                Toast.makeText(getApplicationContext(), R.string.enter_pass, Toast.LENGTH_SHORT).show();
            } else if (otp.equalsIgnoreCase("")) {
                Toast.makeText(getApplicationContext(), "Please enter otp", Toast.LENGTH_SHORT).show();
            }
        } else if (mobile.length() < 10) {
            Toast.makeText(getApplicationContext(), R.string.invalid_mobile, Toast.LENGTH_SHORT).show();
        } else if (Password.length() < 4) {
            Toast.makeText(getApplicationContext(), R.string.pass_length, Toast.LENGTH_SHORT).show();
        } else if (otp.length() < 4) {
            Toast.makeText(getApplicationContext(), "Otp must be 4 digit long", Toast.LENGTH_SHORT).show();
        } else {
            isValid = true;
        }
        return isValid;
    }

    private void startTimer() {
        // Resetting here makes a restart after a resend count down from a full 120000 ms, not from
        // the value left by the last tick.
        timeLeftInMilliSeconds = 2 * 60 * 1000;

        // Each call builds a new CountDownTimer and replaces the field. Later cancel and onFinish
        // calls therefore act on the most recent timer.
        countDownTimer = new CountDownTimer(timeLeftInMilliSeconds, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                timeLeftInMilliSeconds = millisUntilFinished;
                // Example: with 95000 ms left, 95000 / 60000 gives 1 minute and 95000 % 60000 /
                // 1000 gives 35 seconds, shown as "1:35". With 65000 ms left, seconds is 5, which
                // is padded to "1:05".
                int minutes = (int) timeLeftInMilliSeconds / 60000;
                int seconds = (int) timeLeftInMilliSeconds % 60000 / 1000;

                String timeLeftText = "";
                timeLeftText += minutes;
                timeLeftText += ":";
                if (seconds < 10) timeLeftText += "0";
                timeLeftText += seconds;

                txtTimer.setText(timeLeftText);
            }

            @Override
            public void onFinish() {
                // Hides the countdown text and enables the resend link. Three other places call
                // this directly to unlock resend before time runs out: no network, a rejected
                // registration, and a failed registration request.
                txtTimer.setVisibility(View.GONE);
                resend_otp.setTextColor(getResources().getColor(R.color.Color_txt_red));
                resendLayout.setEnabled(true);
                countDownTimer.cancel();
            }
        }.start();
    }


    private void registerUser() {
        // With no network, nothing is posted and the countdown is ended at once, so the resend
        // link becomes usable immediately.
        if (AppUtils.isNetworkAvailable(context)) {
            try {
                // The progress bar stays visible until a callback hides it, or until the catch
                // below hides it if building the request throws.
                progressbar.setVisibility(View.VISIBLE);
                List<NameValuePair> nameValue = new ArrayList<NameValuePair>();
                nameValue.add(new BasicNameValuePair("phone", etMobile.getText().toString().trim()));
                nameValue.add(new BasicNameValuePair("password", etPassword.getText().toString().trim()));
                nameValue.add(new BasicNameValuePair("otp", etOtp.getText().toString().trim()));
                // The referral code is sent for every package; if nothing was typed, it is sent as
                // empty text.
                nameValue.add(new BasicNameValuePair("referalcode", etReferalCode.getText().toString().trim()));
                nameValue.add(new BasicNameValuePair("registerfrom", registerfrom));
                nameValue.add(new BasicNameValuePair("vendorid", vendorid));

                String url = getString(R.string.url_base) + getString(R.string.url_register_customer);
                // The object is not kept. Id 1 marks its response as a registration in both
                // callbacks.
                new AsyncPostDataResponse(context, 1, nameValue, url);
            } catch (Exception e) {
                progressbar.setVisibility(View.GONE);
                e.printStackTrace();
            }
        } else {
            countDownTimer.onFinish();
        }
    }

    @Override
    public void onPostRequestSucess(int id, String response) {
        try {
            progressbar.setVisibility(View.GONE);
            // The response must be JSON with a commandResult object holding an integer "success".
            // Bad JSON or a missing key throws JSONException, which here only hides the progress
            // bar and leaves the countdown running.
            if (id == 1) {
                JSONObject jObj = new JSONObject(response);
                JSONObject jObjResult = jObj.getJSONObject("commandResult");
                if (jObjResult.getInt("success") == 1) {
                    JSONObject jObjData = jObjResult.getJSONObject("data");
                    JSONObject jObjUser = jObjData.getJSONObject("user");

                    // On success, the returned user Id is stored through AppUtils and this screen
                    // closes. SignUpFirstActivity has already finished itself before starting this
                    // one.
                    AppUtils.setUserId(context, jObjUser.getString("Id"));
                    Toast.makeText(context, "Registered successfully.", Toast.LENGTH_SHORT).show();
                    finish();
                } else {
                    Toast.makeText(context, jObjResult.getString("message"), Toast.LENGTH_SHORT).show();
                    // A rejected registration toasts the server's message and unlocks resend at
                    // once.
                    countDownTimer.onFinish();
                }
            } else if (id == 2) {
                // Id 2 is a resend. On success it restarts the full countdown, shows the timer
                // text again, and disables and dims the link. On failure it only toasts the server
                // message, leaving the link enabled.
                JSONObject jObj = new JSONObject(response);
                JSONObject jObjResult = jObj.getJSONObject("commandResult");
                if (jObjResult.getInt("success") == 1) {
                    Toast.makeText(context, "OTP has been sent. Please wait.", Toast.LENGTH_SHORT).show();
                    txtTimer.setVisibility(View.VISIBLE);
                    startTimer();
                    resendLayout.setEnabled(false);
                    resend_otp.setTextColor(Color.parseColor("#9e9e9e"));
                } else {
                    Toast.makeText(context, jObjResult.getString("message"), Toast.LENGTH_SHORT).show();
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
            progressbar.setVisibility(View.GONE);

        }

    }

    @Override
    public void onPostRequestFailed(int id, String error) {

        progressbar.setVisibility(View.GONE);
        Toast.makeText(context, error, Toast.LENGTH_SHORT).show();
        // Only a failed registration unlocks resend. A failed resend request leaves the link as it
        // was.
        if (id == 1)
            countDownTimer.onFinish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops further onTick calls from writing to txtTimer after the activity is
        // destroyed.
        countDownTimer.cancel();
    }

    private void resendOTP() {
        // With no network this returns without a toast, and the progress bar stays hidden.
        if (AppUtils.isNetworkAvailable(context)) {
            try {
                progressbar.setVisibility(View.VISIBLE);
                List<NameValuePair> nameValue = new ArrayList<NameValuePair>();
                // The phone is read from the field at click time, so a number edited before
                // resending is the one that gets the new OTP.
                nameValue.add(new BasicNameValuePair("phone", etMobile.getText().toString().trim()));
                String url = getString(R.string.url_base) + getString(R.string.url_customerOtp);
                new AsyncPostDataResponse(context, 2, nameValue, url);
            } catch (Exception e) {
                progressbar.setVisibility(View.GONE);
                e.printStackTrace();
            }
        }
    }

}
