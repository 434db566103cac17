package com.raltaza.activity;

import android.support.v7.app.AppCompatActivity;

/**
 * The shops with items in the customer's cart, then the saved addresses to deliver to.
 */
public class MyCartActivity extends AppCompatActivity {
}
