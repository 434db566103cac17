package com.raltaza.activity;

/**
 * The product list under another name.
 */
public class SearchedProductActivity extends CategoryProductListActivity {
}
