package com.raltaza.activity;

import android.support.v7.app.AppCompatActivity;

/**
 * The coupons of a product: extra coupondata.
 */
public class AvailableOffersActivity extends AppCompatActivity {
}
