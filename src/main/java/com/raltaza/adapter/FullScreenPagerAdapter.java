package com.raltaza.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;

import com.raltaza.Models.ModelGallery;

import java.util.ArrayList;

/**
 * The images of a product, one page each.
 */
public class FullScreenPagerAdapter extends PagerAdapter {

    Context mContext;
    ArrayList<ModelGallery> detail;

    public FullScreenPagerAdapter(Context mContext, ArrayList<ModelGallery> detail) {
        this.mContext = mContext;
        this.detail = detail;
    }

    @Override
    public int getCount() {
        return 0;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
