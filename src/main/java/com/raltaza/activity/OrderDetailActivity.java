package com.raltaza.activity;

import android.support.v7.app.AppCompatActivity;

/**
 * One order: extra data, the order as JSON text.
 */
public class OrderDetailActivity extends AppCompatActivity {
}
