package com.raltaza.activity;

import android.support.v7.app.AppCompatActivity;

/**
 * A web page: extras title and url.
 */
public class WebActivity extends AppCompatActivity {
}
