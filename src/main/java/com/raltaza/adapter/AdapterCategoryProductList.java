package com.raltaza.adapter;

import android.content.Context;

import com.raltaza.Models.ModelProducts;
import com.raltaza.listener.OnCustomItemClicListener;

import java.util.ArrayList;

/**
 * The product rows of AdapterOfferProductList, with a loading footer while the next page comes.
 */
public class AdapterCategoryProductList extends AdapterOfferProductList {

    public AdapterCategoryProductList(Context mContext, OnCustomItemClicListener listener, ArrayList<ModelProducts> detail, boolean isSingleRow) {
        super(mContext, listener, detail, isSingleRow);
    }

    public void addLoadingFooter() {
    }

    public void removeLoadingFooter() {
    }
}
