/*
 * Renders a list of category models in row_shop_category rows, each with a name and an icon loaded
 * by Picasso, and passes row taps to the listener. The list type is a wildcard over
 * ModelSubSubCategory so that subclasses can hand in lists of derived models. The adapter only
 * reads the list, through getName and getIcon.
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
 * The third-level categories (or, through AdapterSubCategoryList, the second-level ones), with
 * their icons. A tap sends code 1.
 */
public class AdapterSubSubCategory extends RecyclerView.Adapter<AdapterSubSubCategory.CustomViewHolder> {

    Context mContext;
    OnCustomItemClicListener listener;
    /**
     * With the wildcard, get works but nothing except null can be added. That fits an adapter that
     * only displays items.
     */
    ArrayList<? extends ModelSubSubCategory> detail;

    public AdapterSubSubCategory(Context mContext, OnCustomItemClicListener listener, ArrayList<? extends ModelSubSubCategory> detail) {
        this.mContext = mContext;
        this.listener = listener;
        this.detail = detail;
    }

    @Override
    public CustomViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_shop_category, parent, false);
        return new CustomViewHolder(v);
    }

    @Override
    public void onBindViewHolder(CustomViewHolder holder, final int position) {
        holder.txtCategory.setText(detail.get(position).getName());
        // The icon URL is url_category_icon followed directly by the icon name. Picasso loads it
        // asynchronously into the holder's image view.
        Picasso.with(mContext).load(mContext.getResources().getString(R.string.url_category_icon) + detail.get(position).getIcon()).into(holder.imgCategory);
        holder.rlMain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the position captured at bind with code 1, the only action a category row
                // reports.
                listener.onItemClickListener(position, 1);
            }
        });
    }

    @Override
    public int getItemCount() {
        return detail.size();
    }

    public class CustomViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout rlMain;
        ImageView imgCategory;
        TextView txtCategory;

        public CustomViewHolder(View view) {
            super(view);
            rlMain = view.findViewById(R.id.rlMain);
            imgCategory = view.findViewById(R.id.imgCategory);
            txtCategory = view.findViewById(R.id.txtCategory);
        }
    }
}
