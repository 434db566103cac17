package com.raltaza.activity;

import android.support.v7.app.AppCompatActivity;

/**
 * A web page opened from the checkout: extras title and url.
 */
public class WebActivityForCheckOut extends AppCompatActivity {
}
