package com.raltaza.activity;

import android.support.v7.app.AppCompatActivity;

/**
 * The shop's categories: extras title and categoryData.
 */
public class CategoryListActivity extends AppCompatActivity {
}
