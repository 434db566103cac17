package com.raltaza.activity;

import android.support.v7.app.AppCompatActivity;

/**
 * The customer's favourite shops.
 */
public class MyWishlistActivity extends AppCompatActivity {
}
