/*
 * Feeds a ViewPager one ImageView per ModelGallery entry, built in code and not inflated. Each
 * page is created in instantiateItem, added to the container and returned as its own key. That is
 * why isViewFromObject compares by identity and destroyItem removes that same view.
 */
package com.raltaza.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.raltaza.Models.ModelGallery;
import com.raltaza.R;
import com.squareup.picasso.Picasso;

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
        return detail.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView imageView = new ImageView(mContext);
        // FIT_CENTER scales the whole image to fit the page and keeps its aspect ratio.
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // The gallery image name is appended directly to url_base_image, with no folder segment in
        // between.
        Picasso.with(mContext).load(mContext.getResources().getString(R.string.url_base_image) + detail.get(position).getImage())
                .placeholder(R.drawable.placeholder_product).into(imageView);
        container.addView(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
