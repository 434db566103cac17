/*
 * First sign-up step: takes a phone number, asks the server to send it an OTP, and on success
 * opens SignUpActivity with that number and finishes. The continue button runs validation and then
 * posts the number through AsyncPostDataResponse with id 1. Both callbacks hide the progress bar,
 * then either move on to SignUpActivity or toast the error.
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
import org.json.JSONException;
import org.json.JSONObject;

public class SignUpFirstActivity extends AppCompatActivity implements ListenerPostData {
    EditText etMobEmail;
    Context context;
    ProgressBar progressbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_signup_first);
        context = this;
        init();
        setListner();
    }

    private void init() {
        etMobEmail = (EditText) findViewById(R.id.etMobEmail);
        progressbar = (ProgressBar) findViewById(R.id.progressbar);
    }

    private void setListner() {
        Button btnContinue = (Button) findViewById(R.id.btnContinue);
        btnContinue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isValidDetails()) {
                    sendMobileNumberToServer();
                }
            }
        });

        TextView txtExistingUser = (TextView) findViewById(R.id.txtExistingUser);
        txtExistingUser.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The existing-user link only closes this screen, returning to whichever screen
                // started it.
                finish();
            }
        });
    }

    /**
     * Starts true and is set to false on the first failed check. Only emptiness and a minimum of
     * 10 characters are checked. Length is counted on the untrimmed text while the request sends
     * it trimmed, so surrounding spaces count toward the 10.
     */
    private boolean isValidDetails() {
        boolean isValid = true;
        String mobEmail = etMobEmail.getText().toString();

        if (mobEmail.equalsIgnoreCase("")) {
            Log.e("isValidDetails", "false");
            if (mobEmail.equalsIgnoreCase("")) {
                Toast.makeText(getApplicationContext(), R.string.enter_detail, Toast.LENGTH_SHORT).show();
                isValid = false;
            }
        } else if (mobEmail.length() < 10) {
            Toast.makeText(getApplicationContext(), R.string.invalid_mobile, Toast.LENGTH_SHORT).show();
            isValid = false;
        }
        return isValid;
    }

    private void sendMobileNumberToServer() {
        // With no network the button has no visible effect.
        if (AppUtils.isNetworkAvailable(context)) {
            try {
                progressbar.setVisibility(View.VISIBLE);
                List<NameValuePair> nameValue = new ArrayList<NameValuePair>();
                // Whatever the user typed is posted under the "phone" key, trimmed.
                nameValue.add(new BasicNameValuePair("phone", etMobEmail.getText().toString().trim()));

                String url = getString(R.string.url_base) + getString(R.string.url_customerOtp);
                // Id 1 is the only id this screen sends, and onPostRequestSucess ignores any
                // other.
                new AsyncPostDataResponse(context, 1, nameValue, url);
            } catch (Exception e) {
                progressbar.setVisibility(View.GONE);
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onPostRequestSucess(int id, String response) {
        try {
            progressbar.setVisibility(View.GONE);
            if (id == 1) {
                JSONObject jObj = new JSONObject(response);
                JSONObject jObjResult = jObj.getJSONObject("commandResult");

                // When success is 1, the same trimmed number goes to SignUpActivity, which fills
                // its phone field and starts its resend countdown. finish removes this step from
                // the back stack.
                if (jObjResult.getInt("success") == 1) {

                    Intent intent = new Intent(context, SignUpActivity.class);
                    intent.putExtra("phone", etMobEmail.getText().toString().trim());
                    startActivity(intent);
                    finish();

                } else {
                    Toast.makeText(context, jObjResult.getString("message"), Toast.LENGTH_SHORT).show();
                }

            }
        } catch (JSONException e) {
            // Malformed JSON or a missing key is routed through onPostRequestFailed, so the user
            // sees an "Invalid data" toast with the parser's message.
            e.printStackTrace();
            progressbar.setVisibility(View.GONE);
            onPostRequestFailed(id, "Invalid data: " + e.getMessage());

        }

    }

    @Override
    public void onPostRequestFailed(int id, String error) {
        progressbar.setVisibility(View.GONE);
        Toast.makeText(context, error, Toast.LENGTH_SHORT).show();

    }
}
