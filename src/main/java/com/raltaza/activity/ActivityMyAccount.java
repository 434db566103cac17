package com.raltaza.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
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

/**
 * The customer's account, opened from the landing's drawer for a logged-in user: the profile that
 * login stored, and a change-password entry that asks for an OTP for the stored phone, as
 * ForgotPassword does, and then opens ChangePassword with it.
 */
public class ActivityMyAccount extends AppCompatActivity implements ListenerPostData {

    Context context;
    TextView txtName, txtPhone, txtEmail;
    ProgressBar progressbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_account);
        context = this;
        init();
        setToolbar();
        setListner();
    }

    private void init() {
        txtName = (TextView) findViewById(R.id.txtName);
        txtPhone = (TextView) findViewById(R.id.txtPhone);
        txtEmail = (TextView) findViewById(R.id.txtEmail);
        progressbar = (ProgressBar) findViewById(R.id.progressbar);

        txtName.setText(AppUtils.getUsername(context));
        txtPhone.setText(AppUtils.getUsermobile(context));
        txtEmail.setText(AppUtils.getUseremail(context));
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

    private void setListner() {
        findViewById(R.id.btnChangePassword).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendMobileNumberToServer();
            }
        });
    }

    /** The OTP for the stored phone, the first step of the change-password flow. */
    private void sendMobileNumberToServer() {
        if (AppUtils.isNetworkAvailable(context)) {
            try {
                progressbar.setVisibility(View.VISIBLE);
                List<NameValuePair> params = new ArrayList<>();
                params.add(new BasicNameValuePair("phone", AppUtils.getUsermobile(context)));
                String url = getString(R.string.url_base) + getString(R.string.url_passwordReset);
                new AsyncPostDataResponse(context, 1, params, url);
            } catch (Exception e) {
                progressbar.setVisibility(View.GONE);
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onPostRequestSucess(int requestCode, String response) {
        try {
            progressbar.setVisibility(View.GONE);
            if (requestCode == 1) {
                JSONObject commandResult = new JSONObject(response).getJSONObject("commandResult");
                if (commandResult.getInt("success") == 1) {
                    Intent intent = new Intent(context, ChangePassword.class);
                    intent.putExtra("phone", AppUtils.getUsermobile(context));
                    startActivity(intent);
                } else {
                    Toast.makeText(context, commandResult.getString("message"), Toast.LENGTH_SHORT).show();
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPostRequestFailed(int requestCode, String error) {
        progressbar.setVisibility(View.GONE);
        Toast.makeText(context, error, Toast.LENGTH_SHORT).show();
    }
}
