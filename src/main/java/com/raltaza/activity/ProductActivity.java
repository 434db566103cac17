/*
 * Collection version of the category product list: the group id and title come from the intent,
 * and the group id is sent with the product request.
 */
package com.raltaza.activity;

import android.os.Bundle;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import java.util.List;

/**
 * The product list of a collection ad: extras productgroupid and title.
 */
public class ProductActivity extends CategoryProductListActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // getStringExtra gives null for a missing extra, and that null is passed on as is.
        joinedList(getIntent().getStringExtra("productgroupid"), getIntent().getStringExtra("title"));
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void addProductsField(List<NameValuePair> nameValuePairs) {
        nameValuePairs.add(new BasicNameValuePair("productgroupid", subsubcatid));
    }
}
