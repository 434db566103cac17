package com.dalralix.activity;

import android.support.v7.app.AppCompatActivity;

/**
 * Choice of the outlet.
 */
public class LocationSelectionActivity extends AppCompatActivity {
}
