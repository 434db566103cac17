/*
 * Offer version of the category product list: it reads the offer JSON from the intent, hands its
 * item_id and promo_code to joinedList, and sends item_id with the product request.
 */
package com.raltaza.activity;

import android.os.Bundle;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

/**
 * The product list of an offer: extra DATA, the offer as JSON text (promo_code, item_id, ...).
 */
public class OfferProductsActivity extends CategoryProductListActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // If DATA is not valid JSON or lacks item_id or promo_code, the JSONException is caught,
        // joinedList is skipped and the parent still starts.
        try {
            JSONObject offer = new JSONObject(getIntent().getStringExtra("DATA"));
            joinedList(offer.getString("item_id"), offer.getString("promo_code"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void addProductsField(List<NameValuePair> nameValuePairs) {
        // The item id is sent under item_id, taken from the parent's subsubcatid field.
        nameValuePairs.add(new BasicNameValuePair("item_id", subsubcatid));
    }
}
