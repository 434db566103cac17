package com.raltaza.adapter;

import android.content.Context;

import com.raltaza.listener.OnCollectionClickListener;

import org.json.JSONArray;

/**
 * The ad tiles of a home carousel: AdapterScrollableItem's ad tiles.
 */
public class AdapterAlternativeView extends AdapterScrollableItem {

    public AdapterAlternativeView(Context mContext, JSONArray detail, OnCollectionClickListener lis3, String imagepath) {
        // Passes no listener for the second listener slot, and "ad" as the type.
        super(mContext, detail, null, lis3, imagepath, "ad");
    }
}
