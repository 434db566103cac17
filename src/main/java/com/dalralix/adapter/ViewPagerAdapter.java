/*
 * Pages through a list of image URLs, inflating one layout per page and loading its image with
 * Picasso. The inflated view itself serves as the page key that isViewFromObject compares and
 * destroyItem removes.
 */
package com.dalralix.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dalralix.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class ViewPagerAdapter extends PagerAdapter {

    private Context context;
    private LayoutInflater layoutInflater;
    private ArrayList<String> image_resource ;

    public ViewPagerAdapter(Context context, ArrayList<String> image_resource){
        this.context = context;
        this.image_resource = image_resource;
    }

    @Override
    public int getCount() {
        return image_resource.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The cast requires the root of dashboard_viewpager_layout to be a LinearLayout; any other
        // root type makes this throw.
        return view == ((LinearLayout)object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        layoutInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The view is inflated with attachToRoot false and added by hand below, so it enters the
        // container exactly once.
        View view = layoutInflater.inflate(R.layout.dashboard_viewpager_layout,container,false);

        ImageView imageView = view.findViewById(R.id.dashboard_image);

        Picasso.with(context).load(image_resource.get(position)).into(imageView);

        container.addView(view);

        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removing the view undoes the addView from instantiateItem; if the page comes back, it is
        // inflated again.
        container.removeView((View) object);
        container.invalidate();
    }
}
