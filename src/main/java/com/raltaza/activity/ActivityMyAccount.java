package com.raltaza.activity;

import android.support.v7.app.AppCompatActivity;

/**
 * The customer's account: the stored profile and the account screens.
 */
public class ActivityMyAccount extends AppCompatActivity {
}
