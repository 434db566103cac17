/*
 * Reuses the category product list for search results. The searched text is handed to joinedList
 * before the parent's onCreate runs, and the product request carries the subsubcatid field under
 * the name searchtext.
 */
package com.raltaza.activity;

import android.os.Bundle;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import java.util.List;

/**
 * The products whose name holds the searched text: extra searchtext, from SearchActivity.
 */
public class SearchedProductActivity extends CategoryProductListActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        joinedList(getIntent().getStringExtra("searchtext"), getIntent().getStringExtra("searchtext"));
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void addProductsField(List<NameValuePair> nameValuePairs) {
        nameValuePairs.add(new BasicNameValuePair("searchtext", subsubcatid));
    }
}
