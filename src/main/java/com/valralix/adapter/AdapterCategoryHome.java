/*
 * Binds a list of categories to RecyclerView rows that each show an icon and a name, and forwards
 * row taps to the listener passed in. Every branch of the bind sets an image, so a recycled row
 * never keeps the previous item's icon, and Picasso replaces any earlier load still pending on
 * that ImageView.
 */
package com.valralix.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raltaza.Models.ModelCategoryFilter;
import com.raltaza.R;
import com.raltaza.listener.OnCustomItemClicListener;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class AdapterCategoryHome extends RecyclerView.Adapter<AdapterCategoryHome.CustomViewHolder> {

    Context mContext;
    ArrayList<ModelCategoryFilter> detail;
    int pos = 0;
    OnCustomItemClicListener listener;

    public AdapterCategoryHome(Context mContext, OnCustomItemClicListener listener,ArrayList<ModelCategoryFilter> detail) {

        this.detail = detail;
        this.mContext = mContext;
        this.listener = listener;
    }

    @Override
    public CustomViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // A null root means the row's own layout_width and layout_height are not turned into
        // layout parameters against the RecyclerView when it is inflated.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_category_home, null);
        CustomViewHolder viewHolder = new CustomViewHolder(v);
        return viewHolder;
    }


    @Override
    public void onBindViewHolder(CustomViewHolder holder, final int position) {

        // The listener is replaced on every bind, so a recycled row reports its current position,
        // sent with the constant 5 as the second argument.
        holder.rlCategory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemClickListener(position, 5);
            }
        });

        // Position 0 ignores its item's icon and always shows ic_all, but its label is still read
        // from the list.
        if (position==0)
        {
            Picasso.with(mContext).load(R.drawable.ic_all).into(holder.imgCategory);
        }
        else {

            // An empty icon value falls back to ic_all. Otherwise the value is appended directly
            // to the url_category_icon string resource with no separator, so the base string must
            // end where the icon name begins.
            if (!detail.get(position).getIcon().equalsIgnoreCase("")) {
                Picasso.with(mContext).load(mContext.getResources().getString(R.string.url_category_icon) + detail.get(position).getIcon()).into(holder.imgCategory);

            } else {
                Picasso.with(mContext).load(R.drawable.ic_all).into(holder.imgCategory);
            }
        }

        holder.txtCategory.setText(detail.get(position).getName());

    }

    @Override
    public int getItemCount() {
        return detail.size();
    }

    public class CustomViewHolder extends RecyclerView.ViewHolder {

        RelativeLayout rlCategory, rlCheck;
        TextView txtCategory;
        ImageView imgCategory;

        public CustomViewHolder(View view) {
            super(view);
            rlCategory = (RelativeLayout) view.findViewById(R.id.rlCategory);
            rlCheck = (RelativeLayout) view.findViewById(R.id.rlCheck);
            txtCategory = (TextView) view.findViewById(R.id.txtCategory);
            imgCategory = (ImageView) view.findViewById(R.id.imgCategory);
        }
    }
}
