/*
 * Collects a mobile number, posts it to the password-reset endpoint and, when the server reports
 * success, opens ChangePassword with that number. Submit runs isValidDetails and then
 * sendMobileNumberToServer. The reply arrives with request code 1 through onPostRequestSucess or
 * onPostRequestFailed, and each of them hides the progress bar that was shown before sending. A
 * "com.package.ACTION_LOGOUT" broadcast closes the screen, and onDestroy unregisters the receiver.
 */
package com.raltaza.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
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

public class ForgotPassword extends AppCompatActivity implements ListenerPostData{
    Context context;
    EditText etMobEmail;
    private BroadcastReceiver broadcastReceiver;
    ProgressBar progressbar;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgot_password);
        context=this;
        init();
        setListner();
    }
    private void init(){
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
        // Unregistered in onDestroy, so each created instance holds exactly one registration.
        registerReceiver(broadcastReceiver, filter);
        etMobEmail=(EditText)findViewById(R.id.etMobEmail);
        progressbar=(ProgressBar)findViewById(R.id.progressbar);
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(broadcastReceiver);
    }

    private void setListner(){
        findViewById(R.id.btnSubmit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isValidDetails()) {
                    sendMobileNumberToServer();
                }
            }
        });
    }

    /*
    * Method Name: sendMobileNumberToServer
    * Discription: function to send mobile no to server
    * */
    private void sendMobileNumberToServer() {
        // With no network nothing is sent, the progress bar stays hidden and no message is shown.
        if (AppUtils.isNetworkAvailable(context)) {
            try {
                progressbar.setVisibility(View.VISIBLE);
                List<NameValuePair> postDataTemp = new ArrayList<>();
                // The value sent is trimmed, while isValidDetails measures the untrimmed text.
                postDataTemp.add(new BasicNameValuePair("phone", etMobEmail.getText().toString().trim()));
                String url = getString(R.string.url_base) + getString(R.string.url_passwordReset);
                new AsyncPostDataResponse(context, 1, postDataTemp, url);
            } catch (Exception e) {
                progressbar.setVisibility(View.GONE);
                e.printStackTrace();
            }
        }
    }

    /*
    * Method Name: isValidDetails
    * Discription: function to check valid details
    * @return whether the entered mobile number is valid
    * */
    private boolean isValidDetails() {
        // Only emptiness and length are checked, not digits or format. For example, "98765" (5
        // characters) shows invalid_mobile and returns false, while "9876543210" returns true.
        // Spaces count toward the 10 because the text is not trimmed here.
        String email = etMobEmail.getText().toString();
        if (!email.equalsIgnoreCase("")) {
            if (email.length() >= 10) {
                return true;
            } else {
                Toast.makeText(getApplicationContext(), R.string.invalid_mobile, Toast.LENGTH_SHORT).show();
            }
        } else {
            // Empty input ends in this branch, which shows the enter_detail toast and returns
            // false.
            Log.e("isValidDetails", "false");
            if (!email.equalsIgnoreCase("")) {
                return true;
            } else {
                Toast.makeText(getApplicationContext(), R.string.enter_detail, Toast.LENGTH_SHORT).show();
            }
        }
        return false;
    }

    @Override
    public void onPostRequestSucess(int what, String response) {
        try {
            // Hidden first, so the bar is cleared whatever the request code or outcome.
            progressbar.setVisibility(View.GONE);
            if (what == 1) {
                JSONObject jsonObject = new JSONObject(response).getJSONObject("commandResult");
                if (jsonObject.getInt("success") == 1) {
                    Intent intent = new Intent(context, ChangePassword.class);
                    // Passed under "phone", trimmed the same way as the value that was sent to the
                    // server.
                    intent.putExtra("phone", etMobEmail.getText().toString().trim());
                    startActivity(intent);
                    // Finishing here means going back from ChangePassword does not return to this
                    // screen.
                    finish();
                } else {
                    // On a server-side rejection the screen stays open with the server's message,
                    // so the user can correct the number and submit again.
                    Toast.makeText(context, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            progressbar.setVisibility(View.GONE);
        }
    }

    @Override
    public void onPostRequestFailed(int what, String response) {
        progressbar.setVisibility(View.GONE);
        // The failure text is shown as received.
        Toast.makeText(context,response, Toast.LENGTH_SHORT).show();
    }
}
