package com.raltaza.activity;

import android.support.v7.app.AppCompatActivity;

/**
 * The customer's orders, per shop.
 */
public class MyOrdersActivity extends AppCompatActivity {
}
