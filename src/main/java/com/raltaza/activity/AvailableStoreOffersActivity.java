package com.raltaza.activity;

import android.support.v7.app.AppCompatActivity;

/**
 * The coupons of the checkout: extras coupondata and ischeckout; Apply returns 511 with couponcode.
 */
public class AvailableStoreOffersActivity extends AppCompatActivity {
}
