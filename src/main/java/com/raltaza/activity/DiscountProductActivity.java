/*
 * Discount version of the category product list: it hands "discount" and a fixed title to
 * joinedList, then lets the parent build the screen.
 */
package com.raltaza.activity;

import android.os.Bundle;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import java.util.List;

/**
 * The shop's products on discount.
 */
public class DiscountProductActivity extends CategoryProductListActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        joinedList("discount", "Products on discount");
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void addProductsField(List<NameValuePair> nameValuePairs) {
        // The value is fixed, so each call adds the same isdiscount=1 pair to the list it is
        // given.
        nameValuePairs.add(new BasicNameValuePair("isdiscount", "1"));
    }
}
