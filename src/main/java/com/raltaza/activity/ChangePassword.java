/*
 * Lets a user set a new password for the phone number passed in the launch extras, by entering it
 * twice with an OTP, and lets them ask for the OTP again. Both requests go through
 * AsyncPostDataResponse, with service code 1 for the change and 2 for the resend, and the reply
 * callbacks branch on that code. One two-minute CountDownTimer, held in countDownTimer, keeps the
 * resend link grey and disabled while it runs. Its onFinish is also called by hand to stop the
 * count and unlock resend whenever a change attempt fails; a successful change closes the screen.
 */
package com.raltaza.activity;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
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

public class ChangePassword extends AppCompatActivity implements ListenerPostData {
    Context context;
    EditText etPassword,etConfPass,etOtp,etMobile;
    Bundle bundle;
    ProgressBar progressbar;
    LinearLayout resendLayout;
    TextView txtTimer;

    TextView resend_otp;
    CountDownTimer countDownTimer;
    /**
     * Remaining time, updated on every tick; startTimer resets it to 120000, two minutes, before
     * each countdown.
     */
    private long timeLeftInMilliSeconds = 120000; //60000 milliseconds in a minute

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_password);
        context = this;

        // init must come before setListner, which attaches a listener to the resendLayout that
        // init looks up; init also starts the first countdown, so resend is locked as soon as the
        // screen opens.
        init();
        setListner();
        bundle = getIntent().getExtras();
        if (bundle != null) {
            // With no extras etMobile keeps whatever the layout gives it, and that text is still
            // sent as the phone in both requests.
            etMobile.setText(bundle.getString("phone"));
        }


    }

    private void init() {
        etPassword = (EditText) findViewById(R.id.etPassword);
        etConfPass = (EditText) findViewById(R.id.etConfPass);
        etOtp = (EditText) findViewById(R.id.etOtp);
        etMobile = (EditText) findViewById(R.id.etMobile);
        progressbar = (ProgressBar) findViewById(R.id.progressbar);
        resendLayout = (LinearLayout) findViewById(R.id.resendLayout);
        txtTimer = (TextView) findViewById(R.id.txtTimer);

        resend_otp = (TextView) findViewById(R.id.resend_otp);

        // A disabled view does not deliver clicks, so resendOTP cannot run until the timer's
        // onFinish enables the layout again.
        resendLayout.setEnabled(false);
        // Grey marks the locked state; onFinish turns the label red, and a successful resend sets
        // it back to this grey.
        resend_otp.setTextColor(Color.parseColor("#9e9e9e"));

        startTimer();

    }

    private void setListner() {
        findViewById(R.id.btnChangePwd).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (isValidDetails()) {
                    // Stopping the countdown keeps onFinish from re-enabling resend once the
                    // change request has been sent. A change that fails finishes it at once, so a
                    // new OTP can be asked for.
                    countDownTimer.cancel();
                    changePassword();
                }

            }
        });

        resendLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resendOTP();
            }
        });
    }




    /**
     * Stops at the first failing check and shows one toast, in this order: empty password, fewer
     * than 4 characters, confirmation mismatch, empty OTP. For example "abc" fails on length,
     * while "abcd" against "abce" fails on the match.
     */
    private boolean isValidDetails() {
        // Checked as sent: the request trims every value.
        String password = etPassword.getText().toString().trim();
        String confPassword= etConfPass.getText().toString().trim();
        String otp = etOtp.getText().toString();

        if (password.equalsIgnoreCase("")) {
            Toast.makeText(getApplicationContext(), R.string.enter_pass, Toast.LENGTH_SHORT).show();
            return false;
        }

        if (password.length() < 4) {
            Toast.makeText(getApplicationContext(), R.string.pass_length, Toast.LENGTH_SHORT).show();
            return false;
        }

        // Both sides were trimmed, so " abcd" and "abcd " count as equal.
        if (password.equals(confPassword)) {

        } else {
            Toast.makeText(getApplicationContext(), R.string.pass_match, Toast.LENGTH_SHORT).show();
            return false;
        }

        if (otp.equalsIgnoreCase("")) {
            Toast.makeText(getApplicationContext(), R.string.enter_otp, Toast.LENGTH_SHORT).show();
            return false;
        }

        return true;
    }

    /**
     * Sends only the phone number, with service code 2; with no network nothing is sent and no
     * message appears.
     */
    private void resendOTP() {
        if (AppUtils.isNetworkAvailable(context)) {
            try {
                progressbar.setVisibility(View.VISIBLE);
                List<NameValuePair> params = new ArrayList<NameValuePair>();
                params.add(new BasicNameValuePair("phone", etMobile.getText().toString().trim()));

                String loginurl = getString(R.string.url_base) + getString(R.string.url_passwordReset);
                // The object is not kept; the 2 is what onPostRequestSucess checks to treat the
                // reply as a resend.
                AsyncPostDataResponse connectionServlet = new AsyncPostDataResponse(context, 2, params, loginurl);

            } catch (Exception ex) {
                // Hides the spinner again so it does not stay up when building the request throws.
                progressbar.setVisibility(View.GONE);
                ex.printStackTrace();
            }


        }

    }

    private void changePassword() {
        if (AppUtils.isNetworkAvailable(context)) {
            try {
                progressbar.setVisibility(View.VISIBLE);
                List<NameValuePair> params = new ArrayList<NameValuePair>();
                params.add(new BasicNameValuePair("phone", etMobile.getText().toString().trim()));
                params.add(new BasicNameValuePair("newpassword", etPassword.getText().toString().trim()));
                params.add(new BasicNameValuePair("otp", etOtp.getText().toString().trim()));

                String loginurl = getString(R.string.url_base) + getString(R.string.url_changePassword);
                AsyncPostDataResponse connectionServlet = new AsyncPostDataResponse(context, 1, params, loginurl);

            } catch (Exception ex) {
                progressbar.setVisibility(View.GONE);
                ex.printStackTrace();
            }


        } else {
            // The click has already cancelled the countdown, so onFinish is called to reopen
            // resend instead of leaving it locked with no timer running.
            countDownTimer.onFinish();
        }

    }



    /**
     * Each call replaces countDownTimer with a new one ticking every second, so later cancel and
     * onFinish calls reach only the newest timer.
     */
    private void startTimer() {

        timeLeftInMilliSeconds =120000;
        countDownTimer = new CountDownTimer(timeLeftInMilliSeconds, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {
                timeLeftInMilliSeconds = millisUntilFinished;
                // The cast applies to the long before dividing; with 75000 ms left, minutes is 1
                // and seconds is 75000 % 60000 / 1000 = 15, shown as "1:15".
                int minutes = (int) timeLeftInMilliSeconds / 60000;
                int seconds = (int) timeLeftInMilliSeconds % 60000 / 1000;

                String timeLeftText;

                timeLeftText = "" + minutes;
                timeLeftText += ":";
                // Pads single-digit seconds, so 65000 ms shows as 1:05 rather than 1:5.
                if (seconds < 10) timeLeftText += "0";
                timeLeftText += seconds;
                txtTimer.setText(timeLeftText);

            }

            @Override
            public void onFinish() {
                txtTimer.setVisibility(View.GONE);
                resend_otp.setTextColor(getResources().getColor(R.color.color_red_dark));
                resendLayout.setEnabled(true);
                // Cancelling here is what lets callers invoke onFinish directly to stop a
                // countdown that is still running.
                countDownTimer.cancel();

            }
        }.start();
    }


    @Override
    public void onPostRequestSucess(int serviceCode, String jsonResult) {
        try {
            progressbar.setVisibility(View.GONE);
            // Code 1 is the password change: success closes the screen, while any other success
            // value shows the server message and unlocks resend through onFinish.
            if (serviceCode == 1) {
                JSONObject obj = new JSONObject(jsonResult);
                JSONObject commandResult = obj.getJSONObject("commandResult");
                // getInt also accepts a success value that arrives as the string "1".
                if (commandResult.getInt("success") == 1) {
                    Toast.makeText(context, R.string.pwd_changed, Toast.LENGTH_SHORT).show();
                    finish();
                } else {
                    Toast.makeText(context, commandResult.getString("message"), Toast.LENGTH_SHORT).show();
                    countDownTimer.onFinish();
                }
            }

            if (serviceCode == 2) {
                JSONObject obj = new JSONObject(jsonResult);
                JSONObject commandResult = obj.getJSONObject("commandResult");
                if (commandResult.getInt("success") == 1) {
                    Toast.makeText(context, R.string.otp_sent, Toast.LENGTH_SHORT).show();

                    txtTimer.setVisibility(View.VISIBLE);
                    // Restarts the two-minute lock for the new OTP; the lines around it bring the
                    // timer text, the disabled layout and the grey label back in step with it.
                    startTimer();
                    resendLayout.setEnabled(false);
                    resend_otp.setTextColor(Color.parseColor("#9e9e9e"));

                } else {
                    // A refused resend leaves the layout as it was, so the user can ask again at
                    // once.
                    Toast.makeText(context, commandResult.getString("message"), Toast.LENGTH_SHORT).show();
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            progressbar.setVisibility(View.GONE);
            // Sends a malformed reply down the failure path, so a broken change reply also unlocks
            // resend.
            onPostRequestFailed(serviceCode, "Invalid data: " + e.getMessage());
        }
    }

    @Override
    public void onPostRequestFailed(int serviceCode, String jsonResult) {
        progressbar.setVisibility(View.GONE);
        Toast.makeText(context, jsonResult, Toast.LENGTH_SHORT).show();
        // Only a failed change reopens resend; a failed resend just shows the message.
        if (serviceCode == 1)
            countDownTimer.onFinish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the ticks so they no longer update txtTimer once the activity is gone.
        countDownTimer.cancel();
    }
}
