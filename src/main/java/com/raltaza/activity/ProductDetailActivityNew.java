package com.raltaza.activity;

import android.support.v7.app.AppCompatActivity;

/**
 * One product: extras productid, quantity and model_id.
 */
public class ProductDetailActivityNew extends AppCompatActivity {
}
