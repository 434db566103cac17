/*
 * Binds a list of category objects into row_category_home tiles, showing each name and an icon
 * fetched by Picasso, and reports taps back through the shared listener. The host owns the list,
 * and the adapter only reads it by position.
 */
package com.raltaza.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raltaza.Models.ModelSubSubCategory;
import com.raltaza.R;
import com.raltaza.listener.OnCustomItemClicListener;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * The category strip of the product list: its sub-categories or sub-sub-categories. A tap sends
 * code 7.
 */
public class AdapterCategoryInner extends RecyclerView.Adapter<AdapterCategoryInner.CustomViewHolder> {

    Context mContext;
    OnCustomItemClicListener listener;
    /**
     * Typed as Object so either category model fits. Each element must be a ModelSubSubCategory,
     * or the cast in onBindViewHolder throws ClassCastException.
     */
    ArrayList<Object> detail;

    public AdapterCategoryInner(Context mContext, OnCustomItemClicListener listener, ArrayList<Object> detail) {
        this.mContext = mContext;
        this.listener = listener;
        this.detail = detail;
    }

    @Override
    public CustomViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_category_home, parent, false);
        return new CustomViewHolder(v);
    }

    @Override
    public void onBindViewHolder(CustomViewHolder holder, final int position) {
        // The strip holds ModelSubCategory or ModelSubSubCategory items; both are the latter.
        ModelSubSubCategory category = (ModelSubSubCategory) detail.get(position);
        holder.txtCategory.setText(category.getName());
        // The icon URL is the url_category_icon string with the item's icon name appended.
        Picasso.with(mContext).load(mContext.getResources().getString(R.string.url_category_icon) + category.getIcon()).into(holder.imgCategory);
        holder.rlCategory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the position from this bind with code 7, so the host can look the category
                // up in its own list at that index.
                listener.onItemClickListener(position, 7);
            }
        });
    }

    @Override
    public int getItemCount() {
        // The count is the host list's current size, so the host must call a notify method after
        // changing it.
        return detail.size();
    }

    public class CustomViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout rlCategory;
        TextView txtCategory;
        ImageView imgCategory;

        public CustomViewHolder(View view) {
            super(view);
            rlCategory = view.findViewById(R.id.rlCategory);
            txtCategory = view.findViewById(R.id.txtCategory);
            imgCategory = view.findViewById(R.id.imgCategory);
        }
    }
}
