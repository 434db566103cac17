/*
 * Passes its arguments unchanged to the parent, which holds all the state and behaviour.
 */
package com.raltaza.adapter;

import android.content.Context;

import com.raltaza.Models.ModelSubCategory;
import com.raltaza.listener.OnCustomItemClicListener;

import java.util.ArrayList;

/**
 * The second-level categories: the same rows as AdapterSubSubCategory.
 */
public class AdapterSubCategoryList extends AdapterSubSubCategory {

    /**
     * Compiles because ModelSubCategory is a subtype of ModelSubSubCategory, which the parent's
     * wildcard list parameter accepts.
     */
    public AdapterSubCategoryList(Context mContext, OnCustomItemClicListener listener, ArrayList<ModelSubCategory> detail) {
        super(mContext, listener, detail);
    }
}
