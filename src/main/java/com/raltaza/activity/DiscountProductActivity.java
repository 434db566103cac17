package com.raltaza.activity;

/**
 * The product list under another name.
 */
public class DiscountProductActivity extends CategoryProductListActivity {
}
