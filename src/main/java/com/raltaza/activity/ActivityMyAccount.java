/*
 * Shows the stored name, phone and email, read through AppUtils, as soon as the screen is created.
 * It then sets up a toolbar whose back arrow closes the screen.
 */
package com.raltaza.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.raltaza.R;
import com.raltaza.utils.AppUtils;

/**
 * The customer's account, opened from the landing's drawer for a logged-in user: the profile that
 * login stored.
 */
public class ActivityMyAccount extends AppCompatActivity {

    Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_account);
        // Context must be set before the AppUtils reads below, which take it as their argument.
        context = this;
        ((TextView) findViewById(R.id.txtName)).setText(AppUtils.getUsername(context));
        ((TextView) findViewById(R.id.txtPhone)).setText(AppUtils.getUsermobile(context));
        ((TextView) findViewById(R.id.txtEmail)).setText(AppUtils.getUseremail(context));

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("");
        // The arrow finishes the activity instead of navigating to a parent, so it returns to
        // whichever screen opened it.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }
}
