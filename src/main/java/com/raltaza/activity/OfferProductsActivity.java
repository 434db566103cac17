package com.raltaza.activity;

/**
 * The product list under another name.
 */
public class OfferProductsActivity extends CategoryProductListActivity {
}
