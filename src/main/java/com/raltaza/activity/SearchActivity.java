package com.raltaza.activity;

import android.support.v7.app.AppCompatActivity;

/**
 * A search box for the shop's products.
 */
public class SearchActivity extends AppCompatActivity {
}
